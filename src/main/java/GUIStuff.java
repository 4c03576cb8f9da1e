import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

// a collection of handy static methods that deal with the GUI in various ways
// many of these methods deal with uniform controls 
// and are called by multiple objects in multiple ways
public class GUIStuff {

  // returns a string of the plot you are describing
  public static String dgname(DotGraph dg) {
	// tells you what plot you are describing
        if(dg.uniqueID < 0)
          return "data set";
        else
          return "Plot " + dg.uniqueID;
  }


  // returns a copy of the axes being displayed, number is specified as parameter
  public static int[]  getCurrentAxes(DotGraph dg, int number) {
     // number is number of axes to get
     // dg is the graph to get them from
     
	// returns a copy of the axes currently shown by the graph
        int ax[] = new int[number];
        // Only 2 or 3 axes are filled: number 3 also copies p3, and a larger number leaves the
        // extra slots at zero. number must be at least 2.
        ax[0] = dg.p1;
        ax[1] = dg.p2;
        if(number > 2)
           ax[2] = dg.p3;
	return ax;
  }
  

  // returns the axes the user chose to move to, or null if the choice is invalid
  public static int[] changeAxes(DotGraph dg, Frame parent) {
	// asks the user what axes to move to 
	// dg is the graph to change
	// parent is its parent, for deifning modality

	
	String titles[] = null;    // labels of the choices
	String prompt = null;      // dialog title
	String options[] = null;   // names
	int choice[] = null;  // initial values
        // JacobiPlane2 is tested before JacobiPlane, so a graph that is an instance of both takes
        // the no-axes branch and returns null.
        if(dg instanceof FastThreePlane) {
           // prompt user to get three axes
               titles = new String[] {"First Centroid", "Second Centroid", "Third Centroid"};
               prompt = "Select three different Centroids";
               options = dg.km.getClusterNames();
		choice = getCurrentAxes(dg, 3);
	}
	else if(dg instanceof ScatterPlot) {
		// just attributes
		titles = new String[] {"X Axis", "Y Axis"};
		prompt = "Select three different Attributes";
		options = dg.km.attribNames;
		choice = getCurrentAxes(dg, 2);
	}
	else if(dg instanceof JacobiPlane2) {
	     // no axes
	     return null;
	}
	else if(dg instanceof JacobiPlane) {
                JacobiPlane jp = (JacobiPlane) dg;
		// principle components
		titles = new String[] {"X Principle Component", "Y Principle Component"};
		prompt = "Select two different Principle Components";
                // One option per selected centroid except one. For example, 4 selected centroids
                // give "Principle component 1" to "3", at option indices 0 to 2.
                options = new String[jp.selectedCentroids.length -1];
                for(int i=0;i<options.length;i++)
                   options[i] = "Principle component " + (i+1);
		choice = getCurrentAxes(dg, 2);
	}

	else {
		// just centroids.

		titles = new String[] {"First Centroid", "Second Centroid"};
		prompt = "Select two different Centroids";
		options = dg.km.getClusterNames();
		choice = getCurrentAxes(dg, 2);
	}


	// ans holds one option index per entry of titles. The current axes are passed in as the
	// starting values.
	int ans[] = PromptChoice.askForChoices(parent, prompt,
						      titles, options, choice);

	// the third axis must differ from the other two
	if(dg instanceof FastThreePlane) {
		if(ans[0] == ans[2] || ans[1] == ans[2] )
			return null;
	}

	// check to make sure the axes are different. 
	if(ans[0] == ans[1] ) {
		return null;
	}
	
	else
		return ans;
	
	
  }
  
  
  /**
   * method is compared by identity with ControlPanel.bestNaming. Any other value is passed on to
   * ClusterNaming. Both paths name clusters from the overall mean of km.example and each cluster's
   * mean.
   */
  public static void generateClusterNames(KMeans km, Object method) {
        // set all of the names at once, using the given naming method
        float clusterMeans[][] = new float[km.nclusters][];
        for(int i=0;i<km.nclusters;i++)
           clusterMeans[i] = km.getClusterMean(i);

        if(method == ControlPanel.bestNaming) {
                 String names[] = ClusterNaming.getBestNames(km.example.mean(), clusterMeans, km.attribNames, 2);
                 km.setClusterNames(names);
        }
        
        else {

           ClusterNaming namer = new ClusterNaming(km.example.mean(), clusterMeans, km.attribNames, method);
          

           String names[] = new String[km.nclusters];
           for(int i=0;i<km.nclusters;i++)
              names[i] = namer.getName(i);
           km.setClusterNames(names);
        }
	
  }

  /**
   * Returns the directory and file name joined, or null when the dialog is cancelled. Only a
   * completed choice updates ControlPanel.currentDirectory, so the next dialog opens in the same
   * place.
   */
  public static String promptForReadFile(Frame parent) {
   	// returns full path component name, null otherwise
	FileDialog fd = new FileDialog(parent);
	fd.setDirectory(ControlPanel.currentDirectory);
	fd.show();
	String file = fd.getFile();
	if(file == null)
	 	return null;
	ControlPanel.currentDirectory = fd.getDirectory();
	return ControlPanel.currentDirectory + file;
	
  }

  /**
   * Works like promptForReadFile, but opens the dialog in save mode.
   */
  public static String promptForWriteFile(Frame parent) {
        // returns full path component name, null otherwise
        FileDialog fd = new FileDialog(parent);
        fd.setDirectory(ControlPanel.currentDirectory);
        fd.setMode(FileDialog.SAVE);
        fd.show();
        String file = fd.getFile();
        if(file == null)
                return null;
        ControlPanel.currentDirectory = fd.getDirectory();
        return ControlPanel.currentDirectory + file;

  }


  /**
   * Counts, for each cluster, its members per value of the chosen class. allData sums those counts
   * over all clusters. Each member is an int[] indexed by class number and holds a value index.
   * For example, values 0, 0 and 1 in cluster 0 give data[0] = {2, 1}. Without class data an error
   * window is shown and null is returned.
   */
  public static Frame describeClasses(DotGraph dg) {
   
	// describes in a pie chart
        if(dg.km.getClasses() == null) {
		new PromptWindow("Error", "You must have class data loaded to view this information", false);
            return null;
	}
	String title = dg.km.classNames[ControlPanel.getChosenClassNumSafe()] + " for " + dgname(dg);
	String colnames[] = dg.km.classValues[ControlPanel.getChosenClassNumSafe()];
	int nclusters = dg.km.nclusters; // number of clusters
        String rownames[] = dg.km.getClusterNames(); // names of clusters

	float data[][] = new float[nclusters][];
	float allData[] = Util.emptyFloat(colnames.length);

	for(int i=0;i< nclusters;i++) {
		data[i] = Util.emptyFloat(colnames.length);
			
		Vector classes = dg.km.getClusterClasses(i);
		for(int j=0;j<classes.size();j++) {	
			int cla[] = ((int []) classes.elementAt(j));
			data[i][cla[ControlPanel.getChosenClassNumSafe()]]++;
                     allData[cla[ControlPanel.getChosenClassNumSafe()]]++;
		}
	}

        PieChartWindow frame = new PieChartWindow(title, data,  rownames, colnames, ControlPanel.classColors);
        frame.allData = allData;

       return frame;

       
  }


  /**
   * Each attribute gets five bars: min, mean - SD, mean, mean + SD and max. For example, mean 5
   * and SD 2 give 3 and 7.
   */
  public static Frame describeDataRange(DotGraph dg) {
        float center[] = dg.km.example.mean();
        float std[] = dg.km.example.calculateSD(center);
	
	int nattribs = dg.km.attribNames.length;
        float [][] minmax = dg.km.example.minMaxValues();
	float minv[] = minmax[0];
	float minv1[] = new float[nattribs];
	float maxv1[] = new float[nattribs];
	float maxv[] = minmax[1];
	for(int i=0;i<nattribs;i++) {
		minv1[i] = center[i] - std[i];
		maxv1[i] = center[i] + std[i];
	}
	String title = "Data Ranges for " + dgname(dg);
	return new BarGraphWindow(title, minv, minv1, center, maxv1, maxv, dg.km.attribNames);

  }

   /**
    * Opens one window per cluster, comparing that cluster's mean with the overall mean. All
    * cluster names and the cluster's index are passed along.
    */
   public static Frame[] describeCluster(DotGraph dg) {

	// describes clusters, but generate a window for each one.
	float overall[] = dg.km.example.mean();
	Frame f[] = new Frame[dg.km.nclusters];
	for(int i=0;i<dg.km.nclusters;i++) {
		float means[] = dg.km.getClusterMean(i);


		String name = "Satistics for cluster " + dg.km.getClusterNames()[i] + " (size=" + dg.km.getClusterSize(i) + ")" + " of " + dgname(dg);
		f[i] = new BarGraphWindow(name, overall, means, dg.km.attribNames, "Mean for " + dgname(dg), "Mean for cluster " + dg.km.getClusterNames()[i], dg.km.clusterNames, i);
	}

	return f;
   }
 


   /**
    * centroidNum must be a valid cluster index; it selects the mean, the name and the size.
    */
   public static Frame describeCluster(DotGraph dg, int centroidNum) {
	// describes a single cluster in a bar graph
        float means[] = dg.km.getClusterMean(centroidNum);
	float overall[] = dg.km.example.mean();

	String name = "Satistics for cluster " + dg.km.getClusterNames()[centroidNum] + " (size=" + dg.km.getClusterSize(centroidNum) + ")" +  " of " + dgname(dg);
	return  new BarGraphWindow(name, overall, means, dg.km.attribNames, "Mean for " + dgname(dg), "Mean for cluster " + dg.km.getClusterNames()[centroidNum], dg.km.clusterNames, centroidNum);
   }
	 


        /**
         * When exactly one point is brushed and ControlPanel.textDir is set, a DisplayFile is
         * returned instead of a bar graph.
         */
        public static Frame describeBrushedPoints(DotGraph dg) {
	
        float avg[] = dg.km.example.mean(dg.brushedPoints);
	float overall[] = dg.km.example.mean();
       
	
	String colnames[] = null;
	if(dg.km.classValues != null) {
		colnames = dg.km.classValues[ControlPanel.getChosenClassNumSafe()];

	}


	String name = "Satistics for brushed points (size=" + dg.brushedPoints.size() + ")" + " of " + dgname(dg);	

        if(dg.brushedPoints.size() == 1) {
           // see what text file  is associated with this brush
           int num = dg.km.getPointNumber(dg.brushedPoints.myElementAt(0));
           if(ControlPanel.textDir != null) {
                    SparseMatrixRow smr = dg.km.example.getRow(dg.brushedPoints.myElementAt(0));
		
                    File f = new File(ControlPanel.textDir);
		
                    // There are three layouts. A directory with an index file is opened by point
                    // number. A directory without one uses the file named by the point number.
                    // Anything else is treated as a single file.
                    if(f.isDirectory()) {
                            // see if there is an index file
                            File g = new File(f + "/" + DisplayFile.indexName);
                            if(g.exists()) {
                             return  new DisplayFile(ControlPanel.textDir, num,  DisplayFile.makeString( dg.km.attribNames, smr));           
                             }

                             return new DisplayFile(ControlPanel.textDir + "/" + num, DisplayFile.makeString( dg.km.attribNames, smr));
                    }
                    else
                             return new DisplayFile(ControlPanel.textDir, DisplayFile.makeString( dg.km.attribNames, smr), num);
                             }
                     // Reached only when no text directory is set; the bar graph is then titled
                     // with the point's number.
                     name = "Information on individual point " + num + " of " + dgname(dg);
		
           }

        // make a pie chart if necessary!
	if(dg.km.classes != null) {
		float data[] = Util.emptyFloat(colnames.length);
		for(int i=0;i<dg.brushedPoints.size();i++) {
			int c = dg.brushedPoints.myElementAt(i);
			data[dg.km.classes[c][ControlPanel.getChosenClassNumSafe()]]++;
		}
		// Turns counts into fractions of the brushed points. For example, 3 of 4 points with value
		// 0 gives 0.75, shown as a percentage in the legend.
		data = Util.divide(data, dg.brushedPoints.size());
		String legend[] = new String[data.length];
		for(int i=0;i<data.length;i++)
			legend[i] = dg.km.classValues[ControlPanel.getChosenClassNumSafe()][i] + ":  " +
				Util.makePercentage(data[i]);
		PieChartWindow frame = new PieChartWindow(dg.km.classNames[ControlPanel.getChosenClassNumSafe()], data, legend, ControlPanel.classColors);
	}

	
	return new BarGraphWindow(name, overall, avg, dg.km.attribNames, "Mean for " + dgname(dg), "Mean for brushed points", null, 0);
 
     }
	 



}
