/*
 * Provides the shared behavior of the cluster scatter plots: it holds a KMeans clustering with its
 * Point and Centroid arrays, scales their coordinates to canvas pixels, paints points, centroids,
 * similarity lines and a color legend, and turns mouse, popup-menu and legend events into actions,
 * many of which are passed on to CV. Subclasses supply the projections through recalcData, energy
 * and setAxes. updateClustering installs a clustering and clears the initialized flag, and
 * initialize must then run before painting, because it builds the per-cluster flags, similarity
 * lines and centroid distances that the drawing code reads. Axis changes are animated on a
 * background thread in run, which blends each point's old and new coordinates using the weights
 * prop1 and prop2 that recalcProps derives from proportion, while p1..p3 and oldp1..oldp3 hold the
 * new and previous axes.
 */
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.ScrollPane;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.PrintWriter;
import java.util.Vector;

/*-------------------------------------------------
  This is the superclass for all of the plot types
-------------------------------------------------*/

public abstract class DotGraph implements MouseMotionListener,Runnable,ComponentListener,WindowListener,MouseClickReceiver,ActionListener,ItemListener
{
  /**
   * Canvas everything is drawn on; initialize creates it only while it is still null, so listeners
   * are attached once, and getFrame finds the enclosing Frame by walking up from it.
   */
  public MyCanvas plot = null; 
  /**
   * width and height describe the plotting area only; setMySize subtracts legendWidth from the
   * space it is given, and the legend is painted to the right of width.
   */
  int width = 400,height = 400,topmargin = 10,leftmargin = 10,rightmargin = 20;
  int legendWidth = 120;
  public static Font thefont = new Font("Fixed",Font.PLAIN,12);
  FontMetrics fm = null;
  /**
   * Pixel extents usable for data, set to width minus both side margins and height minus twice the
   * top margin; with the defaults of 400 by 400 that gives 370 by 380.
   */
  int hwholespace = 0,vwholespace = 0;
  /**
   * Data units per pixel for the new coordinates (hratio, vratio) and the old ones (oldhratio,
   * oldvratio), computed in calcRatios and blended in translateX and translateY.
   */
  float hratio = 0,vratio = 0,oldhratio = 0,oldvratio = 0;
  boolean redFlag[] = null;   // flags clusters that are smaller than the minimum size  
  /**
   * Bounds start at opposite extremes so that the first real value always replaces them;
   * calcRatios overwrites both the current and the old bounds.
   */
  float xmax = -Float.MAX_VALUE,xmin = Float.MAX_VALUE,ymax = -Float.MAX_VALUE, ymin = Float.MAX_VALUE;
  float xmaxold = -Float.MAX_VALUE, xminold = Float.MAX_VALUE, ymaxold = -Float.MAX_VALUE, yminold = Float.MAX_VALUE;
  /**
   * prop1 weights the new coordinates and prop2 the old ones; both are derived from the angle
   * proportion, which runs from 0 (all old) to pi/2 (all new).
   */
  float prop1 = 0,prop2 = 0,proportion = 0;
  int iterations = 0;
  int frames = 40;
  /**
   * With 40 frames the angle step is pi/80, about 0.039 radians, so a full transition takes about
   * 40 steps, or about four seconds at the default pause.
   */
  float increment = (float)(Math.PI/2)/frames;
  boolean redraw = true;  // used to temporarily stop the program from redrawing the axes during transition
  boolean touring = false;  // used to stop the tour during transition
  int animationPause = 100;  // pause between animation steps in milliseconds
  boolean runOnce = true;  // used to indicate whether a tour operation is just a one step thing
  private static double SMALL = 1.0E-5D;
  /**
   * Indices of the displayed dimensions; the old values are where an animated transition starts
   * and where a backwards run returns to.
   */
  int p1,p2,p3,oldp1,oldp2,oldp3;  // current dimension, and old ones
  KMeans km = null, oldkm = null;  // kmeans class, and the previous one for undo
  boolean showClusters = true;  // whether cluster centroids are visible
  boolean showRNG = false;
  boolean showRNG2 = false;
  boolean showPoints = true;  // whether individual points are shown
  boolean showGlyphs = false;  // whether we should show glyphs (characters) or colored dots
  boolean brushing = false;    // whether brushing mode is on
    /**
     * One line per unordered centroid pair, stored in the order (0,1), (0,2) and so on through
     * (n-2,n-1); createSimilarityLines, computeRNGMatrix and findNeighbors all walk the pairs in
     * this same order to index it.
     */
    Line [] similarityLines = null;
    /**
     * Cached energy of every tour plane, filled lazily by findBestPlane and cleared by resetTour.
     */
    float [] tourEnergyValues = null;
    /**
     * Fraction between 0 and 1 that places the RNG1 distance threshold between the minimum and the
     * average centroid distance; initialize reads it from a percentage by dividing by 100.
     */
    float RNGpercentage = .50F; 
    /**
     * Vector of MyIntVector, each holding the centroid indices of one group connected through RNG1
     * lines, as built by findCliques.
     */
    Vector cliques = null;
    /**
     * When set, recalcProps squares sin and cos, so the two blend weights always add up to 1.
     */
    boolean squaredTour = true;
    boolean runBackwards = false;
    
  /**
   * Symmetric matrix with a zero diagonal, indexed by centroid, rebuilt by computeRNGDistances
   * from the centroids' dense values.
   */
  float distances [][] = null;     // distances between current cluster centroids
  float originalDistances [][] = null;   // distances between initial cluster centroids
  /**
   * Average and smallest pairwise centroid distance; computeRNGMatrix uses both to set the RNG1
   * threshold.
   */
  float avgdistance = 0,mindistance = 10000000000F;
  Tour tour = null;
  /**
   * Indices into data of the points picked by brushing; assignColorsToPoints paints these in the
   * foreground color on top of their normal color.
   */
  MyIntVector brushedPoints = new MyIntVector();
  Point [] data = null,ordinals = null;
  Centroid[] centroids = null; 
  ColorDisplay colorLegend = null;  // The legend (color display object)
  int [] groupMembership = null;
    public int uniqueID = -1;
    public String plotName = "";
    MouseClickAnalyzer mca = null;
    DotGraph blowUp = null;
    boolean clusterLabelDisplayed = false;
    /**
     * Holds the centroid array that updateClustering received; assignCentroidShapes and initialize
     * compare it to km.centroids by reference to tell whether the clustering has changed since
     * then.
     */
    float originalCentroids [][] = null;
    ZoomSquare zoomSquare = null;
    boolean clickPoints = false;
    boolean enableClick = false;
    boolean enableLegendClick = true;
    boolean enableRightClick = true;
    /**
     * Pairs of an id and a subplot, added through addDescendant.
     */
    PairVector descendants = new PairVector();  // vector of subplots descended from this one
    /**
     * Guards initialize so it runs once per clustering; updateClustering clears it so the next
     * initialize rebuilds the per-cluster state.
     */
    boolean initialized = false;
    
    /**
     * These menu items are created once and added again to each new popup built by
     * handleRightClick; actionPerformed tells them apart by object identity.
     */
    MenuItem refresh = new MenuItem("Refresh"),
    zoomin = new MenuItem("Blow Up"),
    graphArray = new MenuItem("View Graph Array"),
    selectAxes = new MenuItem("Select Axes ..."),
    normalize = new MenuItem("Normalize Data"),
    unitize = new MenuItem("Unitize Data"),
    undo = new MenuItem("Undo"),
    generateNames = new MenuItem("Generate Names"),
    recluster = new MenuItem("Recluster"),
    reduceClusters = new MenuItem("Reduce Clusters"),
    increaseClusters = new MenuItem("Increase Clusters"),
    startTheTour  = new MenuItem("Tour"),
    rotate = new MenuItem("Rotate"),
    stats = new MenuItem("Statistics");

    /**
     * Check items for the popup; normal, density and contour mirror the ControlPanel items of the
     * same names through itemStateChanged and synchronizePopupMenus.
     */
    CheckboxMenuItem showOutliers = new CheckboxMenuItem("Show Outliers");    
    CheckboxMenuItem contour = new CheckboxMenuItem("Contour Graph");
    CheckboxMenuItem density = new CheckboxMenuItem("Density Graph");
    CheckboxMenuItem normal = new CheckboxMenuItem("Dot Graph",true);
    CheckboxMenuItem drawAxes = new CheckboxMenuItem("Show Axes",true);
    CheckboxMenuItem showOrigin = new CheckboxMenuItem("Show Origin", true);
   int selectedClass = 0;
    displayButton db = null;
    Window postit = null;
    boolean outliersDisplayed = false;
    boolean noviceUser = false;
    Origin origin = null;
    /**
     * Swapped between black-on-white and white-on-black by invertColors and normalColors, which
     * also push the foreground color to the legend and the origin.
     */
    Color backgroundColor = Color.black;
    Color foregroundColor = Color.white;
    int rotation = 0;
    boolean redrawing = false;    
    boolean showOrdinals = false;
    /**
     * Per-cluster visibility used by plotPoints; initialize sets every entry to true, sized to the
     * current cluster count.
     */
    boolean showCluster [] = null;

    /**
     * Dispatches popup-menu commands by comparing the event source with each menu item; the wait
     * cursor set first is restored in the finally block even if an action throws.
     */
    public void actionPerformed(ActionEvent ae)
    {
		Object target = ae.getSource();
        // Requires the canvas to be inside a Frame, since getFrame climbs parents until it finds
        // one.
        Frame cp = getFrame();
        try {
            cp.setCursor(new Cursor(Cursor.WAIT_CURSOR));            
        if (target == refresh) {
            unEnlargePoints();
        } else if (zoomin == target) {
            ZoomPlot zw = CV.zoomWindow(this);
            zw.makeWindow();
        } else if (graphArray == target) {
            CV.drawGraphArray(this, "Tour for Plot " + uniqueID);
        } else if (selectAxes == target) {
            int axes [] = GUIStuff.changeAxes(this, new Frame());
            
            CV.selectAxes(this, axes);
        } else if (normalize == target) {
            // Each clustering change first keeps the current KMeans in oldkm, so Undo can restore
            // it. Only one level is kept. The new one stays in a local km until CV.update gives it
            // to the plot, since an SVD plot asks for its clusters first and may repaint meanwhile.
            oldkm = km;
            KMeans km = CV.createKMeans(oldkm, oldkm.nclusters);
            undo.setLabel("Undo Normalize");
            CV.normalizeData(km);
            CV.runKMeans(km);
            CV.nameClustersAuto(km, CV.numDifferentiators);
            CV.update(this, km);

        } else if (unitize == target) {
            oldkm = km;
            KMeans km = CV.createKMeans(oldkm, oldkm.nclusters);
            undo.setLabel("Undo Unitize");
            CV.unitizeData(km);
            CV.runKMeans(km);
            CV.nameClustersAuto(km, CV.numDifferentiators);
            CV.update(this, km);
        } else if (undo == target) {
            // Restores the previous clustering and clears oldkm, so the Undo item is not offered
            // in the next popup, because handleRightClick adds it only while oldkm is set.
            CV.update(this, oldkm);
            oldkm = null;
            CV.initialize(this);            
        } else if (generateNames == target) {
            CV.nameClusters(km);
            CV.initialize(this);
        } else if (recluster == target) {
            oldkm = km;
            KMeans km = CV.createKMeans(oldkm, oldkm.nclusters);
            undo.setLabel("Undo Clustering");
            CV.runKMeans(km);
            CV.nameClustersAuto(km, CV.numDifferentiators);
            CV.update(this, km);
        } else if (reduceClusters == target) {
            oldkm = km;
            // handleRightClick offers this item only while there are more than two clusters, so
            // the new clustering keeps at least two.
            KMeans km = CV.createKMeans(oldkm, oldkm.nclusters - 1);
            undo.setLabel("Undo Clustering");
            CV.runKMeans(km);
            CV.nameClustersAuto(km, CV.numDifferentiators);
            CV.update(this, km);
        } else if (increaseClusters == target) {
            oldkm = km;
            KMeans km = CV.createKMeans(oldkm, oldkm.nclusters + 1);
            undo.setLabel("Undo Clustering");
            CV.runKMeans(km);
            CV.nameClustersAuto(km, CV.numDifferentiators);
            CV.update(this, km);
        } else if (startTheTour == target) 
            CV.startTour(this);    
        else if (rotate == target) 
                CV.rotateAxes(this);
        else if (stats == target) {
            CV.drawClusterCharts(this);
            // Class charts need class labels on the data, so they are drawn only when km.classes
            // is present.
            if (km.classes != null)
                CV.drawClassCharts(this);
        }
        } finally { cp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); }
        
        
    }
    
    /**
     * Records a subplot together with its id in the descendants list.
     */
    public void addDescendant(int id, DotGraph dg) {
        Pair p = new Pair(id, dg);
        descendants.addElement(p);
    }
    
    /**
     * Marks as circles the centroids whose indices match the displayed axes, and the third axis
     * only for a FastThreePlane; this happens only while km.centroids is still the same array that
     * updateClustering stored, otherwise every centroid is left without a circle. The legend's
     * circle flags are then refreshed to match.
     */
    public void assignCentroidShapes() {
        for (int i = 0; i < km.centroids.length; i++) {
            if ((i == p1 || i == p2) && originalCentroids == km.centroids) {
                centroids[i].circle = true;
            } else
                if (i == p3 && originalCentroids == km.centroids && this instanceof FastThreePlane) {
                    centroids[i].circle = true;
                } else
                    centroids[i].circle = false;
                
        }
        if (colorLegend != null)
            colorLegend.circles = getCircles();
    }
    
    /**
     * Sets each similarity line's color from the RNG display switches; a null color leaves the
     * line undrawn. With neither switch on, or with two clusters or fewer, every line is cleared.
     */
    public void assignColorsToLines() {
        for (int i = 0; i < similarityLines.length; i++) {
            Line l = similarityLines[i];
            if (!showRNG && !showRNG2 || km.nclusters <= 2)
                l.c = null;
            else {
                // The first color is chosen from the switches alone: pink when both are on and the
                // line is RNG1, cyan when only RNG is on, and yellow otherwise.
                if (showRNG && showRNG2 && l.RNG1) 
                    l.c = Color.pink;
                else
                    if (showRNG && !showRNG2)
                        l.c = Color.cyan;
                    else
                        l.c = Color.yellow;
                // The color is kept only if the line passes the active tests: both RNG1 and RNG2
                // when both switches are on, RNG1 when only RNG is on, and RNG2 when RNG2 is on.
                // For example, with both on, a line that is RNG1 but not RNG2 is first made pink
                // and then cleared.
                if (showRNG && showRNG2 && l.RNG1 && l.RNG2 || showRNG && !showRNG2 && l.RNG1 || showRNG2 && l.RNG2) {
                    
                } else
                    l.c = null;
            }
        }
        
    }
    
    /**
     * Group membership is refreshed first in group mode because getColorAssignment reads
     * groupMembership; brushed points are recolored afterward so their highlight wins. This needs
     * initialize to have run, since it reads redFlag.
     */
    public void assignColorsToPoints() {
        if (colorLegend != null && colorLegend.type == ColorDisplay.GROUP)
            getGroupMembership();
        for (int i = 0; i < km.ndata; i++) 
            data[i].color = getColorAssignment(i);
        for (int i = 0; i < brushedPoints.size(); i++)
            data[brushedPoints.myElementAt(i)].color = foregroundColor;
        for (int i = 0; i < km.nclusters; i++) {
            centroids[i].color = getCentroidsColor(i);
            // A centroid counts as having data only when initialize did not flag its cluster as
            // below the minimum size.
            centroids[i].hasData = !redFlag[i];
            
        }
    }
    
    public void blinkCentroids() {
    }
    
    /**
     * Returns the largest x value (axis 0) or y value (any other axis), taken from old values when
     * isOld is set. A null array yields -Float.MAX_VALUE so that max3 in calcRatios ignores a
     * hidden category.
     */
    public float calcMax(Point [] data, int axis,  boolean isOld) { 
        
        if (data == null)
            return -Float.MAX_VALUE;
        float value = 0;
        if (axis == 0) {
            // The scan is seeded with the first element and then compares every element, the first
            // included.
            value =  data[0].xValue;
            if (isOld)
                value =  data[0].oldxValue;
            for (int i = 0; i < data.length; i++) {
                if (data[i] == origin && !origin.visible)   //  an invisible origin is excluded, as in calcMin
                    continue;
                if (!isOld && data[i].xValue > value) 
                    value = data[i].xValue;                
                if (isOld && data[i].oldxValue > value) 
                    value = data[i].oldxValue;                
            }
            return value;
        } 
        value =  data[0].yValue;
        if (isOld)
            value =  data[0].oldyValue;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == origin && !origin.visible)
                continue;
            if (!isOld && data[i].yValue > value) 
                value = data[i].yValue;                
            if (isOld && data[i].oldyValue > value) 
                value = data[i].oldyValue;                
        }
        return value;
    } 
    
    /**
     * Returns the smallest x or y value, current or old. Like calcMax, this skips the origin
     * while it is invisible, so a hidden origin never drags the lower bound down to zero.
     */
    public float calcMin(Point [] data, int axis,  boolean isOld) { 
        // A null array yields Float.MAX_VALUE, the counterpart of calcMax, so min3 ignores a
        // category that is not shown.
        if (data == null)
            return Float.MAX_VALUE;
        float value = 0;
        if (axis == 0) {
            value =  data[0].xValue;
            if (isOld)
                value =  data[0].oldxValue;
            for (int i = 0; i < data.length; i++) {
                if (data[i] == origin)   //  an invisible origin is excluded from the min calculation
                    if (!origin.visible)
                        continue ;                
                if (!isOld && data[i].xValue < value) 
                    value = data[i].xValue;                
                if (isOld && data[i].oldxValue < value) 
                    value = data[i].oldxValue;                
            }
            return value;
        } 
        else {
            value =  data[0].yValue;
            if (isOld)
                value =  data[0].oldyValue;
            for (int i = 0; i < data.length; i++) {
                if (data[i] == origin) 
                    if (!origin.visible)
                        continue ;                
                
                if (!isOld && data[i].yValue < value) 
                    value = data[i].yValue;                
                if (isOld && data[i].oldyValue < value) 
                    value = data[i].oldyValue;                
            }
            return value;
        }
    } 
    
    /**
     * Computes the current and old bounds over the categories being shown, squares up the ranges
     * so one data unit covers the same number of pixels on both axes, and turns them into
     * units-per-pixel ratios. Example: x from 0 to 10 and y from 2 to 6 gives ymax 12, then hratio
     * 10/370 and vratio 10/380 with the default sizes.
     */
    public void calcRatios() {
        // Lets the attached display button refresh before the new range is computed.
        if (db != null)
            db.update();
        
        Point [] dd = data;   // data to be used in range calculation  
        
        Centroid [] cc = centroids;
        
        Point [] oo = ordinals;  
        
        // Hidden categories are replaced by null so their calcMax and calcMin results fall out of
        // max3 and min3.
        if (!showOrdinals)
            oo = null;
        
        if (!showPoints) 
            dd = null;
        if (!showClusters)
            cc = null;
        
        xmax = max3( calcMax(dd, 0,  false), calcMax(cc, 0, false), calcMax(oo, 0, false));
        ymax = max3( calcMax(dd, 1,  false), calcMax(cc, 1, false), calcMax(oo, 1, false));
        xmin = min3( calcMin(dd, 0,  false), calcMin(cc, 0, false), calcMin(oo, 0, false));
        ymin = min3( calcMin(dd, 1,  false), calcMin(cc, 1, false), calcMin(oo, 1, false));
        
        xmaxold = max3( calcMax(dd, 0,  true), calcMax(cc, 0, true), calcMax(oo, 0, true));
        ymaxold = max3( calcMax(dd, 1,  true), calcMax(cc, 1, true), calcMax(oo, 1, true));
        xminold = min3( calcMin(dd, 0,  true), calcMin(cc, 0, true), calcMin(oo, 0, true));
        yminold = min3( calcMin(dd, 1,  true), calcMin(cc, 1, true), calcMin(oo, 1, true));
        
        float xrange = xmax - xmin;
        float yrange = ymax - ymin;
        float xrangeold = xmaxold - xminold;
        float yrangeold = ymaxold - yminold;
        
        // The smaller range is stretched upward from its minimum to the larger one; the minimum
        // itself never moves.
        if (xrange > yrange)   // equalize so that aspect ratio is really true 
            ymax = ymin + xrange;
        else
            xmax = xmin + yrange;
        if (xrangeold > yrangeold)   
            ymaxold = yminold + xrangeold;
        else
            xmaxold = xminold + yrangeold;
        
        hratio = (xmax-xmin)/hwholespace;       
        vratio = (ymax-ymin)/vwholespace;
        oldhratio = (xmaxold-xminold)/hwholespace;
        oldvratio = (ymaxold-yminold)/vwholespace;  
    }
    
    /**
     * Three-dimensional tours are built with the centroid distance matrix, which
     * computeRNGDistances must already have filled.
     */
    public void calculateTour(int spacing, int minPlotDims) {   
        if (minPlotDims == 3) {
            tour = new Tour(spacing, minPlotDims, distances);
        } else
            tour = new Tour(spacing, minPlotDims); 
    }
    
    /**
     * Compares the squared offset with 20, so (4,2) counts as close (16+4=20) while (5,0) does not
     * (25).
     */
    public boolean close(int x1, int y1, int x2, int y2) {  // whether point 2 is near point 1
        int xdist = x2 - x1;
        int ydist = y2 - y1; 
        return xdist*xdist + ydist*ydist <= 20; // 4 or 5 pixels away is considered near
    }
    
    public void componentHidden(ComponentEvent ce) {
        
    }
    
    public void componentMoved(ComponentEvent ce) {
        
    }
    
    public void componentResized(ComponentEvent ce) {
        
    }
    
    public void componentShown(ComponentEvent ce) {
        
    }
    
    /**
     * Fills a symmetric matrix over the centroids stored by updateClustering; the diagonal keeps
     * the zero of the new array.
     */
    public void computeOriginalDistances() {   // computed between the original centroids
        if (originalCentroids == null)
            return;
        originalDistances = new float[originalCentroids.length][originalCentroids.length];
        for (int i = 0; i < originalCentroids.length; i++)
            for (int j = i + 1; j < originalCentroids.length; j++) {
                originalDistances[i][j] = distance(originalCentroids[i], originalCentroids[j]);
                originalDistances[j][i] = originalDistances[i][j];
            }
    }
    
    /**
     * Fills the symmetric distance matrix from the centroids' dense values and tracks the minimum
     * and the mean over the n(n-1)/2 distinct pairs, for example 6 pairs with 4 centroids, then
     * classifies the lines. createSimilarityLines must have run first, since the lines are written
     * into.
     */
    public void computeRNGDistances() {
        distances = new float[km.centroids.length][km.centroids.length];
        avgdistance = 0;
        int count = 0;
        mindistance = Float.MAX_VALUE;
        
        for (int i = 0; i < km.centroids.length; i++)
            for (int j = i + 1; j < km.centroids.length; j++) {
                distances[i][j] = distance(centroids[i].denseValue, centroids[j].denseValue);
                distances[j][i] = distances[i][j];
                avgdistance += distances[i][j];
                if (distances[i][j] < mindistance) 
                    mindistance = distances[i][j];
                count++;
            }
        avgdistance /= count;
        computeRNGMatrix();
    }
    
    /**
     * Sets two flags on each pair's line. RNG1 holds when the pair is closer than min + (avg -
     * min) * RNGpercentage; for example min 2, avg 6 and 0.5 give a threshold of 4, so a distance
     * of 3.5 qualifies. RNG2 is the relative-neighborhood test described below.
     */
    public void computeRNGMatrix() {
        // Starting at -1 and pre-incrementing makes the index follow the same pair order in which
        // createSimilarityLines filled the array.
        int count = -1;
        for (int i = 0; i < km.centroids.length; i++)
            for (int j = i + 1; j < km.centroids.length; j++) {
                Line l = similarityLines[++count];
                if (distances[i][j] < mindistance + (avgdistance - mindistance)*RNGpercentage )
                    l.RNG1 = true;
                else
                    l.RNG1 = false;
                // The pair stays an RNG2 edge unless some third centroid is closer to both ends
                // than they are to each other; for example, distances 5 between i and j, 3 from i
                // to k and 4 from j to k remove the edge.
                l.RNG2 = true;
                for (int k = 0; k < km.centroids.length; k++)
                    if (k != i && k != j && distances[i][k] < distances[i][j] && distances[j][k] < distances[i][j])
                        l.RNG2 = false;
                
            }
        assignColorsToLines();
    }
    
    /**
     * Reports whether any group in the vector already holds the value; findCliques uses it to
     * start a new group only from centroids not yet placed.
     */
    public boolean contains(Vector groups, int val) {
        for (int i = 0; i < groups.size(); i++)
            if (((MyIntVector)groups.elementAt(i)).myContains(val)) 
                return true;
        return false;
    }
    
    /**
     * Calls copyValues on every data point and centroid, and on the ordinals when present.
     */
    public void copyValues() {
        for (int i = 0; i < data.length; i++)
            data[i].copyValues();
        for (int i = 0; i < centroids.length; i++) 
            centroids[i].copyValues();
        if (ordinals != null)
            for (int i = 0; i < ordinals.length; i++)  
                ordinals[i].copyValues();
    }
    
    /**
     * Creates one Line per unordered centroid pair, n choose 2 in total; for example, 4 centroids
     * give 6 lines in the order (0,1), (0,2), (0,3), (1,2), (1,3), (2,3).
     */
    public void createSimilarityLines() {
        similarityLines = new Line[Util.choose(km.centroids.length,2)];
        int count = -1;
        for (int i = 0; i < km.centroids.length; i++) 
            for (int j = i + 1; j < km.centroids.length; j++) 
                similarityLines[++count] = new Line(centroids[i], centroids[j]);
    }
    
    /**
     * Describes legend entry cc in one of three ways, depending on the legend type: a class is
     * described across clusters, a group or a cluster across class values. It builds counts in
     * comps, converts them to proportions, and shows a text window when a distribution text was
     * built and a pie chart otherwise.
     */
    public void describeClassRelationship(int cc) {
        String classVals [] = null; 
        float comps [] = null;
        String title = ""; 
        String label = "";
        int desc = 0;    // 1 if the entries are cluster names, 0 if they are class values
        String dist = "";
        // Class mode: highlights the points of class cc and, for each cluster, counts the members
        // of that class. desc is 1 because the resulting entries are labelled with cluster names.
        if (colorLegend.type == ColorDisplay.CLASS) {
            enlargeClassPoints(cc);
            title = km.classValues[selectedClass][cc];
            desc = 1;
            comps = Util.emptyFloat(km.nclusters);
            dist = "Distribution within each Cluster:\n";
            for (int j = 0; j < km.nclusters; j++) {
                Vector cls = km.getClusterClasses(j);
                for (int k = 0; k < cls.size(); k++) {
                    int [] c = (int [])cls.elementAt(k);
                    if (c[selectedClass] == cc) 
                        comps[j] += 1;  
                }
                // Adds one line giving the share of cluster j that belongs to class cc; for
                // example, 5 of 20 members reads as 25 percent.
                dist += Util.makePercentage(comps[j]/km.getClusterSize(j)) + " of " + km.getClusterNames()[j] + " is " + title + "\n";
            }
        } else  
            if (colorLegend.type == ColorDisplay.GROUP) {
                if (km.getClasses() == null)
                    return ;
                title = "Group " + cc;
                classVals = km.classValues[selectedClass];
                comps = Util.emptyFloat(classVals.length);
                MyIntVector members = (MyIntVector)cliques.elementAt(cc);
                for (int i = 0; i < members.size(); i++) {
                    int nn = members.myElementAt(i);
                    Vector mems = km.getClusterClasses(nn);
                    for (int j = 0; j < mems.size(); j++)
                        comps[((int [])mems.elementAt(j))[selectedClass]] += 1;  
                }
            } else {
                // Cluster mode: highlights the cluster's points; without class labels it only
                // opens the cluster description, and otherwise it counts the class values inside
                // the cluster.
                enlargePoints(cc);
                if (km.getClasses() == null) {
                    GUIStuff.describeCluster(this, cc);
                    return;
                }
                classVals = km.classValues[selectedClass];
                title = km.classNames[selectedClass] + " for " + km.getClusterNames()[cc];
                comps = Util.emptyFloat(classVals.length);
                Vector cls = km.getClusterClasses(cc);
                for (int i = 0; i < cls.size(); i++) {
                    int [] c = (int [])cls.elementAt(i);
                    comps[c[selectedClass]] += 1;  
                }
            }
        // The sorted order is used only by the text window; both displays receive the same
        // proportions, each being a count over the total, such as 3 and 1 becoming 0.75 and 0.25.
        int [] order = Util.sortedOrder(comps);
        float total = Util.add(comps);
        float [] props = Util.divide(comps, total);
        String [] s =  new String [props.length];
        for (int i = 0; i < props.length; i++) {
            if (desc == 0) {
                if (classVals != null)
                    label = classVals[i];
            } else
                label = km.getClusterNames()[i];
            s[i] = label + ":  " + Util.makePercentage(props[i] );
        }
        if (dist.equals(""))
            new PieChartWindow(title, props, s, ControlPanel.classColors);
        else
            new StringDisplayWindow(title, s, order, dist);
        // In cluster mode the cluster description is opened in addition to the pie chart.
        if (colorLegend.type == ColorDisplay.CLUSTER)
            GUIStuff.describeCluster(this, cc);
    }
    
    /**
     * Returns the squared pixel distance without a square root; for example, (0,0) to (3,4) gives
     * 25.
     */
    public float distance(int x1, int y1, int x2, int y2) {   // squared euclidean distance 
        int xdist = x2 - x1;
        int ydist = y2 - y1; 
        return xdist*xdist + ydist*ydist; 
    }
    
    /**
     * Dense rows fall through to the array version. For sparse rows, positions is walked in step
     * with i, so the positions must be ascending; a coordinate missing from the row counts as zero
     * and contributes v2[i] squared. Example: positions [1], data [3] and v2 [2,1] give 4 + 4 = 8,
     * and the result is about 2.83.
     */
    public float distance(SparseMatrixRow v1, float [] v2) {   // euclidean distance 
        float sum = 0;
        int pos = 0;
        if (!v1.sparse)
            return distance(v1.data, v2);
        for (int i = 0; i < v2.length; i++) {
            if (pos < v1.positions.length &&  v1.positions[pos] == i) {
                sum += (float)Math.pow(v1.data[pos] - v2[i], 2);
                pos++;
            }
            else 
                sum += v2[i]*v2[i];
        }
        return (float)Math.sqrt(sum);
    }
    
    /**
     * Like the sparse version above, except that a coordinate missing from the row adds v1Max[i]
     * as it is, without squaring it here.
     */
    public float distance(SparseMatrixRow v1, float [] v2, float v1Max[]) {   // euclidean distance 
        float sum = 0;
        int pos = 0;
        for (int i = 0; i < v2.length; i++) {
            if (pos < v1.positions.length &&  v1.positions[pos] == i) {
                sum += (float)Math.pow(v1.data[pos] - v2[i], 2);
                pos++;
            }
            else 
                sum += v1Max[i];
        }
        return (float)Math.sqrt(sum);
    }
    
    /**
     * Loops over v1's length, so v2 must be at least as long as v1.
     */
    public float distance(float [] v1, float[] v2) {   // euclidean distance 
        float sum = 0;
        
        for (int i = 0; i < v1.length; i++) 
            sum += (float)Math.pow(v1[i] - v2[i], 2);
        return (float)Math.sqrt(sum);
    }
    
    /**
     * Draws both axes from the pixel position of the data origin: the vertical one up to the top
     * margin and the horizontal one right to the edge of the plotting area.
     */
    public void drawAxes(Graphics g) {
        
        int ox = Math.round(translateX(0));
        int oy = Math.round(translateY(0));
        
        g.setColor(foregroundColor);
        g.drawLine(ox, oy, ox, topmargin);    
        g.drawLine(ox, oy, width, oy);    
    }
    
    public void drawDividingLines(Graphics g) {
        
    }
    
    /**
     * Score of the current projection; the no-argument form is declared for subclasses.
     */
    public abstract float energy();
    
    /**
     * Score of the projection onto the given axes; findBestPlane calls this once per tour plane.
     */
    public abstract float energy(int n1, int n2, int attr3);
    
    /**
     * Enlarges exactly the points whose class in the selected class column equals cc and shrinks
     * all others, then repaints.
     */
    public void enlargeClassPoints(int cc) {
        for (int i = 0; i < data.length; i++) {
            if (km.getClasses()[i][selectedClass] == cc) 
                data[i].enlarged = true;
            else
                data[i].enlarged = false;   
        }
        plot.repaint();  
        
    }
    
    /**
     * Enlarges exactly the points assigned to cluster cc and shrinks the rest, then repaints.
     */
    public void enlargePoints(int cc) {
        for (int i = 0; i < data.length; i++) 
            if (km.getClusterMembership()[i] == cc) 
                data[i].enlarged = true;
            else
                data[i].enlarged = false;
        plot.repaint();
        
    }
    
    /**
     * Returns the index of the tour plane with the highest energy, or -1. Energies are computed
     * once and cached; since max starts at 0, a plane scoring zero or less is never chosen, and if
     * none scores higher the result is -1.
     */
    public int findBestPlane() {  
        int a1 = 0,a2 = 0,a3 = 0;
        int best = -1;
        float max = 0;
        if (tourEnergyValues == null) {
            tourEnergyValues = new float[tour.length];   // compute energy values for each plane
            long start = System.currentTimeMillis();  // see how long it takes to get one
            for (int i = 0; i < tour.length; i++) {
                a1 = tour.points[i][0];
                a2 = tour.points[i][1];
                // a3 stays 0 for two-axis planes.
                if (tour.points[i].length > 2)
                    a3 = tour.points[i][2];
                tourEnergyValues[i] = energy(a1, a2, a3);
                // The time of the first plane is used to estimate the whole run; for example, 0.05
                // seconds for each of 2000 planes gives 100 seconds, which exceeds 60 and asks the
                // user, and declining clears the partial cache.
                if (i == 0) {
                    float tdelta = (float)(System.currentTimeMillis() - start)/(float)1000;
                    if (tdelta*tour.length > 60 && !PromptBoolean.askForBoolean(new Frame(), "Warning", "This operation will take " + Math.round(tdelta*tour.length) + " seconds.  Proceed?")) {
                        tourEnergyValues = null;
                        return -1;
                    }
                }
            }
        }
        for (int i = 0; i < tourEnergyValues.length; i++)
            if (tourEnergyValues[i] > max) {           // find max
                best = i;
                max = tourEnergyValues[i];
            }
        return best;
    }
    
    /**
     * Splits the centroids into connected groups over RNG1 lines. Each centroid is put into
     * exactly one group, because a new group starts only from a centroid that no earlier group
     * holds.
     */
    public void findCliques() {
        cliques = new Vector();
        for (int i = 0; i < km.centroids.length; i++) 
            if (!contains(cliques, i)) {                
                MyIntVector clique = new MyIntVector();
                clique.addElement(i);
                findCliques(clique);
                cliques.addElement(clique);
            }
        
    }
    
    /**
     * Depth-first growth: takes the neighbors of the most recently added member and, for each one
     * not yet in the group, adds it and recurses from it, so every centroid reachable through RNG1
     * lines ends up in the group.
     */
    public void findCliques(MyIntVector clique) {
        MyIntVector neighbors = findNeighbors(clique.myElementAt(clique.size() - 1));
        for (int i = 0; i < neighbors.size(); i++) {
            int item = neighbors.myElementAt(i);
            if (!clique.myContains(item)) {
                clique.addElement(item);
                findCliques(clique);
            }
        }
    }
    
    /**
     * Scans all pairs in line order and collects the other end of each RNG1 line that touches
     * centroid n.
     */
    public MyIntVector findNeighbors(int n) {
        MyIntVector retVal = new MyIntVector();
        int count = -1;
        for (int i = 0; i < km.centroids.length; i++) 
            for (int j = i + 1; j < km.centroids.length; j++) {
                Line l = similarityLines[++count];
                if (j == n && l.RNG1)
                    retVal.addElement(i);
                else
                    if (i == n && l.RNG1)
                        retVal.addElement(j);
            }
        return retVal;
    }
    
    /**
     * In group mode a centroid takes the color of the clique that holds it, in cluster mode the
     * color of its own index, and otherwise, or with no legend, the default point color.
     */
    public Color getCentroidsColor(int cIndex)  {
        if (colorLegend == null)
            return Point.DEFAULTCOLOR;
        if (colorLegend.type == ColorDisplay.GROUP) {
            for (int i = 0; i < cliques.size(); i++) {
                MyIntVector clique = (MyIntVector)cliques.elementAt(i);
                if (clique.myContains(cIndex))
                    return colorLegend.getClassColor(i);
            }
        } else
            if (colorLegend.type == ColorDisplay.CLUSTER)
                return colorLegend.getClassColor(cIndex);
        return Point.DEFAULTCOLOR;
    }
    
    /**
     * Copies each centroid's circle flag into a new array sized to the centroid count, for the
     * legend.
     */
    public boolean [] getCircles() {
        boolean [] circles = new boolean[km.centroids.length];
        for (int i = 0; i < circles.length; i++)  
            circles[i] = centroids[i].circle;
        return circles;
    }
    
    /**
     * Chooses a point's color by legend type: by group, which requires groupMembership to be
     * filled, as assignColorsToPoints ensures; by its value in the selected class column; or by
     * its cluster.
     */
    public Color getColorAssignment(int dataID) {   // determine the color for a point
        if (colorLegend == null)
            return foregroundColor;
        if (colorLegend.type == ColorDisplay.GROUP)
            return colorLegend.getClassColor(groupMembership[dataID]);
        else
            if (colorLegend.type == ColorDisplay.CLASS)  {
                int cc = km.getClasses()[dataID][selectedClass];
                return colorLegend.getClassColor(cc);
            }
        return colorLegend.getClassColor(km.getClusterMembership()[dataID]);
    }
    
    public abstract void getDataValues();  // get values from the dataset to compute distances 
    
    public Frame getFrame() {   // get the main frame this plot is inside by a loop of getParent's
        Component myp = plot;
        while (!(myp instanceof Frame)) {
            myp = myp.getParent();
        }
        return (Frame)myp;
    }
    
    /**
     * Maps every data point to the index of the clique holding its cluster. The array is allocated
     * once, and the cliques are computed only if they are still missing.
     */
    public int [] getGroupMembership() {
        if (groupMembership == null) 
            groupMembership = new int[km.ndata];
        if (cliques == null)
            findCliques();
        for (int i = 0; i < groupMembership.length; i++) {
            int cluster = km.getClusterMembership()[i];
            for (int j = 0; j < cliques.size(); j++) {
                MyIntVector clique = (MyIntVector)cliques.elementAt(j);
                // Cliques do not overlap, so at most one of them matches.
                if (clique.myContains(cluster)) 
                    groupMembership[i] = j;
            }
        }
        return groupMembership;
    }
    
    public ColorDisplay getLegend() {
        return colorLegend;
    }
    
    public MyCanvas getPanel() {
        return plot;
    }
    
    public MyCanvas getPlot() {
        return plot;
    }
    
    public int getWidth() {
        return width;
    }
    
    /**
     * Reacts to a click on legend entry cc, where -1 means no entry. A running tour is only asked
     * to stop; Shift recolors the entry, Control opens a window with the cluster's name tree, and
     * a plain click describes the entry or clears the highlighting.
     */
    public synchronized void handleLegendClick(MouseEvent me, int cc) {
        if (!enableLegendClick)
            return;
        if (touring) {
            stopTourSoon();
            return;
        }
        if (me.isShiftDown()) {
            if (cc > -1) {
                Color c = CV.promptForColor(new Frame(), "Select a New Color");
                CV.setColor(this, cc, c);
            }
            return;
        } else if (me.isControlDown() && cc > -1) {
            Container poplist = ClusterManipulation.nameTree(km, cc);
            myFrame mf = new myFrame();
            mf.setLayout(new GridLayout(1, 1, 10, 10));
            mf.setBackground(Color.gray);
            mf.setTitle(km.clusterNames[cc]);
            ScrollPane sp = new ScrollPane();
            sp.add(poplist);
            mf.add(sp);
            mf.pack();
            java.awt.Dimension size = poplist.getPreferredSize();
            System.out.println("width = " + size.width);
            // The window takes the tree's preferred width plus 25 pixels, with a fixed height of
            // 500.
            mf.setSize(size.width + 25, 500);
            mf.show();
            return;
        }
        if (cc > -1) 
            describeClassRelationship(cc);
        else
            unEnlargePoints();
    }
    
    /**
     * Reacts to a click on the plot; cc is the index of the centroid hit, or negative. While
     * touring the click only asks the tour to stop, and in brushing mode it is ignored.
     */
    public synchronized void handlePlotClick(MouseEvent me, int cc) {
        int x = me.getX();
        int y = me.getY();
        if (touring) {
            stopTourSoon();
            return;
        }
        if (brushing)
            return;
        
        // Point picking runs only when there is no blow-up view; the points near the click are
        // charted and the brush list is then emptied, so the next click starts fresh.
        if (clickPoints && blowUp == null) {
            for (int i = 0; i < data.length; i++) 
                if (close((int)data[i].x, (int)data[i].y, x, y)) 
                    brushedPoints.addElement(i);
            if (brushedPoints.size() > 0) {
                CV.drawPointsChart(this, brushedPoints.makeArray()); 
                brushedPoints = new MyIntVector();
            }
        }
        plot.repaint();   
        
        if (!enableClick)
            return;
        // Clicks on the origin marker are not passed on as centroid clicks.
        if (cc >= 0)                
            if (centroids[cc] != origin)
                ControlPanel.dotClick(cc, this, me.isShiftDown()); 
            
            
    }
    
    /**
     * Builds a new popup on every right click with the items that make sense at the moment: tour
     * items only with more than one tour plane, Blow Up only in dot mode, Undo only when a
     * previous clustering exists, and the normalizing items only for users who are not novices.
     */
    public synchronized void handleRightClick(MouseEvent me) {
        if (!enableRightClick)
            return;
        int x = me.getX();
        int y = me.getY();
        if (touring) {
            stopTourSoon();
            return;
        }
        // Check states are copied from the ControlPanel first, so the popup shows the current
        // display mode.
        synchronizePopupMenus();
        PopupMenu popup = new PopupMenu();
        // The shared items are still attached to the previous popup, which is found through
        // refresh's parent and removed before the shared items are added to the new one.
        if (refresh.getParent() != null)   // drops the last right click's popup from the canvas
            plot.remove((PopupMenu) refresh.getParent());
        plot.add(popup);
        
        popup.add(refresh);
        if (tour != null && tour.length > 1)
            popup.add(startTheTour);
        
        popup.add(rotate);
        popup.add(generateNames);
        
        popup.add(new MenuItem("-"));
        
        if (normal.getState())
            popup.add(zoomin);
        popup.add(stats);
        
        if (tour != null && tour.length > 1) {
            popup.add(graphArray);
        }
        popup.add(selectAxes);
        popup.add(new MenuItem("-"));
        
        if (oldkm != null)
            popup.add(undo);
        popup.add(recluster);        
        if (km.nclusters > 2)
            popup.add(reduceClusters);        
        popup.add(increaseClusters);
        
        if (!noviceUser) {
            popup.add(normalize);
            popup.add(unitize);        
        }
        popup.add(new MenuItem("-"));
        popup.add(normal);
        popup.add(density);
        popup.add(contour);
        popup.add(new MenuItem("-"));
        popup.add(drawAxes);
        popup.add(showOrigin);
        // The checkbox is set from the stored flag, so it matches whether the outliers are
        // currently shown.
        showOutliers.setState(outliersDisplayed);
        popup.add(showOutliers);
        
        popup.show(plot, x, y);
    }
    
    /**
     * Clears the outlier flag on every point; callers repaint afterward.
     */
    public void hideOutliers() {  // clear the outlier flag of each point
        for (int i = 0; i < data.length; i++) 
            data[i].outlier = false;   
        outliersDisplayed = false;
    }
    
    /**
     * Prepares the plot for the current clustering and runs again only after updateClustering
     * clears the flag. km must already be set, since the cluster flags, similarity lines and
     * distances are all sized from it.
     */
    public void initialize() {
        if (initialized)
            return;  // initialize only once
        initialized = true;
        
        
        // Listener registration and canvas creation happen only the first time, so later calls
        // never attach the same listener twice.
        if (plot == null) {
            refresh.addActionListener(this);
            zoomin.addActionListener(this);
            graphArray.addActionListener(this);
            selectAxes.addActionListener(this);
            normal.addItemListener(this);
            unitize.addActionListener(this);
            normalize.addActionListener(this);
            undo.addActionListener(this);
            generateNames.addActionListener(this);
            recluster.addActionListener(this);
            reduceClusters.addActionListener(this);
            increaseClusters.addActionListener(this);
            startTheTour.addActionListener(this);
            rotate.addActionListener(this);
            stats.addActionListener(this);
            
            drawAxes.addItemListener(this);
            showOrigin.addItemListener(this);
            showOutliers.addItemListener(this);
            density.addItemListener(this);
            contour.addItemListener(this);
            
            plot = new MyCanvas(this);
            plot.setBackground(backgroundColor);
            plot.simpleSetSize(width + legendWidth,height);
            plot.addMouseMotionListener(this); 
            mca = new MouseClickAnalyzer(this, this); //setting the event listener
            plot.addMouseListener(mca);  
        }
        fm = plot.getFontMetrics(thefont);
        showClusters = ControlPanel.showClusters.getState();
        showPoints = ControlPanel.showPoints.getState();
        showGlyphs = ControlPanel.showGlyphs.getState();
        squaredTour = ControlPanel.squareTour.getState();
        showCluster = new boolean[km.nclusters];
        for (int i = 0; i < km.nclusters; i++)
            showCluster[i] = true;
        if (origin != null)
            origin.visible = showOrigin.getState();
        brushing = ControlPanel.brushOn.getState();
        RNGpercentage = (float)ControlPanel.percentInput.getValue()/(float)100;
        showRNG = ControlPanel.showRNG.getState();
        showRNG2 = ControlPanel.showRNG2.getState();
        // A centroid is flagged when its index is past the cluster count or its cluster has fewer
        // members than the minimum size; for example, with a minimum of 5, a cluster of 3 is
        // flagged.
        redFlag = new boolean[km.centroids.length];
        for (int i = 0; i < redFlag.length; i++) {
            if (km.nclusters > i && km.getClusterSize(i) >= ControlPanel.minSize)  
                redFlag[i] = false;
            else
                redFlag[i] = true;
        }
        
        // When the clustering has changed since updateClustering, the original distances are
        // recomputed; otherwise they share the distances array as it stands before
        // computeRNGDistances below replaces it.
        if (originalCentroids != km.centroids && originalCentroids != null)
            computeOriginalDistances();
        else
            originalDistances = distances;
        
        hwholespace = width - (leftmargin + rightmargin);
        vwholespace = height - 2*topmargin;
        // The lines must exist before computeRNGDistances, because computeRNGMatrix writes the RNG
        // flags into them.
        createSimilarityLines();
        computeRNGDistances();
        
    }
    
    /**
     * Switches to dark drawing on white and pushes the new foreground color to the legend and the
     * origin marker.
     */
    public void invertColors() {
        backgroundColor = Color.white;
        foregroundColor = Color.black;
        if (colorLegend != null) {
            colorLegend.foregroundColor = foregroundColor;
        }
        if (origin != null)
            origin.color = foregroundColor;
    }
    
    /**
     * Handles the popup's check items. A display-mode item switches the mode through CV and
     * mirrors the choice onto the ControlPanel, and synchronizePopupMenus then copies the states
     * back, so exactly one mode stays checked in both places.
     */
    public void itemStateChanged(ItemEvent ie) {
        Object target = ie.getSource();
        if (density == target) {
            CV.setModeDensity(this); 
            ControlPanel.normal.setState(false);            
            ControlPanel.contour.setState(false);
            ControlPanel.density.setState(true);
        } else
            if (contour == target) {
                CV.setModeContour(this);
                ControlPanel.normal.setState(false);
                ControlPanel.contour.setState(true);
                ControlPanel.density.setState(false);
            } else
                if (normal == target) {
                    CV.setModeNormal(this);
                    ControlPanel.normal.setState(true);
                    ControlPanel.contour.setState(false);
                    ControlPanel.density.setState(false);
                } else
                    
                    if (showOutliers == target) {
                        // Outlier toggles repaint this plot and its blow-up, then return before
                        // menu synchronization, which they do not need.
                        if (showOutliers.getState()) {
                            showOutliers();
                        } else {
                            hideOutliers();
                        }
                        plot.repaint();
                        if (blowUp != null)
                            blowUp.plot.repaint();
                        return;
                    } else
                        if (drawAxes == target) {
                            plot.repaint();
                        } else
                            if (showOrigin == target) {
                                if (origin != null)
                                    origin.visible = showOrigin.getState();
                                plot.repaint();
                            } else
                                System.out.println("I got to here and no one was selected");
        synchronizePopupMenus();
    }
    
    public void keyTyped(KeyEvent ke) {
        
    }
    
    /**
     * Returns the largest of the three values; calcRatios relies on it to skip the
     * -Float.MAX_VALUE that hidden categories produce.
     */
    public float max3(float val1, float val2, float val3) {
        float val = val1;
        if (val2 > val)
            val = val2;
        if (val3 > val)
            val = val3;
        return val;
    }
    
    /**
     * Returns the smallest of the three values, so a Float.MAX_VALUE from a hidden category never
     * wins.
     */
    public float min3(float val1, float val2, float val3) {
        float val = val1;
        if (val2 < val)
            val = val2;
        if (val3 < val)
            val = val3;
        return val;
    }
    
    /**
     * Dragging with Shift held does nothing. Outside brushing mode a drag moves or resizes the
     * zoom square; in brushing mode it picks up points under the pointer.
     */
    public void mouseDragged(MouseEvent me) {
        if (me.isShiftDown())
            return;
        Graphics g = plot.getGraphics();
        int x = me.getX();
        int y = me.getY();
        
        if (!brushing) {
            // Drags over the legend, to the right of the plotting area, are ignored.
            if (x > width)  
                return;
            // A drag that starts near the square's lower-right corner resizes it, and any other
            // drag moves its center to the pointer; the blow-up view is repainted too.
            if (zoomSquare != null && nearby(zoomSquare.x + zoomSquare.width, zoomSquare.y + zoomSquare.height, x, y)) {
                zoomSquare.resize(x, y);                
                plot.repaint(); 
                if (blowUp != null)
                    blowUp.plot.repaint();
            }  else  
                if (zoomSquare != null) {
                    zoomSquare.center(x, y);
                    plot.repaint();
                    if (blowUp != null)
                        blowUp.plot.repaint();
                }
            return;
        }               
        
        // Each point is brushed only once and is drawn right away in the foreground color, without
        // a full repaint.
        for (int i = 0; i < data.length; i++) 
            if (close((int)data[i].x, (int)data[i].y, x, y) && !brushedPoints.myContains(i)) {
                brushedPoints.addElement(i);
                data[i].color = foregroundColor;
                data[i].draw(g);
            }
    }
    
    /**
     * Shows a centroid's name and size while the pointer is within close range of it. On Windows
     * the label is a small yellow window placed at the centroid's screen position, and elsewhere
     * it is drawn straight onto the canvas.
     */
    public void mouseMoved(MouseEvent me) { 
        Graphics g = plot.getGraphics();
        boolean write = true;
        if (g == null)  
            return;
        g.setColor(foregroundColor);
        int x = me.getX();
        int y = me.getY();
        
        for (int i = 0; i < centroids.length; i++) {
            int cx = (int)centroids[i].x;           
            int cy = (int)centroids[i].y;
            
            if (close(cx, cy, x, y)) {
                write = false;
                clusterLabelDisplayed = true;
                if (Util.isWindows()) {
                    Component lab = null;
                    // Only one label window exists at a time; while it is open, no other label is
                    // created.
                    if (postit != null) 
                        return;
                    if (centroids[i] == origin)
                        lab = new Label("     " + "Origin"); 
                    else
                        lab = new Label("     " + km.clusterNames[i] + " (" + km.getClusterSize(i) + ")"); 
                    lab.setBackground(Color.yellow);
                    lab.setForeground(Color.black);
                    postit = new Window(getFrame());
                    postit.setLayout(new GridLayout(1, 1, 0, 0));
                    postit.add(lab);
                    java.awt.Point corner = plot.getLocationOnScreen();
                    postit.setLocation(corner.x + cx, corner.y + cy);
                    postit.pack();
                    postit.show();
                }
                else {
                    if (centroids[i] == origin)
                        g.drawString("Origin", cx, cy);
                    else
                        g.drawString(km.clusterNames[i] + " (" + km.getClusterSize(i) + ")", cx, cy);
                }
            }
        }
        // write stays true only if no centroid was near the pointer; the label is then removed by
        // disposing the window or, elsewhere, by repainting over the drawn text.
        if (write && clusterLabelDisplayed) {
            clusterLabelDisplayed = false;
            if (Util.isWindows()) {
                postit.dispose();
                postit = null;
            }
            else 
                plot.repaint();
            
        }
    }
    
    /**
     * Looser than close: the squared offset may reach 50, so (5,5) counts as nearby while (6,5),
     * at 61, does not.
     */
    public boolean nearby(int x1, int y1, int x2, int y2) {  
        int xdist = x2 - x1;
        int ydist = y2 - y1; 
        return xdist*xdist + ydist*ydist <= 50; 
    }
    
    /**
     * Restores light drawing on black and pushes the foreground color to the legend and the origin
     * marker.
     */
    public void normalColors() {
        backgroundColor = Color.black;
        foregroundColor = Color.white;
        if (colorLegend != null) {
            colorLegend.foregroundColor = foregroundColor;
        }
        if (origin != null)
            origin.color = foregroundColor;
    }
    
    /**
     * Draws the visible points, then the centroids and similarity lines, then the ordinals. A
     * non-null color forces every plain point to that color, as print does; otherwise each point
     * uses its own color.
     */
    public void plotPoints(Graphics g, Color c) {
        if (showPoints) 
            for (int i = 0; i < data.length; i++) {
                int cluster = km.getClusterMembership()[i];
                // Points of clusters switched off in showCluster are skipped.
                if (showCluster[cluster]) {
                    // Glyph mode draws the point's first class value when classes exist and its
                    // cluster index otherwise.
                    if (showGlyphs && km.getClasses() != null) {
                        data[i].drawString(g, km.getClasses()[i][0]);
                    } else if (showGlyphs)
                        data[i].drawString(g, cluster);
                    else
                        if (c == null)
                            data[i].draw(g);
                        else
                            data[i].draw(g, c);
                }
            }
        if (showClusters) {
            for (int i = 0; i < centroids.length; i++) 
                if (showGlyphs) {
                    centroids[i].drawString(g, i);
                } else
                    centroids[i].draw(g);
                // The similarity lines are drawn inside the showClusters block, so they disappear
                // together with the centroids.
                for (int i = 0; i < similarityLines.length; i++) 
                    similarityLines[i].draw(g);
            }
        if (showOrdinals && ordinals != null)
            for (int i = 0; i < ordinals.length; i++) 
                ordinals[i].draw(g);
            // Dividing lines are drawn only while redraw is set, which run clears during an
            // animation.
            if (redraw) {
                g.setColor(foregroundColor); 
                drawDividingLines(g);
            }
    }
    
    /**
     * Renders the plot in black onto a print page, frames the plotting area and prints the plot
     * name below it; nothing happens when no print job was given.
     */
    public void print(PrintJob pj, String pname) {
        if (pj != null) {
            Graphics pg = pj.getGraphics();
            pg.setColor(Color.black);
            pg.setFont(thefont);
            
            plotPoints(pg, Color.black);
            pg.setColor(Color.black);
            pg.drawRect(1,1,width-2,height-2);
            pg.drawString(plotName, leftmargin-10, height + 15); 
            pj.end();
        }
    }
    
    /**
     * Paints the canvas into an off-screen image of the canvas size and saves that image as a
     * bitmap file.
     */
    public void printToFile(String fileName) {
        Dimension dims = plot.getSize();
        Image bitmapImage = plot.createImage(dims.width, dims.height);
        Graphics g = bitmapImage.getGraphics();
        g.clearRect(0, 0, dims.width, dims.height);
        plot.paint(g);
        System.out.println("About to send a bitmap to the file: " + fileName);
        BMPFile obj = new BMPFile();
        obj.saveBitmap(fileName, bitmapImage, dims.width, dims.height);
    }
    
    /**
     * Subclasses recompute the projected values for the current axes here; callers run it before
     * recalcProps so that the new positions are based on fresh values.
     */
    public abstract boolean recalcData();
    
    /**
     * Turns proportion into blend weights and recomputes positions. At 0 the weights are 0 and 1,
     * showing only old values, and at pi/2 they are 1 and 0. At pi/4 both are about 0.707, or 0.5
     * each when squared.
     */
    public void recalcProps() {   // recalculate prop1 and prop2
        prop1 = (float)Math.sin(proportion);
        prop2 = (float)Math.cos(proportion);
        if (squaredTour) {
            prop1 *= prop1;
            prop2 *= prop2;
        }
        // Points and ordinals are repositioned only when they are shown, but centroids always are.
        if (showPoints)
            for (int i = 0; i < data.length; i++) 
                data[i].calculatePosition(); 
            if (showOrdinals && ordinals != null) 
                for (int i = 0; i < ordinals.length; i++) 
                    ordinals[i].calculatePosition(); 
                for (int i = 0; i < centroids.length; i++)  
                    centroids[i].calculatePosition();
    }
    
    /**
     * Rebuilds the legend for its current type: class values of the selected class column, one
     * group per clique, or cluster names with their circle flags. The class legend is also stored
     * in ControlPanel.classColors, which describeClassRelationship hands to its pie charts. Points
     * are then recolored and the plot is repainted.
     */
    public void recolorLegend() {
        ColorDisplay cd = null;
        if (colorLegend != null) {
            if (colorLegend.type == ColorDisplay.CLASS) {
                String classNames [] = km.classValues[selectedClass];   // pass which class we are looking at
                colorLegend = new ColorDisplay(classNames, plot, ColorDisplay.CLASS); 
                ControlPanel.classColors = colorLegend;                
            } else
                if (colorLegend.type == ColorDisplay.GROUP) {
                    findCliques();
                    String [] names = new String[cliques.size()];
                    for (int i = 0; i < names.length; i++)
                        names[i] = "Group " + i;
                    colorLegend = new ColorDisplay(names, plot, ColorDisplay.GROUP); 
                } else {
                    String [] names = new String[km.nclusters];
                    for (int i = 0; i < names.length; i++)
                        names[i] = km.getClusterNames()[i];
                    colorLegend = new ColorDisplay(names, plot, getCircles()); 
                } 
            } 
            if (colorLegend != null)
                colorLegend.foregroundColor = foregroundColor;
            assignColorsToPoints();
            plot.repaint();
        }
        
        /**
         * Paints one frame; redrawing is set for the duration. The zoom square, font and axes are
         * handled only while redraw is set, so a running animation paints just the points and the
         * legend.
         */
        public void redrawPlot(Graphics g) {
            redrawing = true;
            if (redraw) {
                g.setColor(foregroundColor);                  
                g.setFont(thefont);    
                if (colorLegend != null)
                    colorLegend.glyphs = showGlyphs;
                if (zoomSquare != null) {
                    zoomSquare.color = foregroundColor;
                    zoomSquare.draw(g);
                }
            }
            
            plotPoints(g,null);
            
            if (redraw && drawAxes.getState())
                drawAxes(g);
            if (colorLegend != null)  
                colorLegend.paint(g, width);
            if (colorLegend != null)  
                colorLegend.paint(g, width);
            redrawing = false;
        }
        
        /**
         * Empties the brush selection, restores the normal point colors and repaints this plot and
         * its blow-up.
         */
        public void resetBrush() {   // clears the brushed points
            brushedPoints = new MyIntVector();
            assignColorsToPoints();
            plot.repaint();
            if (blowUp != null)
                blowUp.plot.repaint();
        }
        
        /**
         * Jumps to the first tour plane with no animation: old and new axes are made equal and
         * proportion is set to 0. The cached plane energies are dropped at the end.
         */
        public void resetTour() {
            if (tour == null)
                return;
            int p[] = tour.points[0];
            p1 = p[0];
            p2 = p[1];
            if (p.length > 2)
                p3 = p[2];
            
            ControlPanel.updateTourInput(0);
            tour.position = 0;
            oldp1 = p1;
            oldp2 = p2;
            oldp3 = p3;
            proportion = 0;
            recalcData();
            recalcProps();
            recalcData();
            recalcProps();
            
            plot.repaint();
            tourEnergyValues = null;
        }
        
        /**
         * Animation loop on its own thread: each step waits animationPause milliseconds, moves
         * proportion one increment and repaints. It ends when touring is cleared, when a one-step
         * transition finishes, or when a backwards run reaches 0. redraw stays false for the whole
         * run.
         */
        public void run() {  // animates the transition between the old and the new axes
            redraw = false;
            while (touring) {
                try {  
                    Thread.sleep(animationPause);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (runBackwards)
                    proportion -= increment;
                else
                    proportion += increment;
                // Leaving the range from 0 to pi/2 ends the current transition, and proportion is
                // reset to 0.
                if (proportion < 0 || proportion > Math.PI/2) {
                    proportion = 0;
                    // Running backwards restores every point's earlier values and the old axes,
                    // then stops.
                    if (runBackwards) {
                        for (int i = 0; i < data.length; i++) 
                            data[i].revertValues();
                        for (int i = 0; i < km.centroids.length; i++)  
                            centroids[i].revertValues();
                        if (ordinals != null)
                            for (int i = 0; i < ordinals.length; i++) 
                                ordinals[i].revertValues();
                        p1 = oldp1;
                        p2 = oldp2;
                        p3 = oldp3;
                        recalcData();
                        break;
                    }
                    // Going forward, the reached axes become the old ones, so the next transition
                    // starts from here.
                    oldp1 = p1;
                    oldp2 = p2;
                    oldp3 = p3;
                    // One-step runs stop here; a continuous tour picks the next plane and keeps
                    // going.
                    if (runOnce) {
                        recalcData();
                        break;
                    } 
                    selectRandomly();
                    recalcData();
                }
                recalcProps();
                plot.repaint();
            }
            // Resets the flags so a later call starts cleanly, then repaints once with redraw on
            // so the axes and dividing lines return.
            redraw = true;
            runBackwards = false;
            touring = false;
            recalcProps();       
            plot.repaint();
            if (blowUp != null)
                blowUp.plot.repaint();
        }
        
        /**
         * Starts an animated change to the given axes. If a transition was stopped midway, that
         * transition is resumed instead and the arguments are ignored. Axes equal to the current
         * ones, or a repeated index, do nothing.
         */
        public void selectAxis(int a1, int a2, int a3) {   // for this you have to find the axes you're on and change them
            if (proportion != 0) {   // resume a tour that was stopped midway
                runOnce = true;
                touring = true;
                
                new Thread(this).start();
                return;
            } 
            if (p1 == a1 && p2 == a2 && p3 == a3)
                return;  // exit if the values are already selected
            
            if (a1 == a2 || a2 == a3 || a3 == a1)
                return;  // exit if two are the same
            oldp1 = p1;
            oldp2 = p2;
            oldp3 = p3;
            p1 = a1;
            p2 = a2;
            p3 = a3;
            proportion = 0;
            runOnce = true;
            touring = true;
            // recalcData runs before the thread starts, so the animation has both the old and the
            // new values to blend.
            recalcData();
            new Thread(this).start();
        }
        
        /**
         * Starts a continuous tour, with runOnce false, that keeps picking planes until it is
         * stopped. A new plane is picked first only when no transition is half done.
         */
        public void selectAxisRandomly() {
            if (tour == null)
                return;
            if (tour.length <= 1)
                return;
            touring = true;
            runOnce = false;
            if (proportion == 0) {
                selectRandomly();
                recalcData();
            }
            new Thread(this).start();
        }
        
        /**
         * Animates to the highest-energy plane, which may take a long computation the first time;
         * nothing happens when the search returns -1.
         */
        public void selectBestAxis() {
            if (tour == null || tour.length <= 1)
                return;
            int best = findBestPlane();
            if (best < 0)
                return;
            touring = true;
            runOnce = true;
            oldp1 = p1;
            oldp2 = p2;
            oldp3 = p3;
            ControlPanel.updateTourInput(best);
            int[] nextPoint = tour.points[best];
            p1 = nextPoint[0];
            p2 = nextPoint[1];
            if (nextPoint.length > 2) 
                p3 = nextPoint[2];
            proportion = 0;
            
            recalcData();
            new Thread(this).start();
            tour.position = best;
        }
        
        /**
         * Advances the tour and takes its next plane's axes; p3 keeps its value for two-axis
         * planes. The ControlPanel's tour field is updated to the new position.
         */
        public void selectRandomly() {
            int[] nextPoint = tour.getNextPoint();
            p1 = nextPoint[0];
            p2 = nextPoint[1];
            if (nextPoint.length > 2) 
                p3 = nextPoint[2];
            ControlPanel.updateTourInput(tour.position);
        }
        
        /**
         * Animates to tour plane n, which must be a valid index into tour.points.
         */
        public void selectTourPosition(int n) {
            if (tour == null || tour.length <= 1)
                return;
            touring = true;
            runOnce = true;
            oldp1 = p1;
            oldp2 = p2;
            oldp3 = p3;
            ControlPanel.updateTourInput(n);
            int[] nextPoint = tour.points[n];
            p1 = nextPoint[0];
            p2 = nextPoint[1];
            if (nextPoint.length > 2) 
                p3 = nextPoint[2];
            proportion = 0;
            recalcData();
            new Thread(this).start();
            tour.position = n;
        }
        
        /**
         * Writes one comma-separated line per centroid, tagged Centroid with the cluster name,
         * then one line per data point followed by the name of its cluster, using each object's
         * string form.
         */
        public void sendToFile(String fileName) {
            PrintWriter out = Util.openWriteFile(fileName);
            for (int i = 0; i < km.centroids.length; i++)
                out.println(centroids[i] + "," + "Centroid" + "," + km.getClusterNames()[i]);
            for (int i = 0; i < data.length; i++) {
                out.print(data[i] + "," + km.getClusterNames()[km.getClusterMembership()[i]]);
                out.println();
            }
            out.close();
        }
        
        public abstract void setAxes(int axes[]);
        
        /**
         * Fits the plot into wid by ht, keeping the legend at most a third of the width; for
         * example, wid 600 with a longest entry of 250 gives min(280, 200) = 200, and the entry
         * length becomes 170. Positions are recomputed only when the size actually changed and no
         * tour is running.
         */
        public void setMySize(int wid, int ht) {
            if (colorLegend != null) { 
                colorLegend.recalcLongest();
                legendWidth = Math.min(colorLegend.longest + 30, wid/3); 
                colorLegend.longest = legendWidth - 30; 
            } 
            
            if (width != wid - legendWidth || height != ht) {
                width = wid - legendWidth;
                height = ht;
                hwholespace = width - (leftmargin + rightmargin);
                vwholespace = height - 2*topmargin;
                if (!touring) {
                    recalcData();
                    recalcProps();
                }
            }
        }
        
        /**
         * Flags one outlier in each cluster of three or more members, as km.getClusterOutlier
         * reports it; callers repaint afterward.
         */
        public void showOutliers() {  // flag the outlier of each cluster with at least 3 members
            Graphics g = plot.getGraphics();
            for (int i = 0; i < km.centroids.length; i++) 
                if (km.getClusterSize(i) >= 3) {
                    int outlier = km.getClusterOutlier(i);
                    data[outlier].outlier = true;
                }
            outliersDisplayed = true;
        }
        
        /**
         * Ends the animation loop at its next check.
         */
        public void stopTour() {
            touring = false;
        }
        
        /**
         * Lets the transition in progress finish and then stops, because run exits once runOnce is
         * set and proportion passes pi/2.
         */
        public void stopTourSoon() {
            runOnce = true;
        }
        
        /**
         * Copies the ControlPanel's display-mode states onto this plot's popup check items.
         */
        public void synchronizePopupMenus() {
            normal.setState(ControlPanel.normal.getState());
            density.setState(ControlPanel.density.getState());    
            contour.setState(ControlPanel.contour.getState());
        }
        
        /**
         * Returns -1 here.
         */
        public float tourEnergy() {
            return -1;
        }
        
        /**
         * Maps an x value to a pixel column, using a minimum and a scale that are each blended
         * between old and new with prop1 and prop2. Example: prop1 1, xmin 0 and hratio 10/370
         * place x = 5 at 185 + 10 = 195.
         */
        public float translateX(float xval) {
            return (xval-(xmin*prop1+xminold*prop2))/(hratio*prop1+oldhratio*prop2) + leftmargin;
        }
        
        /**
         * Blends the point's new and old x with the same weights before mapping it.
         */
        public float translateX(Point d) {
            return translateX(d.xValue*prop1+d.oldxValue*prop2);
        }
        
        /**
         * Maps a y value to a pixel row counted from the bottom, because screen rows grow
         * downward. Example: ymin 0 and vratio 10/380 place y = 5 at 190 pixels up, which is row
         * 400 - 10 - 190 = 200.
         */
        public float translateY(float yval) {
            float fromBottom = (yval-(ymin*prop1+yminold*prop2))/(vratio*prop1+oldvratio*prop2);
            return height-topmargin-fromBottom;
        }
        
        public float translateY(Point d) {
            return translateY(d.yValue*prop1+d.oldyValue*prop2);
        }
        
        /**
         * Returns every point to normal size and repaints.
         */
        public void unEnlargePoints() {
            
            for (int i = 0; i < data.length; i++) 
                data[i].enlarged = false;
            plot.repaint(); 
        }
        
        /**
         * Sends a transition that was stopped midway back to its old axes; when no transition is
         * half done, it does nothing.
         */
        public void undoStep() {
            if (proportion != 0) {
                runBackwards = true;
                touring = true;
                new Thread(this).start();                
                return;
            } 
        }
        
        /**
         * Installs a new clustering and records its centroid array for the later reference checks.
         * It clears initialized so that initialize rebuilds the per-cluster state, and it flags
         * the new outliers again if outliers are being shown.
         */
        public void updateClustering(KMeans km) {
            originalCentroids = km.centroids;
            initialized = false;
            this.km = km;
            if (outliersDisplayed)
                showOutliers();
        }
        
        public void windowActivated(WindowEvent we) {
            
        }
        
        public void windowClosed(WindowEvent we) {
            
        }
        
        /**
         * Drops the zoom square and the blow-up link and stops any tour, so this plot no longer
         * repaints a closed view.
         */
        public void windowClosing(WindowEvent we) {
            zoomSquare = null;
            blowUp = null;
            touring = false;
            plot.repaint();
        }
        
        public void windowDeactivated(WindowEvent we) {
            
        }
        
        public void windowDeiconified(WindowEvent we) {
            
        }
        
        public void windowIconified(WindowEvent we) {
            
        }
        
        public void windowOpened(WindowEvent we) {
            
        }
        
    }
