import java.awt.Frame;
import java.awt.Graphics;

/**
 * Plots data and centroids on two PCA directions computed from differences between chosen cluster
 * centroids.
 */
public class JacobiPlane extends TwoPlane {

// data members
 float pca[][];
 /**
  * Indices into km.centroids; entry 0 is the reference the others are differenced against.
  */
 int[] selectedCentroids;  

public JacobiPlane() {super();}

public JacobiPlane(KMeans km) { this(km, null); }

public JacobiPlane(KMeans km, Tour t) {
     super();
     
     this.km = km; 
     tour = t;
     
      // set centroids
    originalCentroids = km.centroids;

     // set up plotting plane
     p1= 0;
     // p1 and p2 select the rows of pca giving each point's first and second plotted value.
     p2 = 1;
     oldp1 = p1; oldp2 = p2;     

     // calculate PCA
      selectedCentroids=getCentroidSelection(km.getClusterNames());
        
    // km is assigned above because the JacobiPlane3 override of getNewCentroids reads it; the
    // selection must exist first.
    float[][] newCentroids = getNewCentroids(selectedCentroids, km.centroids);
     // pca is set before initializeData, since getDataValues and getCentroidValues project onto
     // its rows.
     pca = Svdcmp.PCA(newCentroids);
     
     // init points
    initializeData();
    
    if (tour == null) {
      // The tour gets one dimension per difference vector, e.g. 4 selected clusters give 3.
      tour = new Tour(newCentroids.length,2);
      }
}

/***********************************************************************
* Draws the X - Y axes.
***********************************************************************/
public void drawAxes(Graphics g) {
  Origin o=origin;
  // Without an origin, the axes cross at the projection of a zero vector of length
  // km.input_length.
  if (o == null) o = new Origin(Util.emptyFloat(km.input_length), this);
  int OrigX = Math.round(translateX(o));
  int OrigY = Math.round(translateY(o));

  g.setColor(foregroundColor);
  // draw lines
  g.drawLine(OrigX, height - topmargin, OrigX, topmargin);
  g.drawLine(leftmargin,OrigY,width,OrigY);  
}


/***********************************************************************
* asks the user to select 3 or more clusters; with 3 or fewer clusters
* all of them are used
***********************************************************************/
public int[] getCentroidSelection(String[] names) {
  int[] selectedCentroids = null;
  
  // The prompt repeats until at least 3 clusters are chosen; with 3 or fewer names no prompt
  // appears and every cluster is used: 0, 1 and 2, or 0 and 1.
  if (names.length > 3) {// get centroid selection from user 
      do {
        selectedCentroids = PromptList.askForSelection(new Frame(), 
                                                     "Select 3 or more clusters",
                                                     names);
      } while (selectedCentroids.length < 3);
      
    } else { // choose clusters by default
      selectedCentroids = new int[names.length];
      for (int i = 0; i < names.length; i++) selectedCentroids[i] = i;
    }
    return selectedCentroids;
}

/***********************************************************************
* assigns shapes to clusters
***********************************************************************/
public void assignCentroidShapes() {
  // Clears every marker first, so only the current selection is drawn as circles.
  for (int i = 0; i < centroids.length; i++) centroids[i].circle = false;
  for (int i = 0; i < selectedCentroids.length; i++) {
      centroids[selectedCentroids[i]].circle = true; 
  }
}

/***********************************************************************
* takes the centroid differences between all the other centroids and 
* selectedCentroids[0]
***********************************************************************/
public float[][] getNewCentroids(int[] selectedCentroids, float[][] centroids) {
  // One row fewer than the selection: {2, 5, 7} yields two rows, Util.diff of centroid 5 and of
  // centroid 7, each against centroid 2.
  float[][] newCentroids = new float[selectedCentroids.length-1][];
    for (int i = 0; i < newCentroids.length; i++) {
        newCentroids[i] = Util.diff(centroids[selectedCentroids[i+1]],
                              centroids[selectedCentroids[0]]);
    }
    return newCentroids;
}

/***********************************************************************
* changes the clustering for the plot.
***********************************************************************/
public void updateClustering(KMeans input_km) {
    // The selection is asked for first: a repaint while the prompt is open still draws the old
    // clustering.
    selectedCentroids = getCentroidSelection(input_km.getClusterNames());

    // reinitialize (many flags are set to false)
    initialized = false;
    
    // Clearing tour makes the block below build one sized for the new selection.
    km = input_km; tour = null;
    
    // set centroids
    originalCentroids = km.centroids;   
    
    // set up plotting plane
     p1= 0;
     p2 = 1;
     oldp1 = p1; oldp2 = p2;     

     // calculate PCA
    float[][] newCentroids = getNewCentroids(selectedCentroids, 
                                            km.centroids);
    pca = Svdcmp.PCA(newCentroids);

    // init points (get points' values)
    initializeData();
    
    if (tour == null) {
      tour = new Tour(newCentroids.length,2);
    }
  
    // Outliers are shown again only after initializeData has rebuilt the points.
    if (outliersDisplayed)
      showOutliers();
}

/***********************************************************************
* get the values of the centroids in the right coordinate system
***********************************************************************/
public void getCentroidValues() {
    assignCentroidShapes(); // assign shapes to centroids
    Point p;

    //get the centroid values in original coordinate system (untransformed)
    for (int ii=0; ii < centroids.length; ii++) {
      p = centroids[ii];
      // Centroids are projected from their dense vectors; data points below use sparse rows.
      p.setValues(Util.dotProduct(p.denseValue, pca[p1]),
                Util.dotProduct(p.denseValue, pca[p2]));
    }
}

/***********************************************************************
* get the values of the data in the right coordinate system
***********************************************************************/
public void getDataValues() {
  if (!showPoints) return;
  
  Point p;
    
    //get the points' new values -- notice that this is slightly rewritten
    //for sparsity, which makes it a tad faster.
        
    // Ordinals are projected only when shown and present; data points always are.
    if (showOrdinals && (ordinals != null)) {
        for (int ii=0; ii < ordinals.length; ii++) {
            p = ordinals[ii];
            p.setValues(SparseMatrix.dotProduct(p.sparseValue, pca[p1]),
                    SparseMatrix.dotProduct(p.sparseValue, pca[p2]));
        }
    }

    for (int ii=0; ii < data.length; ii++) {
      p = data[ii];
      p.setValues(SparseMatrix.dotProduct(p.sparseValue, pca[p1]),
                  SparseMatrix.dotProduct(p.sparseValue, pca[p2]));
    }
}

/***********************************************************************
* draws the numbers of the displayed axes
***********************************************************************/
public void drawDividingLines(Graphics g) {
  // Axis numbers are shown 1-based: p2 by the vertical axis, p1 by the horizontal one.
  g.drawString(String.valueOf(p2+1), 2, topmargin+12);
  g.drawString(String.valueOf(p1+1), width - rightmargin,
               height-topmargin);   
}

/***********************************************************************
* returns the total proportion of original energy 
***********************************************************************/
public float energy() {
  float a1,a2,d1,d2,sum=0,denom=0;
  
  float[] v1 = pca[p1];
  float[] v2 = pca[p2];
  
  // calculate magnitude (normalized); a row of zeros (no second direction) stays zeros
        v1 = Util.divide(v1,Math.max(Util.magnitude(v1), Float.MIN_VALUE));
        v2 = Util.divide(v2,Math.max(Util.magnitude(v2), Float.MIN_VALUE));
        
  for (int i = 0; i < km.getDataLength(); i++) {
    SparseMatrixRow sr = km.getData(i);
    
        a1 = SparseMatrix.dotProduct(sr, v1);
        a2 = SparseMatrix.dotProduct(sr, v2);
        
         // With unit-length directions, a1*a1 + a2*a2 is the squared length of the row's
         // projection on the plane.
         sum += a1*a1 + a2*a2;
         denom += SparseMatrix.dotProduct(sr);
  }
 
  
  // With no data rows both sums stay 0, and 0f/0f gives NaN.
  return sum/denom;
}

/***********************************************************************
* FOR THE 3D VERSION TO USE -- returns the total proportion of original 
* energy on the axes x and y
***********************************************************************/
public float energy(int x,int y, int z) {

  float[] v1 = pca[x];
  float[] v2 = pca[y];
  
  // calculate magnitude (normalized)
        v1 = Util.divide(v1,Util.magnitude(v1));
        v2 = Util.divide(v2,Util.magnitude(v2));
        
    float a1,a2,d1,d2,sum=0,denom=0;
            
  for (int i = 0; i < km.getDataLength(); i++) {
    SparseMatrixRow sr = km.getData(i);
        a1 = SparseMatrix.dotProduct(sr, v1);
        a2 = SparseMatrix.dotProduct(sr, v2);
        
         sum += a1*a1 + a2*a2;
         denom += SparseMatrix.dotProduct(sr);
  }
  
  return sum/denom;
}

/***********************************************************************
* Energy for tours with pca basis; normalizes the pca vectors in place
***********************************************************************/
public float tourEnergy() {
  float proj,sum=0,denom=0;
  
  // pp aliases pca, so the loop below rescales the stored rows and later projections use unit
  // vectors.
  float[][] pp = pca;
  
  // calculate magnitude (normalized)
        for (int i = 0; i<pp.length; i++) { pp[i] = Util.divide(pp[i], Math.max(Util.magnitude(pp[i]), Float.MIN_VALUE)); }
        
  for (int i = 0; i < km.getDataLength(); i++) { // loop through points
    SparseMatrixRow sr = km.getData(i);
    // Sums projections on every pca row, not only p1 and p2.
    for (int j = 0; j < pp.length; j++) {
        proj = SparseMatrix.dotProduct(sr, pp[j]);
        sum += proj * proj;
        }
     denom += SparseMatrix.dotProduct(sr);
  }
  return sum/denom;
}

}
/***************************************************************************/
