import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extend Panel class to support API testing.
 */
public class Alpha extends Panel {
    public DotGraph dg = null;

    /**
     * Builds a linear plot of the clustering with clickable points.
     */
    public Alpha ( KMeans all ) {

        // dg must be assigned before anything else, because the setSize and setBounds overrides
        // below dereference it.
        this.dg = CV.createLinearPlot(all);
        this.dg.clickPoints = true ;
        setLayout( new BorderLayout() );
        add( "Center", dg.plot);
        CV.recolorCluster(this.dg);
    }


    /**
     * API testing method: reads comma separated points and a file
     * of class names, one per point.
     */
    public static KMeans apiTest ( String fileName, String classFileName ){
        // Any exception while reading or clustering is printed and null is returned. main exits
        // when it gets null.
        try {
            BufferedReader tuplefile = Util.openReadFile(fileName);
            String line = tuplefile.readLine();
            // first line is all attribute names:
            StringVector clusterAtts = new StringVector(line,",");
            String[] attributeNames = clusterAtts.getStringArray();

            // now read n-tuples:
            line = tuplefile.readLine();
            Vector v = new Vector();
            while ( line != null ){
                clusterAtts = new StringVector(line,",");
                // Each row's length comes from its own field count. Rows are not checked against
                // the number of attribute names.
                float[] point = new float[clusterAtts.size()];
                for ( int i=0 ; i<point.length ; ++i ){
                    point[i] = Util.atof(clusterAtts.myElementAt(i));
                }
                v.addElement( point );
                // advance to next line:
                line = tuplefile.readLine();
            }
            tuplefile.close();
            float[][] points = new float[v.size()][];
            for ( int i=0 ; i<points.length ; ++i ){
                points[i] = (float[]) v.elementAt(i);
            }

            BufferedReader classfile = Util.openReadFile(classFileName);
            Hashtable h = new Hashtable();
            int index = 0;
            // Line i of the class file is the class of point i. Each distinct name gets the next
            // index in first-seen order; for example, lines a,b,a,c give memberships 0,1,0,2.
            String className = classfile.readLine();
            MyIntVector membership = new MyIntVector();
            while ( className != null ){
                Integer I = (Integer) h.get(className);
                if ( I == null ){
                    h.put(className, new Integer(index));
                    membership.addElement(index);
                    index++;
                }
                else
                    membership.addElement(I.intValue());
                className = classfile.readLine();
            }
            classfile.close();
            int[] all = membership.makeArray();


            // The memberships read from the class file are handed to the model before classify.
            // Unlike the loadData path, runKMeansRepeatable is not called.
            KMeans cvv = CV.createKMeans(points, attributeNames, 3);
            cvv.computeMembership(all);
            cvv.classify();
            // One entry per distinct class name.
            cvv.clusterNames = new String[h.size()];
            Enumeration e = h.keys();
            for ( int i=0 ; i<cvv.clusterNames.length ; ++i ){
                String name = (String) e.nextElement();
                cvv.clusterNames[((Integer) h.get(name)).intValue()] = name;
            }
            return cvv;
        }
        catch ( Exception e ){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maximum and preferred size both report the current size, so pack keeps whatever size was set
     * beforehand.
     */
    public Dimension getMaximumSize(){
	return this.getSize();
    }

    public Dimension getPreferredSize(){
	return this.getSize();
    }

    /**
     * We use this file contents to do a k-means clustering.
     * If the file doesn't exist, null is returned.
     */
    public static KMeans loadData ( String fileName, int numclusters ){
        KMeans all = null ;
        // A missing path prints a message and returns null.
        if ( ! (new File(fileName)).exists() ){
            System.out.println("File "+fileName+" does not exist.");
            return null;
        }
        else if ( ! (new File(fileName)).isDirectory()
                  && ( SparseMatrix.isAngeloFile(fileName)
                       || CommaSet.isCommaFile(fileName)
                       || ! ParseText2.isText(fileName) ) ) {
            all = CV.createKMeans(fileName, numclusters, 0);
        }
        else{
            // otherwise, treat it as text (a directory or a non-tabbed text file)
            // in the frame of documents and words:
            ParseText2 pt = new ParseText2(fileName);
            all = CV.createKMeans(pt.result, pt.allWords.getStringArray(),
                                  numclusters);
        }
        return all;
    }

    /**
     * Do a load, classify and name the plot, build the plot, and spawn.
     */
    public static void main ( String[] args ){
        int numclusters  = 5;
        String firstFile = "" ;
        KMeans all = null ;
        // Exits if authentication fails.
        if ( !ControlPanel.authenticate() )
            System.exit(0);
        // With no argument, a file dialog asks for the file. Cancelling returns null and exits.
        if ( args.length < 1 ){
            firstFile = GUIStuff.promptForReadFile(new Frame());
            if ( firstFile == null ){
                System.out.println("Please supply a data file as argument.");
                System.exit(0);
            }
        }
        else
            firstFile = args[0] ;
        // we have something, let's try to load it:
        if ( args.length > 1 ){
            all = Alpha.apiTest(firstFile, args[1]);
        }
        else {
            all = Alpha.loadData(firstFile, numclusters);
            if ( all == null )
                System.exit(0);
            CV.runKMeansRepeatable(all);
            CV.nameClustersAuto(all, 1);
        }
        if ( all == null )
            System.exit(0);

        // create a plot, render it in visible window:
        Alpha cpp = new Alpha( all );

        myFrame f = new myFrame();
        f.setLayout(new BorderLayout(0,0));
        f.add("Center", cpp);
        // This must come before pack: getPreferredSize returns getSize, so 550x480 becomes the
        // packed size.
        cpp.setSize(550,480);
        f.setTitle("CViz: "+firstFile);
        f.pack();
        f.show();
        // The main thread polls once a second until the frame is hidden, then ends the JVM.
        while ( f.isVisible() ){
            try {
                Thread.sleep(1000);
            }
            catch( Exception e ){
                e.printStackTrace();
            }
        }
        System.exit(0);
    }

    /**
     * In addition to changing the size, we set the size of the plot,
     * to fill the space available.
     */
    public void setBounds(int x, int y, int w, int h ){
	super.setBounds(x,y,w,h);
	// Zero or negative sizes are not passed on to the plot.
	if ( w > 0 && h > 0 )
	    dg.setMySize(w,h);
    }

    public void setSize(int w , int h ){
	super.setSize(w,h);
	// Same guard as setBounds.
	if ( w > 0 && h > 0 )
	    dg.setMySize(w,h);
    }

}
