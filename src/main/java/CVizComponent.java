/*
 * Clusters a float matrix and shows the result as a linear cluster plot inside an AWT panel. The
 * constructor builds a SparseMatrix from the data and clusters its normalized copy with a k-means
 * run through CV. It then names the clusters, builds the DotGraph and puts its plot in the centre.
 * Size changes are passed on to the DotGraph so the plot matches the panel, and main loads a
 * comma-separated file and shows the component in a frame.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;

public class CVizComponent extends Panel {

    public DotGraph dg;

    
    public CVizComponent ( float [][] data, String [] names, int numClusters ) {
	SparseMatrix m = new SparseMatrix( data);
	// Clustering works on the normalized copy; in this constructor the raw array is only handed to
	// SparseMatrix.
	float [][] ddata = m.getNormalizedData().getAllData();
	
	KMeans p = CV.createKMeans( ddata, names, numClusters);
	CV.runKMeansRepeatable( p);
	CV.nameClustersAuto( p, 1);
	dg = CV.createLinearPlot( p);
	dg.clickPoints = true;
	dg.noviceUser = true;
	dg.drawAxes.setState( false);
        setLayout(new BorderLayout());
        add( "Center", dg.plot);
	CV.recolorCluster( dg);
    }

    /**
     * Preferred and maximum size both report the current size, so a layout keeps whatever size was
     * set, such as the 300x300 set in main.
     */
    public Dimension getPreferredSize() {
      return getSize();
    }

    public  Dimension getMaximumSize() {
      return getSize();
    }

    public void setBounds(int x, int y, int width, int height) {
	super.setBounds(x,y,width,height);
	// A zero or negative width or height is not passed on, so the DotGraph only resizes to a real
	// area.
	if ( width>0 && height>0 ) dg.setMySize(width, height);
    }

    public void setSize(int width, int height) { 
	super.setSize(width, height);
	if ( width>0 && height>0 ) dg.setMySize(width, height);
    }
    
    public static void main ( String [] argv) {
	// argv[0] names the comma file and the optional argv[1] the cluster count; with no arguments
	// argv[0] throws before the try block is reached.
	CommaSet cs = new CommaSet ( argv[0], false);
	int numClusters = 5;
	if ( argv.length>1 )
	    numClusters = Util.atoi( argv[1]);
	String [] names = null;
	try {
	    // When hasHeader finds a header line, it supplies the attribute names passed to the
	    // component; otherwise names stays null.
	    if ( CommaSet.hasHeader( argv[0]) )
		cs.loadInMemory( 0, true);
	    else
		cs.loadInMemory( 0);
	    if ( cs.attribNames != null )
		names = cs.attribNames.getStringArray();
	    
	    CVizComponent ourViz = new CVizComponent ( cs.data, names, numClusters);
	    
	    myFrame myFrame = new myFrame();
	    myFrame.setLayout(new BorderLayout(0,0));
	    myFrame.add( "Center", ourViz);
	    ourViz.setSize(300,300);
	    myFrame.pack();
	    myFrame.show();
	    // Polls once a second until the frame is hidden. The VM then exits, and it also exits
	    // after a load error, with status 1.
	    while ( myFrame.isVisible() )
		try{
		    Thread.sleep(1000);
		}catch(Exception e){e.printStackTrace();}

	}catch( Exception e){e.printStackTrace(); System.exit(1);}
	System.exit(0);
    }
}
