/**
 *
 * A Two Plane is a plot using two dimensions, where the x and y axes
 * are the distances from two of the original centroids.
 */
public class TwoPlane extends DotGraph{ 
  
  public TwoPlane(){};

  // constructor
  public TwoPlane(KMeans km){
      this(km,km.centroids,null);
  }
  
  public TwoPlane(KMeans km, float centroids[][],Tour t){
    this.km=km;
    tour=t;
    this.originalCentroids=centroids;
    // Defaults to centroids 0 and 1 as axes; a given tour supplies the pair at its current
    // position.
    p1=0;p2=1;
     if(tour!=null){
       int[] points=tour.points[tour.position];
       p1=points[0];
       p2=points[1];
      }
    oldp1=p1;
    oldp2=p2;
    initializeData();
    // Without a given tour, one is built for the current centroid count after the data are laid
    // out.
    if(tour==null)tour=new Tour(originalCentroids.length,2);
 
  }
  
  /**
   * cover method for sub-class
   * @param km KMeans group being worked with
   */
  public void updateClustering(KMeans km){
    initialized=false;
    this.km=km;
    // The old tour is dropped and rebuilt since the new clustering may have a different number of
    // centroids.
    this.tour=null;
    originalCentroids=km.centroids;
    p1=0;p2=1;
    oldp1=p1;
    oldp2=p2;
    initializeData();
    tour=new Tour(originalCentroids.length,2);
    if(outliersDisplayed)showOutliers();

    
  }
  
  /**
   * Sets the value for the x and y axes.
   * @param axes Array containing the axes values.
   */
  public void setAxes(int axes[]){
    this.initialized=false;
    p1=axes[0];
    p2=axes[1];
    oldp1=p1;
    oldp2=p2;
    this.proportion=0f;
    this.initializeData();
    if(tour==null)return;
    int x=tour.find(axes);
    if (x<0)System.out.println("Tour position not found.");
    tour.position=x;
    ControlPanel.updateTourInput(x);
  }
  
  
  
  /**
   * Used to initialiaze the data points.  
   */
  public void initializeData(){
    data=new Point[km.getDataLength()];
    for(int i=0;i<data.length;i++){
      data[i]=new Point(km.getData(i),this);
    }
    if(origin==null)origin=new Origin(Util.emptyFloat(km.input_length),this);
    // The last slot holds the origin dot, so every loop over centroids also places the origin.
    centroids=new Centroid[km.nclusters+1]; // extra one to store origin dot
    for(int i=0;i<km.nclusters;i++)
      centroids[i]=new Centroid(km.getCentroids()[i],this);
    centroids[km.nclusters]=origin;
    recalcData();
    recalcProps();

    
  }
  
  /**
   * Recalculates all the data after a change.
   * Sets x and y values to particular rotations.
   * @return boolean value of success or failure.
   */
  public boolean recalcData(){
    copyValues();
    getDataValues();
    getCentroidValues();
    initialize();
    calcRatios();

    return true;
    
  }
  
   /**
   * Sets x and y values to particular rotations.
   */
  public void getCentroidValues(){
    float x,y;
    assignCentroidShapes();
    
    for(int i=0;i<centroids.length;i++){
      
      Point p=centroids[i];
      // Coordinates are distances to the two axis centroids: a point 2 from centroid p1 and 5 from
      // centroid p2 sits at (2,5) before scaling.
      x=distance(p.denseValue,originalCentroids[p1]);
      y=distance(p.denseValue,originalCentroids[p2]);
      p.setValues(x,y);

    }
    
  }
  
   /**
   * Sets data x and y values to particular rotations.
   */
  public void getDataValues(){
    float x,y;

    if(showOrdinals&&ordinals!=null){
      for(int i=0;i<ordinals.length;i++){
        Point p=ordinals[i];
		    x=distance(p.sparseValue,originalCentroids[p1]);
        y=distance(p.sparseValue,originalCentroids[p2]);
    
        p.setValues(x,y);
        
      }
    }
    
    // With points hidden their coordinates are not updated; ordinals above still are.
    if(!showPoints)return;
    for(int i=0;i<data.length;i++){
      Point p=data[i];
      x=distance(p.sparseValue,originalCentroids[p1]);
      y=distance(p.sparseValue,originalCentroids[p2]); 
      
      p.setValues(x,y);
      
    }
    
    
  }
  
  
  /**
   * Calculates current energy of this two dimensional map  
   * based on the kmeans cluster: 
   * 1 minus (squared distance from dot to line / squared distance formula)
   * @return energy in total
   */
  public float energy(){
    
    float[] x=originalCentroids[p1];
    float[] y=originalCentroids[p2];
    float pthsq=0f;
    
    float dot2=0;
    for(int i=0;i<km.getDataLength();i++){
      
      SparseMatrixRow p=km.getData(i);
      float dx=distance(p,x);
      float dy=distance(p,y);
      // The nearer centroid is always passed as a.
      if(dx<dy)
        pthsq+=(float)Math.pow(delta(x,y,dx,dy),2);
      else
        pthsq+=(float)Math.pow(delta(y,x,dy,dx),2);
      dot2+=SparseMatrix.dotProduct(p);
      }
    
    return 1-pthsq/dot2;
  }

  /**
   * Recalculates the total energy of this two dimensional map  
   * for the two given axes: 
   * 1 minus (squared distance from dot to line / squared distance formula)
   * @return energy in total
   */
  public float energy(int x,int y, int z){
    float px[]=originalCentroids[x];
    float py[]=originalCentroids[y];
    float pthsq=0f;
    float dot2=0;
    for(int i=0;i<km.getDataLength();i++){
      
      SparseMatrixRow p=km.getData(i);
      float dx=distance(p,px);
      float dy=distance(p,py);
      if(dx<dy)
        pthsq+=(float)Math.pow(delta(px,py,dx,dy),2);
      else
        pthsq+=(float)Math.pow(delta(py,px,dy,dx),2);
      dot2+=SparseMatrix.dotProduct(p);
      }
    
    return 1-pthsq/dot2;
  }

       
  /**
   * Used in the energy calculation.
   * @return distance from the point to the line through a and b
   */
  public float delta(float[] a,float[] b,float da, float db){
    float dab=distance(a,b);
    float dasq=da*da;
    // Law of cosines gives the length along the line from a to the foot of the perpendicular; a
    // and b must differ, or this divides by zero. With dab 4, da 3, db 5: pkap is 0 and the result
    // is 3.
    float pkap=(dab*dab-db*db+dasq)/(2*dab);
    // Rounding can make pkap exceed da, and the square root below would then give NaN; this prints
    // the inputs for that case.
    if(dasq<pkap*pkap)
        System.out.println(new StringBuffer("Dab = ").append(dab).append(" Da = ").append(da).append(" Db = ").append(db).append(" DeltaP = ").append(pkap).toString());
    return (float)Math.sqrt(dasq-pkap*pkap);
  }
  
  public float tourEnergy(){
    float fpth=0;
    float dot2=0;
  
   // Only the first row is checked; sparse data yields 0.
   if(km.getData(0).sparse){
      return 0f;
    }
    float[][]K=FastThreePlane.calculateK(originalCentroids);
    for(int i=0;i<km.getDataLength();i++){
		  // a is the point measured from centroid 0, and sqdist sums its squared projections onto
		  // the rows of K.
		  float[] a=Util.diff(km.getData(i).data,originalCentroids[0]);
		  float sqdist=0;
			
			for (int j=0; j<K.length; j++){
				sqdist+=Math.pow(Util.dotProduct(a,K[j]),2);
			}
			float dotProduct=SparseMatrix.dotProduct(km.getData(i));
	
			fpth+=(dotProduct-Util.dotProduct(a,a)+sqdist);
			dot2+=dotProduct;
    }
    
    return fpth/dot2;

  }

  /**
   * Algorithm not finished yet
   * Probably should be doing this at a higher level.
   */

  public float tourEnergy3(){

   if(km.getData(0).sparse){
      return 0f;
    }
    float[][]K=FastThreePlane.calculateK(originalCentroids);
    float[] projs=new float[K.length];
    for(int i=0;i<5;i++){

      float[] a=Util.diff(km.getData(i).data,originalCentroids[0]);
      for(int j=0;j<projs.length;j++){
        projs[j]=Util.dotProduct(a,K[j]);
      }
      float test[]=new float[originalCentroids[0].length];
      float temp[]=new float[originalCentroids[0].length];
      float temp2[]=new float[originalCentroids[0].length];
      for(int j=0;j<test.length;j++){
        test[j]=originalCentroids[0][j];
      }
      for(int j=0;j<projs.length;j++){
        test=Util.add(test,Util.mult(K[j],projs[j]));
      }
      
	Util.diff(km.getData(i).data,test);
	Util.diff(test,originalCentroids[0]);
   }
    
    return 1.0f;

  }
  

  public float tourEnergy2(){
    float fpth=0;
    float dot2=0;
   

   if(km.getData(0).sparse){
      return 0f;
    }
    float[][]K=FastThreePlane.calculateK(originalCentroids);
    float[] projs=new float[K.length];
    for(int i=0;i<km.getDataLength();i++){
      
      float[] a=Util.diff(km.getData(i).data,originalCentroids[0]);

      for(int j=0;j<projs.length;j++){
        projs[j]=Util.dotProduct(a,K[j]);
        
      }

      // Works on a copy so originalCentroids[0] stays intact whatever Util.add does with its first
      // argument.
      float test[]=new float[originalCentroids[0].length];
      for(int j=0;j<test.length;j++){
        test[j]=originalCentroids[0][j];
      }
      for(int j=0;j<projs.length;j++){
        // test rebuilds the point as centroid 0 plus its component along each row of K.
        test=Util.add(test,Util.mult(K[j],projs[j]));
      }
      fpth+=Util.dotProduct(test,test);
      dot2+=SparseMatrix.dotProduct(km.getData(i));
    }
    return fpth/dot2;

  }

    
}
