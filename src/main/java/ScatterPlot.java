/*
 * Plots KMeans data points and centroids projected onto two attributes, p1 and p2, using
 * DotGraph's drawing and scaling. A Tour holds the axis pairs. The constructors, updateClustering
 * and setAxes each reset the axes and rebuild every point through initializeData, which then runs
 * recalcData and recalcProps. The origin is kept as an extra last centroid, so it is projected
 * along with the others. Axis labels come from the clustering's attribute names.
 */
import java.awt.Graphics;

public class ScatterPlot extends DotGraph
{
	String[] axisLabels;
	
	
	// no argument constructor
	public ScatterPlot( )
  {
  }
  
  // constructor given kmeans only
  public ScatterPlot(KMeans km)
  {
  	// No tour is given, so the axes start at attributes 0 and 1.
  	this(km,null);
  }
    	
  public ScatterPlot(KMeans km, Tour t)
  {
  	super( );
	originalCentroids = km.centroids; //centroids does not change
	this.axisLabels = km.attribNames;
	
	this.km = km;
	this.tour = t;	
	p1 = 0;
	p2 = 1;
	if (this.tour != null)
	{
	  // Starts from the tour's current axis pair instead of attributes 0 and 1.
	  int[] axes = this.tour.points[this.tour.position];
	  p1 = axes[0];
	  p2 = axes[1];
	}
	// oldp1 and oldp2 start equal to p1 and p2, as they do in updateClustering and setAxes.
	oldp1 = p1;
	oldp2 = p2;
	
	initializeData( );
	// A Tour over km.input_length is made here only when none was passed in.
	if (tour == null)
	{
	  tour = new Tour(km.input_length, 2);
	}
  }
  
  /**
   * Puts in a new clustering: the axes go back to 0 and 1, all points are rebuilt, and a new Tour
   * replaces the old one.
   */
  public void updateClustering(KMeans km)
  {
  	initialized = false;
  	
  	this.km = km;
    this.tour = null;
  	originalCentroids = km.centroids; //centroids does not change
  	p1 = 0;
  	p2 = 1;
  	oldp1 = p1;
  	oldp2 = p2;
  	initializeData( );
    tour = new Tour(km.input_length,2);
  }
  
  public void setAxes(int [] theAxes)
  {
  	initialized = false;
    p1 = theAxes[0]; 
    p2 = theAxes[1];
    oldp1 = p1;
    oldp2 = p2;
    proportion = 0;
    
    initializeData( );
    // A negative result from find is printed, then stored in tour.position and passed to
    // ControlPanel unchanged.
    int position = tour.find(theAxes);
    if (position < 0)
    	System.out.println("Tour position not found.");
    tour.position = position;
    ControlPanel.updateTourInput(position);
  }
  
  public void initializeData( )
  {  	
	data = new Point[km.getDataLength( )];
	// The origin is built once as a zero vector of length input_length and kept across rebuilds.
	if (origin == null)
	  origin = new Origin(Util.emptyFloat(km.input_length), this);
	for (int i=0; i<data.length; i++)
	{
	  data[i] = new Point(km.getData(i),this);
	}

	// The extra slot holds the origin, so centroids.length is nclusters+1.
	centroids = new Centroid[km.nclusters+1];
	for (int i=0; i<km.nclusters; i++)
	{	
	  centroids[i] = new Centroid(km.getCentroids( )[i],this);
	}
	centroids[km.nclusters] = origin;
		
	// The new points are projected before recalcProps runs.
	recalcData( );
	recalcProps( );
  }
  
  public boolean recalcData( )
  {	    	
    copyValues( );    
	getDataValues( );
	getCentroidValues( );
	initialize( );
    calcRatios( );
	
	return true;
  }
  
  public void getCentroidValues( )
  {
  	Centroid centroid = null;
  	for (int i=0; i<centroids.length; i++)
  	{
  	   centroid = centroids[i];
       // Centroids read denseValue, while data points read sparseValue.
       centroid.setValues(centroid.denseValue[p1],centroid.denseValue[p2]);
  	}
  }
  
  public void getDataValues( ) 
  {	  	
  	Point current = null;
    // Ordinal points are projected only while they are shown.
    if (showOrdinals && (ordinals != null))
    {
      for (int i=0; i<ordinals.length; i++)
  	  {
  	     current = ordinals[i];
  	     current.setValues(current.sparseValue.getData(p1),current.sparseValue.getData(p2));
  	  }
    }
  	for (int i=0; i<data.length; i++)
  	{
  	     current = data[i];
  	     current.setValues(current.sparseValue.getData(p1),current.sparseValue.getData(p2));
  	}
  }

  public void drawDividingLines(Graphics g)
  {
    // The p2 label goes at the top left for the vertical axis and the p1 label at the bottom right
    // for the horizontal one.
    g.drawString(axisLabels[p2],2,topmargin+12);
    g.drawString(axisLabels[p1],width-rightmargin,height-topmargin);
  }
  public void assignCentroidShapes( )
  {
    for (int i=0; i< centroids.length; i++)  //note also initializing origin
	     centroids[i].circle = false;
	if (colorLegend != null)
	  colorLegend.circles = getCircles( );
  }
  
  /**
   * Adds the squared dotProduct of each row with u (1 only at p1) and with v (1 only at p2), then
   * divides by total, the sum of the one-argument dotProduct over all rows. sxy stays 0.
   */
  public float energy( )
  {
    float sxx = 0;
    float sxy = 0;
    float syy = 0;
    float total = 0;
    float [] u = Util.emptyFloat(km.input_length);
    float [] v = Util.emptyFloat(km.input_length);
    u[p1] = 1;
    v[p2] = 1;
    
    // Example: one cluster gives 2 centroid entries, the cluster plus the origin, so -1 is
    // returned.
    if (centroids.length < 3)
    	return -1;
    for (int i=0; i<km.getDataLength( ); i++)
    {
      SparseMatrixRow data = km.getData(i);
      sxx += SparseMatrix.dotProduct(data,u)*SparseMatrix.dotProduct(data,u);
      syy += SparseMatrix.dotProduct(data,v)*SparseMatrix.dotProduct(data,v);
      total += SparseMatrix.dotProduct(data);
    }
    return (sxx + syy + (2*sxy)) / total;
  }
  
  /**
   * The same sum for the given pair, whose parameters hide the p1 and p2 fields. There is no
   * centroid count check here.
   */
  public float energy(int p1, int p2, int attribs)
  {
    float [] u = Util.emptyFloat(km.input_length);
    float [] v = Util.emptyFloat(km.input_length);
    u[p1] = 1;
    v[p2] = 1;
    float syy = 0;
    float sxx = 0;
    float sxy = 0;
    float total = 0;
    for (int i=0; i<km.getDataLength( ); i++)
    {
      SparseMatrixRow data = km.getData(i);
      syy += SparseMatrix.dotProduct(data,u)*SparseMatrix.dotProduct(data,u);
      sxx += SparseMatrix.dotProduct(data,v)*SparseMatrix.dotProduct(data,v);
      total += SparseMatrix.dotProduct(data);
    }
    
    return (syy + sxx + (2*sxy)) / total; 
  }
  
  public void calcRatios( )
  {
  	super.calcRatios( );
  	
  	// Each ratio DotGraph leaves at 0 becomes one over the whole space. Example: hwholespace 4
  	// gives hratio 0.25.
  	if (hratio == 0)
  		hratio = 1.0f / hwholespace;
  	if (vratio == 0)
  		vratio = 1.0f / vwholespace;
  	if (oldhratio == 0)
  		oldhratio = 1.0f / hwholespace;
  	if (oldvratio == 0)
  		oldvratio = 1.0f / vwholespace;
  }
  
  /**
   * All three tour energy measures return 1 here.
   */
  public float tourEnergy( )
  {
  	return 1.0f;
  }
  
  public float tourEnergy3( )
  {
  	return 1.0f;
  }
  
  public float tourEnergy2( )
  {
  	return 1.0f;
  }
  
}
