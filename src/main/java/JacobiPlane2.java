import java.awt.Graphics;

/**
 * Chooses the clusters at random instead of prompting the user.
 */
public class JacobiPlane2 extends JacobiPlane {

 public JacobiPlane2() {}

 public JacobiPlane2(KMeans km) { this(km,null); }

public JacobiPlane2(KMeans km, Tour t) {
     // The no-argument parent constructor skips the prompt and PCA of JacobiPlane(KMeans, Tour); t
     // is not used and no tour is built.
     super();
     tour = null;
     
     // set centroids
     this.km = km;
    originalCentroids = km.centroids;

     // set up plotting plane
     p1= 0;
     p2 = 1;
     oldp1 = p1; oldp2 = p2;     

     // calculate PCA
     selectedCentroids=getRandomSelection(km.nclusters);
        
    float[][] newCentroids = getNewCentroids(selectedCentroids, km.centroids);
     pca = Svdcmp.PCA(newCentroids);

     // init points
    initializeData();
}

/***********************************************************************
* takes the centroid differences between all the other centroids and 
* the first one
***********************************************************************/
public float[][] getNewCentroids(int[] selectedCentroids, float[][] centroids) {
  float[][] newCentroids = new float[selectedCentroids.length-1][];
    for (int i = 0; i < newCentroids.length; i++) {
        newCentroids[i] = Util.diff(centroids[selectedCentroids[i+1]],
                              centroids[selectedCentroids[0]]);
    }
    return newCentroids;
}

/***********************************************************************
* randomly selects the clusters to select
***********************************************************************/
public int[] getRandomSelection(int nclusters) {
  int i=0, j;
  // Math.random() is below 1, so the size runs from 3 to nclusters - 1 when nclusters > 3: 6
  // clusters give 3, 4 or 5, 3 clusters give exactly 3, and 2 clusters give 2.
  int[] selectedCentroids = new int[Math.min(3, nclusters)+(int) ((nclusters-3) * Math.random())];
  // -1 matches no cluster index, so unfilled slots never block a draw.
  for (i = 0; i < selectedCentroids.length; i++) selectedCentroids[i]=-1; // initialize

    for (i=0; i < selectedCentroids.length; i++) {

        // Redraws while j is already taken; the size never exceeds nclusters, so a free index
        // remains.
        j=(int) (nclusters * Math.random());

        //test to ensure no repeats
        while (Util.isMemberSafe(j,selectedCentroids)) {
            j=(int) (nclusters * Math.random());
        }
      selectedCentroids[i]=j;
    }
    
    int[] ordering = Util.regularSortedOrder(selectedCentroids);
    int[] newSelection = new int[selectedCentroids.length];
    
    for ( i = 0; i < selectedCentroids.length; i++) {
       // ordering[i] names the source slot, so ordering must be a permutation of 0..length-1.
       newSelection[i]=selectedCentroids[ordering[i]];
    }

    Util.print(newSelection);
    
    return newSelection;
}

/***********************************************************************
* changes the clustering for the plot.
***********************************************************************/
public void updateClustering(KMeans input_km) {
    // reinitialize (many flags are set to false)
    initialized = false;
    
    km = input_km; tour = null;
    
    // set centroids
    originalCentroids = km.centroids;   
    
    // set up plotting plane
     p1= 0;
     p2 = 1;
     oldp1 = p1; oldp2 = p2;     

     // calculate PCA
    selectedCentroids=getRandomSelection(km.nclusters);
    pca = Svdcmp.PCA(getNewCentroids(selectedCentroids, km.centroids));

    // init points
    initializeData();
      
    if (outliersDisplayed) showOutliers();
}

/***********************************************************************
* Calls the events for the new plot
***********************************************************************/
public boolean recalcData() {
    // Old coordinates are copied before the new pca changes them.
    copyValues(); // copy any old values

    selectedCentroids=getRandomSelection(km.nclusters);
    pca = Svdcmp.PCA(getNewCentroids(selectedCentroids, km.centroids));

    getDataValues();
    getCentroidValues();
    
    initialize();
    calcRatios();
    return true;
} 

/***********************************************************************
* draws the indices of the selected clusters
***********************************************************************/
public void drawDividingLines(Graphics g) {
  g.drawString(String.valueOf(Util.makeString(selectedCentroids)), width - rightmargin,
               height-topmargin);   
}

/***********************************************************************
* Selects the points for the plot; calls for the new plot
***********************************************************************/
public void selectAxisRandomly() {
  touring = true; runOnce = false;
  // A new random plane is computed only when proportion is 0; the thread starts either way.
  if ((proportion == 0) ) {
    selectRandomly();
    recalcData();
    }
  new Thread(this).start();
}

public void selectRandomly() {
}

/***********************************************************************
* assigns shapes to clusters
***********************************************************************/
public void assignCentroidShapes() {
  // Unlike the parent, no centroid is marked as a circle.
  for (int i = 0; i < centroids.length; i++) {
    centroids[i].circle = false;
    }
    
  if (colorLegend != null) { colorLegend.circles = getCircles();}
}

public float tourEnergy() {
  // Returns -1 instead of computing an energy.
  return -1;
  }


}
