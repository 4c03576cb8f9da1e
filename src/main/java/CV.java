import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.PrintJob;
import java.util.Vector;

/**
 * This class is the "factory" interface to the cluster visualization classes.
 * 
 * A quick cook for basic cluster visualization:
 * 
 * KMeans means = createKMeans(filename, 3); 
 * runKMeans(means); 
 * nameClusters(means); 
 * DotGraph g = createLinearPlot(means);
 * recolorCluster(g) ; // color by cluster 
 * Component c = display(g);
 * This will display the data in filename using a linear projection (grand tour)
 * with the clusters coded as colors. The cluster names are generated
 * automatically. For more control, follow the steps outlined below. 
 */
public class CV {

	/**
	 * All entry points are static, so no instance is needed.
	 */
	private CV() {
	}
	/**
	 * Cycles through 1, 2, 3 across calls to nameClusters(KMeans) and is shared by every caller in
	 * the process. Because it is incremented before use, the first call uses 2, then 3, then 1,
	 * then 2 again.
	 */
	static int numDifferentiators = 1;

	/**
	 * create a plot that projects into a 3-dimensional view.
	 */
	public static DotGraph createLinearPlot(KMeans km) {
		// Only the linear plot blinks centroids, and only when the control panel option is on.
		DotGraph g = initialize(new FastThreePlane(km));
                if (ControlPanel.blink)
                    g.blinkCentroids();
                
                return g;
	}

	/**
	 * create a plot that non-linearly maps the input vector to 2-dimensions.
	 */
	public static DotGraph createNonLinearPlot(KMeans km) {
		return initialize(new TwoPlane(km));
	}

	/**
	 * create a scatter plot of the data.
	 */
	public static DotGraph createScatterPlot(KMeans km) {
		return initialize(new ScatterPlot(km));
	}

	/**
	 * create a plot based on a JacobiPlane projection.
	 */
	public static DotGraph createSVDPlot(KMeans km) {
		return initialize(new JacobiPlane(km));
	}

	/**
	 * create a generic display frame no matter what kind of plot you have. The
	 * contents of the frame are purely the plot.
	 */
	public static Frame display(DotGraph graph) {
		myFrame f = new myFrame();
		f.setLayout(new BorderLayout());
		f.add("Center", graph.plot);
		f.pack();
		f.show();
		return f;
	}

	/**
	 * Create a new KMeans plot by reclustering the cluster at dataIndex of p.
	 */
	public static DotGraph createDescendant(DotGraph p, int dataIndex, int nclusters) {
		// The cluster at dataIndex becomes its own data set. nclusters must be set before
		// runKMeans, since the run uses it.
		KMeans km = createKMeansCluster(p.km, dataIndex);
		km.nclusters = nclusters;
		CV.runKMeans(km);
		// The child view starts as a copy of the parent's plot type and tour, then takes the new
		// clustering. It is registered under dataIndex so the parent can find it later.
		DotGraph d = copy(p);
		CV.update(d, km);
		p.addDescendant(dataIndex, d);
		return d;
	}

	/**
	 * Create a new KMeans plot by reclustering the cluster at dataIndex of p
	 * with the L1 metric.
	 */
	public static DotGraph createDescendantL1(DotGraph p, int dataIndex, int nclusters) {
		KMeans km = new L1KMeans(p.km, dataIndex);
		km.nclusters = nclusters;
		CV.runKMeans(km);
		DotGraph d = copy(p);
		CV.update(d, km);
		p.addDescendant(dataIndex, d);
		return d;
	}

	/**
	 * Create a new KMeans plot by reclustering the cluster at dataIndex of p
	 * with the cosine metric.
	 */
	public static DotGraph createDescendantCos(DotGraph p, int dataIndex, int nclusters) {
		KMeans km = new CosKMeans(p.km, dataIndex);
		km.nclusters = nclusters;
		CV.runKMeans(km);
		DotGraph d = copy(p);
		CV.update(d, km);
		p.addDescendant(dataIndex, d);
		return d;
	}

	/**
	 * get access to the underlying KMeans object. Useful if you have a visual
	 * display and want to do some clustering.
	 */
	public static KMeans getKMeans(DotGraph graph) {
		return graph.km;
	}

	/**
	 * creates a copy of the graph with a completely new KMeans object. This is
	 * useful if, for example, you'd like to apply a different cluster naming
	 * strategy but retain the clustering information.
	 */
	public static DotGraph copy(DotGraph graph) {
		DotGraph g = null;
		KMeans km = new KMeans(graph.km);
		Tour tour = graph.tour;
		// The copy's KMeans supplies the centroid points, so the new plot starts from the same
		// centroid positions as graph while owning its own clustering object.
		float points[][] = km.centroids;
		if (graph instanceof FastThreePlane)
			g = new FastThreePlane(km, points, tour);
		else if (graph instanceof TwoPlane && !(graph instanceof JacobiPlane))
			g = new TwoPlane(km, points, tour);
		else if (graph instanceof ScatterPlot)
			g = new ScatterPlot(km, tour);
		else
			g = new JacobiPlane(km, tour);
		// The legend must be in place before assignColorsToPoints, which colors points from it.
		// Binding the legend to the new plot keeps its repaints off the source plot. An all white
		// plot has no legend, and neither has its copy.
		if (graph.colorLegend != null)
			g.colorLegend = new ColorDisplay(graph.colorLegend, g.plot);
		g.assignColorsToPoints();
		g.assignCentroidShapes();
		g.uniqueID = -1;
		return g;
	}

	/**
	 * similar to copy but assumes the clustering is already done.
	 */
	public static DotGraph copy(DotGraph graph, KMeans km) {
		DotGraph g = null;
		Tour tour = graph.tour;
		// Centroid positions come from graph's KMeans, not from km. Unlike copy(DotGraph), the
		// legend is rebuilt by initialize rather than copied. An SVD plot takes its principal
		// components from km, so it makes its own tour over them.
		float points[][] = graph.km.centroids;
		if (graph instanceof FastThreePlane)
			g = new FastThreePlane(km, points, tour);
		else if (graph instanceof TwoPlane && !(graph instanceof JacobiPlane))
			g = new TwoPlane(km, points, tour);
		else if (graph instanceof ScatterPlot)
			g = new ScatterPlot(km, tour);
		else
			g = new JacobiPlane(km, null);
		return initialize(g);
	}

	/**
	 * given a clustering for KMeans, update the DotGraph with that
	 * clustering.
	 */
	public static void update(DotGraph dest, KMeans km) {
		// Order matters here. The clustering is swapped in first, then the legend and size are
		// reset, then data and properties are recalculated from the new clustering before the
		// repaint.
		dest.updateClustering(km);
		initialize(dest);
		dest.recalcData();
		dest.recalcProps();
		dest.plot.repaint();
	}

	/**
	 * data is assumed to be one instance per row.
	 */
	public static KMeans createKMeans(float[][] data, String[] attribNames, int nclusters) {
		KMeans km = new KMeans();
		km.example = new SparseMatrix(data);
		km.ndata = data.length;
		// The column count is taken from row 0. An empty data array throws
		// ArrayIndexOutOfBoundsException here, and every row is expected to have the same length.
		km.input_length = data[0].length;
		km.attribNames = attribNames;
		km.nclusters = nclusters;
		return km;
	}

	/**
	 * data is assumed to be one instance per row.
	 */
	public static KMeans createKMeans(SparseMatrix sm, String[] attribNames, int nclusters) {
		KMeans km = new KMeans();
		km.example = sm;
		km.ndata = sm.length;
		km.input_length = sm.columns;
		km.attribNames = attribNames;
		km.nclusters = nclusters;

		return km;
	}

	/**
	 * data is assumed to be one instance per row.
	 */
	public static KMeans createKMeans(String filename, int nclusters) {

		// The metric is read from the selected item in the control panel, or from
		// ControlPanel.metricName before a control panel has been opened, and the sample size is always
		// 0. An unrecognized metric returns null, so callers must check the result.
		String metric = ControlPanel.KMeansType.getItemCount() > 0 ? ControlPanel.KMeansType.getSelectedItem() : ControlPanel.metricName;

		if (metric.equals(ControlPanel.euclid))
			return new KMeans(filename, nclusters, 0);
		else if (metric.equals(ControlPanel.l1))
			return new L1KMeans(filename, nclusters, 0);
		else if (metric.equals(ControlPanel.cos))
			return new CosKMeans(filename, nclusters, 0);
		else
			return null;
	}

	/**
	 * data is assumed to be one instance per row.
	 */
	public static KMeans createKMeans(String filename, int nclusters, int sampleSize) {

		// Unlike the two-argument form, the metric comes from ControlPanel.metricName and is also
		// printed.
		String metric = ControlPanel.metricName;
                System.out.println("called createKMeans with "+metric);
		if (metric.equals(ControlPanel.euclid))
			return new KMeans(filename, nclusters, sampleSize);
		else if (metric.equals(ControlPanel.l1))
			return new L1KMeans(filename, nclusters, sampleSize);
		else if (metric.equals(ControlPanel.cos))
			return new CosKMeans(filename, nclusters, sampleSize);
		else
			return null;
	}

	/**
	 * data is assumed to be one instance per row.
	 */
	public static KMeans createKMeans(String filename, String classFile, int nclusters) {
		return new KMeans(filename, nclusters, 0, classFile);
	}

	/**
	 * if the file has a header, the first line is read as the attribute names.
	 */
	public static KMeans createKMeans(String filename, int nclusters, boolean header) {
		CommaSet cset = new CommaSet(filename, header);
		String[] attribNames = null;

		try {
			// Whether the first line is read as names is decided by CommaSet.hasHeader on the file
			// itself, not by the header argument.
			if (CommaSet.hasHeader(filename))
				cset.loadInMemory(0, true);
			else
				cset.loadInMemory(0);

			if (cset.attribNames != null)
				attribNames = cset.attribNames.getStringArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CV.createKMeans(cset.data, attribNames, nclusters);
	}

	/**
	 * clone an existing clustering with a new number of clusters
	 */
	public static KMeans createKMeans(KMeans km, int newNclusters) {
		return new KMeans(newNclusters, km);
	}

	/**
	 * clone an existing clustering with a new number of clusters, using the L1
	 * metric
	 */
	public static KMeans createL1KMeans(KMeans km, int newNclusters) {
		return new L1KMeans(newNclusters, km);
	}

	/**
	 * clone an existing clustering with a new number of clusters, using the
	 * cosine metric
	 */
	public static KMeans createCosKMeans(KMeans km, int newNclusters) {
		return new CosKMeans(newNclusters, km);
	}

	/**
	 * copy a KMeans, keeping its distance metric.
	 */
	public static KMeans createKMeans(KMeans km) {
		if (km instanceof CosKMeans)
			return new CosKMeans(km);
		if (km instanceof L1KMeans)
			return new L1KMeans(km);
		return new KMeans(km);
	}

	/**
	 * create a clustering for the KMeans clustering object
	 */
	public static void runKMeans(KMeans km) {
		// loadData must come before run, and classify after it, so that membership reflects the
		// final centroids. Default names are made last because they are built from the finished
		// clustering.
		km.loadData();
		km.run();
		km.classify();
		km.makeDefaultClusterNames();
	}

	/**
	 * do kmeans while viewing a monitor window.
	 */
	public static void runKMeansWithMonitor(KMeans km, Frame caller) {
		km.loadData();
		new KMeansMonitor(caller, km);
		km.classify();
		km.makeDefaultClusterNames();
	}

	/**
	 * create a clustering for the KMeans clustering object, seeded with the
	 * first nclusters examples
	 */
	public static void runKMeansRepeatable(KMeans km) {
		km.loadData();
		// Seed i is example row i, so the start does not depend on chance and repeated runs on the
		// same data order give the same result. ndata must be at least nclusters. Unlike
		// runKMeans, no default cluster names are made here.
		km.seeds = new float[km.nclusters][km.input_length];
		for (int i = 0; i < km.nclusters; i++)
			km.seeds[i] = km.example.getData(i);

		km.run();
		km.classify();
	}

	/**
	 * use the ClusterNaming package to calculate names for clusters although it
	 * may be faster to access the ClusterNaming object directly. This is
	 * included for convenience.
	 */
	public static void nameClusters(KMeans km) {
		// Advance the differentiator count before naming, wrapping from 3 back to 1, so repeated
		// naming of the same clustering yields different name sets.
		numDifferentiators++;
		if (numDifferentiators > 3)
			numDifferentiators = 1;
		float[][] means = new float[km.nclusters][];
		for (int i = 0; i < km.nclusters; i++)
			means[i] = km.getClusterMean(i);
		km.setClusterNames(ClusterNaming.getBestNames(km.example.mean(), means, km.attribNames, numDifferentiators));
	}

	public static void nameClustersAuto(KMeans km, int differentiator) {

		if (km.input_length == 0)
			return;
		float[][] means = new float[km.nclusters][];
		for (int i = 0; i < km.nclusters; i++)
			means[i] = km.getClusterMean(i);
		km.setClusterNames(ClusterNaming.getBestNames(km.example.mean(), means, km.attribNames, differentiator));
	}

	/**
	 * use the ClusterNaming package to calculate names for clusters although it
	 * may be faster to access the ClusterNaming object directly. This is
	 * included for convenience.
	 */
	public static void nameClusters(KMeans km, int how) {
		float[][] means = new float[km.nclusters][];
		for (int i = 0; i < km.nclusters; i++)
			means[i] = km.getClusterMean(i);
		// how indexes ClusterNaming.methodNames, and a value out of range throws
		// ArrayIndexOutOfBoundsException.
		ClusterNaming cn = new ClusterNaming(km.example.mean(), means, km.attribNames, ClusterNaming.methodNames[how]);
		String[] clusterNames = new String[km.nclusters];
		for (int i = 0; i < km.nclusters; i++)
			clusterNames[i] = cn.getName(i);
		km.setClusterNames(clusterNames);
	}

	/**
	 * returns an array of strings that define the name of each column.
	 */
	public static String[] getAttribNames(KMeans km) {
		return km.attribNames;
	}

	/**
	 * sets the names for each attribute
	 */
	public static void setAttribNames(KMeans km, String[] attribNames) {
		km.attribNames = attribNames;
	}

	/**
	 * get the number of clusters represented in this clustering
	 */
	public static int getNumClusters(KMeans km) {
		return km.nclusters;
	}

	/**
	 * return the centroid that represents the given cluster
	 */
	public static float[] getCentroid(KMeans km, int clusterIndex) {
		return km.getCentroids()[clusterIndex];
	}

	/**
	 * return the cluster membership index.
	 */
	public static int[] getMembership(KMeans km) {
		return km.getClusterMembership();
	}
	
	public static int getClusterSize(KMeans km, int clusterIndex) {
		return km.getClusterSize(clusterIndex);
	}
	
	/**
	 * return the data for the example at index.
	 */
	public static float[] getExamplePoint(KMeans km, int index) {
		return km.example.getData(index);
	}

	/**
	 * return the cluster names
	 */
	public static String[] getClusterNames(KMeans km) {
		return km.getClusterNames();
	}

	/**
	 * set the cluster names. The input here must match the number of clusters
	 * in this clustering.
	 */
	public static void setClusterNames(KMeans km, String[] clusterNames) {
		km.setClusterNames(clusterNames);
	}

	/**
	 * set the long class descriptions.
	 */
	public static void setClassValues(KMeans km, String[] attribs, String[][] classValues) {
		km.classValues = classValues;
		km.classNames = attribs;
	}

	/**
	 * starts a tour of the data representation in the DotGraph
	 */
	public static void startTour(DotGraph graph) {
		// A tour is started only when none is running and the plot is on screen.
		if (!graph.touring && graph.plot.isVisible())
			graph.selectAxisRandomly();
	}

	/**
	 * move to the best axis when not touring.
	 */
	public static void bestTourPosition(DotGraph graph) {
		if (!graph.touring) {
			graph.selectBestAxis();
		}
		graph.plot.repaint();
	}

	/**
	 * normalize in mean-variance space that data for all attributes.
	 */
	public static void normalizeData(KMeans km) {
		// Only the example matrix is replaced. Centroids and membership stay as they were until
		// classify or run is called.
		km.example = km.example.getNormalizedData();
	}

	/**
	 * normalize in mean-variance space that data for specified attributes.
	 */
	public static void normalizeData(KMeans km, int[] attributeSubset) {
		km.example = km.example.getNormalizedData(attributeSubset);
	}

	/**
	 * normalize data to unit vectors instead of z-scores.
	 */
	public static void unitizeData(KMeans km) {
		km.example = km.example.getUnitVectors();
	}

        public static void selectAxes(DotGraph g, int []axes) {
            // A null axes array leaves the view unchanged.
            if (axes == null) return;
            g.setAxes(axes);
            g.recolorLegend();
            g.recalcData();
            g.recalcProps();
            
            g.plot.repaint();
        }
        
	/**
	 * select the previous pair of axes. This is a simple oscillation between
	 * two starting axes.
	 */
	public static void rotateAxes(DotGraph g) {
		int[] axes = null;
		if (g.tour == null)
			return;

		// A tour whose points have two coordinates is treated as 2-D, and swapping p1 and p2 flips
		// it. Otherwise the rotation flag alternates between two 3-D orderings, (p1,p3,p2) and
		// (p2,p1,p3), so successive calls oscillate.
		if (g.tour.points[0].length == 2) {
			axes = new int[2];
			axes[0] = g.p2;
			axes[1] = g.p1;
		}
		else {
			axes = new int[3];
			if (g.rotation == 0) {
				axes[0] = g.p1;
				axes[1] = g.p3;
				axes[2] = g.p2;
				g.rotation = 1;
			}
			else {
				axes[0] = g.p2;
				axes[1] = g.p1;
				axes[2] = g.p3;
				g.rotation = 0;
			}
		}
		// Set the axes before recoloring the legend and recalculating data and properties, since
		// those steps follow the axes just chosen. The same order is used in selectAxes.
		g.setAxes(axes);
		g.recolorLegend();
		g.recalcData();
		g.recalcProps();
		g.plot.repaint();
	}

	/**
	 * create a new KMeans object that is a sample of the incoming one.
	 */
	public static KMeans sampleData(KMeans km, float percent) {
		return km.percentOfData(percent);
	}

	/**
	 * calculate the cliques of interconnected clusters and then create a new
	 * clustering that collapses them into groups.
	 */
	public static KMeans joinClusters(DotGraph g) {
		g.findCliques();
		// A grouping is produced only when at least two cliques exist. Otherwise the result is
		// null and there is nothing to join.
		if (g.cliques != null && g.cliques.size() >= 2)
			return g.km.GroupsToClusters(g.cliques);
		else
			return null;
	}

	/**
	 * use the centroids of the incoming clustering to create a new clustering
	 * around those centroids.
	 */
	public static KMeans startFromSeeds(KMeans km) {
		return km.StartFromSeeds();
	}

	/**
	 * use the centroids of the incoming clustering to create a new clustering
	 * around those centroids. L1 is the distance metric.
	 */
	public static KMeans startFromSeedsL1(KMeans km) {
		return (new L1KMeans(km)).StartFromSeeds();
	}

	/**
	 * use the centroids of the incoming clustering to create a new clustering
	 * around those centroids. angular distance is the intended distance metric.
	 */
	public static KMeans startFromSeedsCos(KMeans km) {
		return (new CosKMeans(km)).StartFromSeeds();
	}

	/**
	 * collect the centroids of all descendants of the DotGraph and use them as
	 * the centroids of a new clustering of the data.
	 */
	public static KMeans flattenHierarchy(DotGraph g) {
		Vector allLabels = ControlPanelListener.getDescendantCentroids(g);
		KMeans km = createKMeans(g.km);
		// The new clustering has one centroid per descendant centroid collected, and examples are
		// then reassigned by classify without a new run.
		float[][] seeds = new float[allLabels.size()][];
		for (int i = 0; i < allLabels.size(); i++)
			seeds[i] = (float[]) allLabels.elementAt(i);
		km.setCentroids(seeds);
		km.classify();
		return km;
	}

	/**
	 * print the DotGraph using a print job from the given frame
	 */
	public static void print(DotGraph g, Frame f) {
		PrintJob pj = f.getToolkit().getPrintJob(f, "print1", null);
		g.print(pj, "Cluster Visualization");
	}

	/**
	 * stop the tour at the current position.
	 */
	public static void stopTour(DotGraph g) {
		g.stopTour();
	}

	/**
	 * generate a new tour.
	 */
	public static void newTour(DotGraph g) {
		// FastThreePlane tours in three dimensions and every other plot type in two. The tour is
		// reset after recalculation so the display starts from the new tour. The scatter plot
		// tours its attributes and the SVD plots their principal components, not the centroids.
		if (g instanceof FastThreePlane)
			g.calculateTour(g.km.nclusters, 3);
		else if (g instanceof ScatterPlot)
			g.calculateTour(g.km.input_length, 2);
		else if (g instanceof JacobiPlane)
			g.calculateTour(((JacobiPlane) g).pca.length, 2);
		else
			g.calculateTour(g.km.nclusters, 2);
		g.resetTour();
	}

	/**
	 * reset the color legend to the default coloring
	 */
	public static void recolorDefault(DotGraph g) {
		// A null legend selects the default point coloring in assignColorsToPoints.
		g.colorLegend = null;
		g.assignColorsToPoints();
		g.plot.repaint();
	}

	/**
	 * color the points by cluster.
	 */
	public static void recolorCluster(DotGraph g) {
		// Exactly nclusters names are copied, so getClusterNames must return at least that many
		// entries.
		String[] clusterNames = new String[g.km.nclusters];
		for (int i = 0; i < clusterNames.length; i++)
			clusterNames[i] = g.km.getClusterNames()[i];
		g.colorLegend = new ColorDisplay(clusterNames, g.plot, g.getCircles());
                g.colorLegend.foregroundColor = g.foregroundColor;
		g.assignColorsToPoints();
		g.setMySize(g.width + g.legendWidth, g.height);
		g.plot.repaint();
	}

	/**
	 * color the clusters into groups of connected clusters
	 */
	public static void recolorGroup(DotGraph g) {
		// The cliques list must be non-null after findCliques, since its size sets the number of
		// legend entries "Group 0", "Group 1", and so on.
		g.findCliques(); // make sure we're in sync with current clustering
		String[] groupNames = new String[g.cliques.size()];
		for (int i = 0; i < groupNames.length; i++)
			groupNames[i] = "Group " + i;
		g.colorLegend = new ColorDisplay(groupNames, g.plot, ColorDisplay.GROUP);
                g.colorLegend.foregroundColor = g.foregroundColor;
		g.assignColorsToPoints();
		g.setMySize(g.width + g.legendWidth, g.height);
		g.plot.repaint();
	}

	/**
	 * color the points classes and set that class to also be the selected
	 * class.
	 */
	public static void recolorClass(DotGraph g, int classNumber) {
		// Select the class first so that selectedClass matches the legend built from
		// classValues[classNumber]. classNumber must be a valid index into classValues.
		setClass(g, classNumber);
		String[] cNames = g.km.classValues[classNumber];
		g.colorLegend = new ColorDisplay(cNames, g.plot, ColorDisplay.CLASS);
                g.colorLegend.foregroundColor = g.foregroundColor;
		g.assignColorsToPoints();
		g.setMySize(g.width + g.legendWidth, g.height);
		g.plot.repaint();
	}

	/**
	 * color the clusters with random colors
	 */
	public static void recolorRandom(DotGraph g) {
		// With no legend there are no colors to randomize, and points are simply reassigned
		// colors.
		if (g.colorLegend != null)
			g.colorLegend.createRandomColors();
		g.assignColorsToPoints();
		g.plot.repaint();
	}

	/**
	 * Create a KMeans object from a subset of examples taken from the incoming
	 * object. The new KMeans object has no clustering information.
	 * equal = true takes the points in pointSubset, false all the other points.
	 */
	public static KMeans createKMeansFromPoints(KMeans oldkm, int[] pointSubset, boolean equal) {
		return new KMeans(new MyIntVector(pointSubset), 0, oldkm, equal);
	}

	/**
	 * value specifies the class value to match. attIndex specifies which
	 * attribute is the class to match. equal = true takes the points whose
	 * class matches, false those whose class does not.
	 */
	public static KMeans createKMeansClass(KMeans oldkm, int attIndex, int value, boolean equal) {
		return new KMeans(attIndex, value, oldkm, equal);
	}

	/**
	 * create a new KMeans object from a single cluster.
	 */
	public static KMeans createKMeansCluster(KMeans oldkm, int clusterIndex) {
		return new KMeans(oldkm, clusterIndex);
	}

	/**
	 * set the centroids of a KMeans and reclassify the data. clusterNames can
	 * be null in which case the default names are created.
	 */
	public static void setCentroids(KMeans km, float[][] centroids, String[] clusterNames) {
		km.setCentroids(centroids);
		km.classify();
		if (clusterNames == null)
			km.makeDefaultClusterNames();
		else
			km.clusterNames = clusterNames;
	}

	/**
	 * change the example data to something else and reclassify.
	 */
	public static void setExamples(KMeans km, float[][] examples) {
		// Examples are reassigned against the existing centroids, with no new clustering run.
		km.example = new SparseMatrix(examples);
		km.ndata = examples.length;
		km.computeMembership();
		km.classify();
	}

	/**
	 * open an array of charts, one for each cluster.
	 */
	public static Frame[] drawClusterCharts(DotGraph g) {
		return GUIStuff.describeCluster(g);
	}

	/**
	 * open a graph for a specified cluster
	 */
	public static Frame drawClusterChart(DotGraph g, int clusterNumber) {
		return GUIStuff.describeCluster(g, clusterNumber);
	}

	/**
	 * open a chart describing the classes.
	 */
	public static Frame drawClassCharts(DotGraph g) {
		return GUIStuff.describeClasses(g);
	}

	/**
	 * open a chart for the given selected points. the brushedPoints variable
	 * is updated to reflect these selected points.
	 */
	public static Frame drawPointsChart(DotGraph g, int[] pointIndices) {
		g.brushedPoints = new MyIntVector(pointIndices);
		return GUIStuff.describeBrushedPoints(g);
	}

	/**
	 * show the range of the data
	 */
	public static Frame drawDataRange(DotGraph g) {
		return GUIStuff.describeDataRange(g);
	}

	/**
	 * show a bar chart for the cluster sizes
	 */
	public static Frame drawSizesChart(DotGraph g) {
		float sizes[] = new float[g.km.nclusters];
		for (int i = 0; i < sizes.length; i++)
			sizes[i] = (float) g.km.getClusterSize(i);
		return new BarGraphWindow("Number of Examples", sizes, g.km.getClusterNames());
	}

	/**
	 * open a graph array window; returns null when there is no tour or the
	 * tour has a single position.
	 */
	public static Frame drawGraphArray(DotGraph g, String label) {
		if (g.tour == null || g.tour.length == 1)
			return null;
		
		return new GraphArrayWindow(label, g, 0);
	}

	public static ZoomPlot zoomWindow(DotGraph g) {
		g.zoomSquare = new ZoomSquare();
		g.zoomSquare.x = g.width / 2;
		g.zoomSquare.y = g.height / 2;
		g.plot.repaint();
		return new ZoomPlot(g);
	}

	/**
	 * the threshold required for points to be connected by a line.
	 */
	public static void setSimilarityThreshold(DotGraph g, float percentage) {
		g.RNGpercentage = percentage;
		g.computeRNGMatrix();
		g.plot.repaint();
	}

	/**
	 * select the tour at the specified position
	 */
	public static void setTourPosition(DotGraph g, int location) {
		g.selectTourPosition(location);
	}

	/**
	 * set the animation parameters
	 */
	public static void setAnimationValues(DotGraph g, int aPause, int frames) {
		g.animationPause = aPause;
		g.frames = frames;
		// Each animation frame turns a quarter circle split into frames steps. For example, frames
		// = 30 gives about 0.0524 radians per frame. Since this is float division, frames of zero
		// gives Infinity rather than an exception.
		g.increment = (float) Math.PI / 2f / frames;
	}

	/**
	 * switch the plot back to the normal point display
	 */
	public static void setModeNormal(DotGraph g) {
		// Contour and density modes point plot.dg at a new view wrapping g, and pointing it back
		// at g restores normal drawing.
		g.plot.dg = g;
		g.plot.repaint();
	}

	/**
	 * show a contour plot of data density
	 */
	public static void setModeContour(DotGraph g) {
		DotGraph z = new ContourPlot(g);
		g.plot.dg = z;
		g.plot.repaint();
	}

	/**
	 * show data as blobs
	 */
	public static void setModeDensity(DotGraph g) {
		DotGraph z = new DensityPlot(g);
		g.plot.dg = z;
		g.plot.repaint();
	}

	/**
	 * control boolean values for visual appearance options
	 */
	public static void setVisiblePoints(DotGraph g, boolean m_points, boolean m_clusters, boolean m_centroids, boolean m_axis,
			boolean m_ordinals) {
		g.showClusters = m_clusters;
		g.showPoints = m_points;
		g.showOrdinals = m_ordinals;

		// Without an origin the centroid checkbox is left unchanged and m_centroids has no effect.
		if (g.origin != null) {
			g.origin.visible = m_centroids;
			g.showOrigin.setState(m_centroids);
		}

		g.drawAxes.setState(m_axis);
		g.getDataValues();
		g.recalcProps();
		g.plot.repaint();
	}

	public static void setBackgroundWhite(DotGraph g, boolean backgroundWhite) {
		// Colors are switched first so that the background set below picks up the new
		// backgroundColor.
		if (backgroundWhite)
			g.invertColors();
		else
			g.normalColors();
		g.plot.setBackground(g.backgroundColor);
		g.getDataValues();
		g.recalcProps();
		g.plot.repaint();

	}

	public static void setVisibleLines(DotGraph g, boolean m_rng, boolean m_connect) {
		g.showRNG = m_rng;
		g.showRNG2 = m_connect;

		g.assignColorsToLines();

		g.plot.repaint();
	}

	/**
	 * set the mouse click options
	 */
	public static void setMouseClickBehavior(DotGraph g, boolean mouseClick, boolean legendClick, boolean rightClick) {
		g.enableClick = mouseClick;
		g.enableLegendClick = legendClick;
		g.enableRightClick = rightClick;
	}

	public static void addMouseListener(DotGraph g, MouseClickReceiver receiver) {
		MouseClickAnalyzer clickAnalyzer = new MouseClickAnalyzer(receiver, g);
		g.plot.addMouseListener(clickAnalyzer);
	}

	/**
	 * open a color dialog. Returns the new color value
	 */
	public static Color promptForColor(Frame window, String title) {
		return ColorChooserWindow.promptForColor(window, title);
	}

	/**
	 * set the color for class i to be c
	 */
	public static void setColor(DotGraph g, int i, Color c) {
		// colorLegend must already exist, and i must index its classColors.
		g.colorLegend.classColors[i] = c;
		g.assignColorsToPoints();
		g.plot.repaint();
	}

	/**
	 * change the outlier display via DotGraph.showOutliers().
	 */
	public static void showOutliers(DotGraph g) {
		g.showOutliers();
	}

	/**
	 * change the outlier display via DotGraph.hideOutliers().
	 */
	public static void hideOutliers(DotGraph g) {
		g.hideOutliers();
	}

	/**
	 * compute the total energy for the tour.
	 */
	public static float getTourEnergy(DotGraph g) {
		return g.tourEnergy();
	}

	/**
	 * compute the total energy for the clustering.
	 */
	public static float getEnergy(DotGraph g) {
		return g.energy();
	}

	/**
	 * Recolor the legend before sizing, because the plot width includes legendWidth.
	 */
	public static DotGraph initialize(DotGraph g) {
		if (g.data == null)
			return g;
		g.recolorLegend();
		g.setMySize(g.width + g.legendWidth, g.height);
		return g;
	}

	/**
	 * set the class value to the specified class index
	 */
	public static void setClass(DotGraph g, int val) {
		g.selectedClass = val;
	}

	public static Button getDisplayButton(DotGraph g) {
		return new displayButton(g);
	}

	/**
	 * switches to the previous clustering.
	 */
	public static void undo(DotGraph g) {
		// Only one level of undo exists. oldkm is cleared after use, so a second call does
		// nothing.
		if (g.oldkm == null)
			return;

		update(g, g.oldkm);
		g.oldkm = null;

		initialize(g);
	}

	/**
	 * returns true if there is a previous clustering that you can switch to via
	 * undo.
	 */
	public static boolean canUndo(DotGraph g) {
		if (g.oldkm == null)
			return false;
		else
			return true;
	}

	/**
	 * make up a simple view for the given data.
	 */
	public static Component standardView(float[][] example, String[] attribNames, int nclusters) {
		KMeans km = CV.createKMeans(example, attribNames, nclusters);
		CV.runKMeans(km);
		CV.nameClusters(km);
		DotGraph g = CV.createLinearPlot(km);
		CV.recolorCluster(g);
		return g.plot;
	}

	/**
	 * get the graphic view so you can build your own window.
	 */
	public static Component getView(DotGraph g) {
		return g.plot;
	}

	/**
	 * main entry point for example use.
	 */
	public static void main(String[] args) {
		int nclusters = 5;
		// args[0] is required and names the data file. The cluster count defaults to 5 unless
		// args[1] is given.
		if (args.length > 1)
			nclusters = Util.atoi(args[1]);

		KMeans km = CV.createKMeans(args[0], nclusters);
		CV.runKMeans(km);

		CV.nameClusters(km);
		DotGraph g = CV.createLinearPlot(km);
		CV.recolorCluster(g);
		Component c = CV.display(g);

		/** here we deal with keeping the program alive */
		while (c.isVisible()) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		System.exit(0);
	}

}
