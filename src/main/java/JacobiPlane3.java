/*
 * Changes the vectors the parent plane runs PCA on: each selected centroid is offset from the
 * pooled mean of all points in the selected clusters and weighted by the square root of its
 * cluster size. The parent constructor calls this override after it sets km, which this code
 * reads.
 */
import java.awt.Graphics;
import java.util.Vector;

public class JacobiPlane3 extends JacobiPlane {

 public JacobiPlane3() {}

 public JacobiPlane3(KMeans km) { this(km,null); }

public JacobiPlane3(KMeans km, Tour t) {
 
     super(km,t);
 
}

/***********************************************************************
* takes the differences between each selected centroid and the mean of
* all points in the selected clusters, each scaled by the square root of
* the cluster size.
***********************************************************************/
public float[][] getNewCentroids(int[] selectedCentroids, float[][] centroids) {
  // Keeps one row per selected cluster, where the parent's version keeps one fewer.
  float[][] newCentroids = new float[selectedCentroids.length][];
  Vector cluster;
  float[] mean = Util.emptyFloat(km.input_length);
  int count=0;
  
  for (int j = 0; j < selectedCentroids.length; j++) {
    cluster = km.getCluster(selectedCentroids[j]);
    for (int i = 0; i < cluster.size(); i++) {
      count++;
      SparseMatrixRow sr = (SparseMatrixRow) cluster.elementAt(i);
      // Sparse rows add only their stored positions; dense rows add every coordinate.
      if (sr.sparse) {
        for (int k = 0; k < sr.positions.length; k++)
                mean[sr.positions[k]] += sr.data[k];
      }
      else {
        for (int k=0; k < mean.length; k++) mean[k]+=sr.getData(k);
      }                           
      }
  }

  mean = Util.divide(mean,count);
  
  float[] nClusters = new float[km.nclusters];
  
  // A cluster of 9 points, for example, weights its offset by 3.
  for (int i = 0; i < nClusters.length; i++) 
      nClusters[i] = (float) Math.sqrt(km.getCluster(i).size());
  
  for (int i = 0; i<newCentroids.length; i++) {
    newCentroids[i] = Util.mult(Util.diff(centroids[selectedCentroids[i]], mean),
                             nClusters[selectedCentroids[i]]);
    }
    return newCentroids;
}

public void drawDividingLines(Graphics g) {
}
}
