/*
 * Clusters points with k-means, using a cosine-style score in place of Euclidean distance. A
 * point's score against a centroid is minus the sum of absolute coordinate products divided by the
 * centroid's length, and a lower score means a closer cluster; the point's own length is not
 * divided out. computeMembership and compute_means2 share this assignment loop, picking
 * sparse_Cos_dist or Cos_dist per row, and compute_means2 also averages the members into new
 * centroids. The copying methods build CosKMeans instances, so derived clusterings use the same
 * measure.
 */
import java.io.Serializable;
import java.util.Vector;

public class CosKMeans extends KMeans implements Serializable {

  public CosKMeans() {}

  public CosKMeans(String filename, int clusters, int sampleSize) {
    super(filename, clusters, sampleSize);
  }

  public CosKMeans(String url, String filename, int clusters, int sampleSize) {
    super(url, filename,clusters,sampleSize);
  }

  public CosKMeans(String filename, int clusters, int sampleSize, String classfile) {
    super(filename, clusters,sampleSize,classfile);
  }

  public CosKMeans(int clusters, KMeans oldinstance) {
    super(clusters, oldinstance);
  }

  public CosKMeans(KMeans original) {
    super(original);
  }

  public CosKMeans(KMeans original, int cluster) {
    super(original, cluster);
  }

  public CosKMeans(KMeans oldinstance, int cluster, int clusters) {
    super(oldinstance,cluster,clusters);
  }

  public CosKMeans(int dim, int role, KMeans original, boolean equal) {
    super(dim, role, original, equal);
  }

  public CosKMeans(MyIntVector indexes, int clusters, KMeans original) {
    super(indexes, clusters, original);
  }

  public CosKMeans(KMeans oldinstance, MyIntVector indexes) {
    super(oldinstance, indexes);
  }

  public CosKMeans(MyIntVector indexes, int unused, KMeans original, boolean equal) {
    super(indexes, unused, original, equal);
  }

  /**
   * Keeps each point with probability percentage, which is therefore a fraction: 0.25 keeps about
   * a quarter. The subset is reclustered with the same cluster count.
   */
  public KMeans percentOfData(float percentage) {
    MyIntVector subset = new MyIntVector();
    for (int i = 0; i < ndata; i++) {
      if (Math.random() <= percentage) {
        subset.addElement(i);
      }
    }
    return new CosKMeans(subset,nclusters,this,true);
  } 

  /**
   * Each Vector element is a MyIntVector of point indexes, and each group becomes one cluster
   * whose centroid and name come from that group. Data arrays are shared by reference with this
   * instance.
   */
  public KMeans GroupsToClusters(Vector clustergroups) {
    CosKMeans ret = new CosKMeans();
    ret.ndata = this.ndata;
    ret.example = this.example;
    ret.input_file = null;
    ret.input_length = this.input_length;
    ret.nclusters = clustergroups.size();
    ret.classes = this.classes;

    ret.centroids = new float[ret.nclusters][];
    // Runs before the loop, which then overwrites each default name with its group's name.
    ret.makeDefaultClusterNames();

    for (int i = 0; i < ret.nclusters; i++) {
      ret.centroids[i] = findGroupCentroid((MyIntVector) clustergroups.elementAt(i));
      ret.clusterNames[i] = findGroupName((MyIntVector) clustergroups.elementAt(i));
    }

    // Membership must be computed after all centroids are set, since every point is compared with
    // every centroid.
    ret.computeMembership();
    ret.classify();
    ret.pointNumber = this.pointNumber;
    ret.classNames = this.classNames;
    ret.classValues = this.classValues;
    ret.attribNames = this.attribNames;
    return ret;
  }

  public KMeans StartFromSeeds() {
    KMeans ret = new CosKMeans();
    ret.ndata = this.ndata;
    ret.example = this.example;
    ret.input_file = null;
    ret.input_length = this.input_length;
    ret.nclusters = this.nclusters;
    ret.classes = this.classes;
    ret.pointNumber = this.pointNumber;
    ret.classNames = this.classNames;
    ret.classValues = this.classValues;
    ret.attribNames = this.attribNames;
    // The current centroids become seeds; no membership or centroids are computed here.
    ret.seeds = this.centroids;
    return ret;
  }

  public void computeMembership() {
    float mindist;
    float dist;
    int whichcluster=0;

    System.out.println("Cosine distance compute membership called");
    total_error = 0;
    membership = new int[ndata];

    float centroidNorms[] = new float[nclusters];

    num = new float[nclusters];
    for (int k = 0; k < nclusters; k++) {
      num[k] = 0;
      // Norms are computed once per cluster rather than once for each point and cluster pair.
      centroidNorms[k] = (float)Math.sqrt(Util.dotProduct(centroids[k],centroids[k]));
    }
      
    for (int i = 0; i < ndata; i++) {
      SparseMatrixRow currentExample = example.getRow(i);
      // Example: point (3,4) scores -3/1 = -3 against centroid (1,0) and -8/2 = -4 against (0,2),
      // so the point joins the second cluster.
      mindist = KMeans.LARGE;
      for (int j = 0; j < nclusters; j++) {
        if (currentExample.sparse) {
          dist = sparse_Cos_dist(currentExample,centroids[j],centroidNorms[j]);
        }
        else {
          dist = Cos_dist(currentExample,centroids[j],centroidNorms[j]);
        }

        if (dist < mindist) {
          mindist = dist;
          whichcluster = j;
        }
      }
      num[whichcluster]++;
      membership[i] = whichcluster;
      // Scores are never above zero, so total_error grows more negative as points align better
      // with their clusters.
      total_error += mindist;
    }
  }

  public static float sparse_Cos_dist(SparseMatrixRow point, float centroid[], float centroidLength) {
    float total = 0;
    int i;
    for (i = 0; i < point.positions.length; i++) {
      // Only stored positions contribute. The absolute value makes opposite-pointing vectors count
      // as aligned.
      total -= Math.abs(centroid[point.positions[i]] * point.data[i]);
    }
    // A zero-length centroid scores 0, so it never beats a cluster that scores below zero.
    if (centroidLength > 0.0) {
      total = total / centroidLength;
    }
    else total = 0;
    return total;
  }

  /**
   * One iteration. newcluster (nclusters by input_length) and counts are filled here, and
   * membership must already have ndata entries. The return value is the largest move of any single
   * centroid coordinate.
   */
  float compute_means2(float centroids[][], float newcluster[][], float counts[]) {
    float mindist;
    float dist;
    int whichcluster=0;
    float potentialshift;
    float max = 0;

    System.out.println("Calling CosKMeans");
    total_error = 0;

    float centroidNorms[] = new float[nclusters];

    for (int k = 0; k < nclusters; k++) {
      for (int l = 0; l < input_length; l++) {
        newcluster[k][l] = 0;
      }
      counts[k] = 0;
      centroidNorms[k] = (float)Math.sqrt(Util.dotProduct(centroids[k],centroids[k]));
    }

    for (int i = 0; i < ndata; i++) {
      SparseMatrixRow currentExample = example.getRow(i);
      mindist = KMeans.LARGE;
      for (int j = 0; j < nclusters; j++) {

        if (currentExample.sparse) {
          dist = sparse_Cos_dist(currentExample, centroids[j],centroidNorms[j]);
        }
        else {
          dist = Cos_dist(currentExample, centroids[j],centroidNorms[j]);
        }
        if (dist < mindist) {
          mindist = dist;
          whichcluster = j;
        }
      }
      if (currentExample.sparse) {
        for (int l = 0; l < currentExample.positions.length; l++) {
          // Sparse rows add only their stored entries into the cluster sum.
          newcluster[whichcluster][currentExample.positions[l]] += currentExample.data[l];
        }
      }
      else {
        for (int l = 0; l < input_length; l++) {
          newcluster[whichcluster][l] += currentExample.data[l];
        }
      }
      counts[whichcluster]++;

      membership[i] = whichcluster;
      total_error += mindist;
    }

    for (int k = 0; k < nclusters; k++) {
      for (int l = 0; l < input_length; l++) {
        // An empty cluster keeps its old centroid, which adds zero shift.
        if (counts[k] != 0) {
          newcluster[k][l] /= counts[k];
        }
        else newcluster[k][l] = centroids[k][l];

        potentialshift = (float)Math.abs((double)centroids[k][l]-newcluster[k][l]);
        if (potentialshift > max) max = potentialshift;
      }
    }
    return max;
  }

  float Cos_dist(SparseMatrixRow example, float centroid[], float centroidLength) {
    int i;
    int j = centroid.length;
    float total = 0;

    if (example.sparse) {
      return sparse_Cos_dist(example, centroid, centroidLength);
    }

    // The dense loop runs over the centroid's length, so example.data needs at least that many
    // entries.
    for (i = 0; i < j; i++) {
      total -= Math.abs(example.data[i] * centroid[i]);
    }

    if (centroidLength > 0.0) {
      total = total / centroidLength;
    }
    else total = 0;
  
    return total;
  }


  public int getClusterOutlier(int cluster) {
    // Below any cosine distance; those of points longer than one fall under -1.
    float farthest = -LARGE;
    // Stays 0 when no point belongs to the cluster.
    int which = 0;
    int membership[] = getClusterMembership();
    float dist;
    
    float centroidLength = (float)Math.sqrt(Util.dotProduct(centroids[cluster],centroids[cluster]));

    for (int i = 0; i < membership.length; i++) {
      if (membership[i] == cluster) {
        dist = Cos_dist(example.getRow(i),centroids[cluster],centroidLength);
        // The highest score marks the member least aligned with its centroid.
        if (dist > farthest) {
          which = i; farthest = dist;
        }
      }
    }
    return which;
  }
  



}
