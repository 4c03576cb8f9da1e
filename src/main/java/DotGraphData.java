/*
 * Serializable snapshot of a DotGraph's points, projected centroids, original centroid coordinates
 * and cluster names. equals(DotGraph) checks a live graph against it part by part, printing the
 * first part that differs and returning false.
 */
import java.io.Serializable;

public class DotGraphData implements Serializable{

  Point data[];
  Point[] centroids;
  float[][] origCentroids;
  String clusterNames[];

  public DotGraphData(DotGraph x){
    this.data = x.data;
    this.centroids = x.centroids;
    this.origCentroids = x.km.centroids;
    this.clusterNames = x.km.getClusterNames();
  }

  public  boolean equals(DotGraph y){
    if (Util.equals(this.origCentroids,y.km.centroids) == false){
      System.out.println("Centroids not the same");
      return false;
    }
    // Loops run over this snapshot's lengths, so y must have at least as many points and
    // centroids.
    for (int i=0;i<this.data.length;i++){
      if (this.data[i].equals(y.data[i])== false){
	System.out.println("Data points not the same");
	return false;
      }
    }
    for (int i=0;i<this.centroids.length;i++){
      if (this.centroids[i].equals(y.centroids[i])== false){
	System.out.println("Centroid points not the same");
	return false;
      }
    }
    if (Util.equals(this.clusterNames,y.km.clusterNames)== false){
      System.out.println("cluster names not the same");
      return false;
    }

    return true;
  }
}
