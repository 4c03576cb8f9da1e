/*
 * Clusters points under the L1 (sum of absolute differences) distance, reusing the data, cluster
 * count and naming fields inherited from KMeans. computeMembership and compute_means2 both assign
 * each row to its nearest centroid. Sparse rows use sparse_l1_dist, which starts from a
 * precomputed absolute sum of the centroid; dense rows use opt_l1_dist, which stops once it passes
 * the best distance so far. compute_means2 also rebuilds centroids as member means, and the
 * factory methods build new L1KMeans objects that point at this instance's data, class and name
 * arrays rather than copying them.
 */
import java.util.Vector;

public class L1KMeans extends KMeans {

  public L1KMeans() {
    super();
  }

  public L1KMeans(String filename, int number_clusters, int sample_size) {
    super(filename, number_clusters, sample_size);
  }

  public L1KMeans(String url, String filename, int number_clusters, int sample_size) {
    super(url, filename, number_clusters, sample_size);
  }

  public L1KMeans(String filename, int number_clusters, int sample_size, String classfile) {
    super(filename, number_clusters, sample_size, classfile);
  }

  public L1KMeans(int number_clusters, KMeans km) {
    super(number_clusters, km);
  }

  public L1KMeans(KMeans km) {
    super(km);
  }

  public L1KMeans(KMeans km, int cluster) {
    super(km, cluster);
  }

  public L1KMeans(KMeans km, int cluster, int number_clusters) {
    super(km, cluster, number_clusters);
  }

  public L1KMeans(int dim, int role, KMeans km, boolean equal) {
    super(dim,role,km,equal);
  }

  public L1KMeans(MyIntVector subset, int number_clusters, KMeans km) {
    super(subset, number_clusters, km);
  }

  public L1KMeans(MyIntVector cluster_set, int unused, KMeans km, boolean equal) {
    super(cluster_set, unused, km, equal);
  }

  public L1KMeans(KMeans km, MyIntVector subset) {
    super(km,subset);
  }

  /**
   * Keeps each row index when a uniform draw in [0,1) is at most p, so p = 0.25 keeps about a
   * quarter of ndata, and the exact count varies between calls.
   */
  public KMeans percentOfData(float p) {
    MyIntVector mv = new MyIntVector();
    for (int i = 0; i < ndata; i++) {
      if (Math.random() <= p)
        mv.addElement(i);
    }
    return new L1KMeans(mv, nclusters, this, true);

  }

  /**
   * Turns each index group in g into one cluster whose centroid and name come from that group.
   * computeMembership then reassigns every point to its nearest centroid under L1, so final
   * memberships can differ from the groups. makeDefaultClusterNames runs before the loop because
   * the loop overwrites clusterNames by index.
   */
  public KMeans GroupsToClusters(Vector g) {
    L1KMeans k = new L1KMeans();
    k.ndata = ndata;
    k.example = example;
    k.input_file = null;
    k.input_length = input_length;
    k.nclusters = g.size();
    k.classes = classes;
    k.centroids = new float[k.nclusters][];
    k.makeDefaultClusterNames();
    for (int i = 0; i < k.nclusters; i++) {
      k.centroids[i] = findGroupCentroid((MyIntVector) g.elementAt(i));
      k.clusterNames[i] = findGroupName((MyIntVector) g.elementAt(i));
    }
    k.computeMembership();
    k.classify();
    k.pointNumber = pointNumber;
    k.classNames = classNames;
    k.classValues = classValues;
    k.attribNames = attribNames;
    return k;
  }

  /**
   * Builds an unclustered copy that shares this instance's data and labels and takes the current
   * centroids as its seeds; no centroids or membership are computed here.
   */
  public KMeans StartFromSeeds() {
    KMeans k = new L1KMeans();
    k.ndata = ndata;
    k.example = example;
    k.input_file = null;
    k.input_length = input_length;
    k.nclusters = nclusters;
    k.classes = classes;
    k.pointNumber = pointNumber;
    k.classNames = classNames;
    k.classValues = classValues;
    k.attribNames = attribNames;
    k.seeds = centroids;
    return k;
  }

  public float absSum(float fs[]) {
    float sum = 0;
    for (int i = 0; i < fs.length; i++) {
      sum += Math.abs(fs[i]);
    }
    return sum;
  }

  public void computeMembership() {
    total_error = (float) 0.0;
    membership = new int[ndata];
    int minIndex = 0;
    float min = KMeans.LARGE;
    float dist = 0;
    float absCen[] = new float[nclusters];
    num = new float[nclusters];
    for (int j = 0; j < nclusters; j++) {
      num[j] = (float) 0;
      // Centroid absolute sums are computed once, and only when the first row is sparse, so each
      // sparse distance then costs only that row's nonzero count.
      if (example.getRow(0).sparse) {
        absCen[j] = absSum(centroids[j]);
      }
    }

    for (int i = 0; i < ndata; i++) { /* for each point */
      SparseMatrixRow pi = example.getRow(i);
      min = KMeans.LARGE; /* find the centroid i'm closest to */
      for (int j = 0; j < nclusters; j++) {
        if (pi.sparse) {
          dist = sparse_l1_dist(pi, centroids[j], absCen[j]);
        }
        else {
          // Passing min lets opt_l1_dist stop once its partial sum exceeds the best so far; the
          // value it returns is then above min, so the comparison below still rejects it.
          dist = opt_l1_dist(pi, centroids[j], input_length, min);
        }
        if (dist < min) {
          min = dist;
          minIndex = j;
        }
      }
      num[minIndex]++;
      membership[i] = minIndex; /* i closest to minIndex */
      total_error += min;
    }

  }

  /**
   * For a sparse row, positions are merged in step with j, so they must be ascending for every
   * stored entry to match, and absent columns count as zero. The loop stops as soon as answer
   * exceeds min: a dense row {1, 5} against centroid {2, 2} with min 0.5 stops after column 0 and
   * returns the partial sum 1.
   */
  float opt_l1_dist(SparseMatrixRow mi, float centroids[],
                                int input_length, float min) {
    float answer = (float) 0.0;
    float diff;
    int sparse_i = 0;
    for (int j = 0; (j < input_length && answer <= min); j++) {
      if (mi.sparse) {
        if (sparse_i < mi.positions.length ) {
          if (mi.positions[sparse_i] == j) {
            diff = mi.data[sparse_i] - centroids[j];
            sparse_i++;
	  }
	  else {
	    diff = centroids[j];
          }
	}
	else {
	  diff = centroids[j];
        }
        answer += Math.abs(diff);   // Here is the all-important l1 distance.
      }
      else {
        answer += Math.abs(mi.data[j] - centroids[j]);
      }
    }
    return (answer);
  }



//L1 distance to a centroid for a sparse row, starting from the
//centroid's absolute sum and correcting only the nonzero positions.
  public static float sparse_l1_dist(SparseMatrixRow mi, float centroids[], float base_dist) {
     float p;
     float answer = base_dist;
     for (int i = 0; i < mi.positions.length ; i++) {
        p = centroids[mi.positions[i]];
        // Swaps the centroid's contribution at a nonzero position for the true difference.
        // Centroid {3, -1, 2} has base 6, and a row with 4 at position 1 gives 6 - 1 + |-1 - 4| =
        // 10, matching 3 + 5 + 2. base_dist must equal absSum of the same centroid.
        answer = answer - Math.abs(p);
        answer += Math.abs(p - mi.data[i]);
     }
     return (answer);
  }










   /**
    * Assignments use the old centres in cent, so membership and total_error describe the pass that
    * produced newcent. membership is written but not allocated here, so it must already hold ndata
    * entries; newcent and num are overwritten. A status line is printed on every call.
    */
   float compute_means2(float cent[][], float newcent[][], float num[]) {


//Computes the difference between the new
//and old cluster centers, and assigns
//the new centroids to be the means of
//the points assigned to them. Returns the
//max change in a component of the
//cluster center.


       System.out.println ("Calling L1KMeans");


     int i,j,k;
     float dist,p;
     int minIndex=0;
     float min=LARGE;
     float acen[] = new float[nclusters];
     float maxchange=(float)0.0;
     total_error = (float)0.0;

     for (k=0;k<nclusters;k++){
	   for (j=0;j<input_length;j++) {
		newcent[k][j]=(float)0.0;
	   }
           num[k]=(float)0.0;
           if (example.getRow(0).sparse)   acen[k] = absSum(cent[k]);
      }
	/* for each point */
      for ( i=0;i<ndata;i++) {
	   SparseMatrixRow mi = example.getRow(i);
	   min=LARGE;
	   /* find the centroid i'm closest to */
	   for (k=0;k<nclusters;k++){
              if (mi.sparse) dist =  sparse_l1_dist(mi,cent[k],acen[k]);
              else dist = opt_l1_dist(mi,cent[k],input_length,min);
	      if (dist<min) {
		   min=dist;
		   minIndex=k;
	      }
	   }
	   // Sparse rows add only their stored entries, since their zero columns add nothing to the
	   // sum.
	   if (mi.sparse) {
		for (j=0;j<mi.positions.length ;j++) {
		     p=mi.data[j];
		     newcent[minIndex][mi.positions[j]]+=p;
	        }
           }
	   else {
		for (j=0;j<input_length;j++) {
		     p=mi.data[j];
		     newcent[minIndex][j]+=p;
	        }
	   }
	   num[minIndex]++;
	   membership[i]=minIndex; /* i closest to minIndex */
	   total_error+=min;
      }
      for (k=0;k<nclusters;k++){
	   for (j=0;j<input_length;j++) {
		// A cluster with no members keeps its old centre, so its change is zero. For example, old
		// {1, 1} and new mean {1.5, 0} give component changes 0.5 and 1, so 1 is returned.
		if (num[k]!=0) newcent[k][j]/=num[k];
                else newcent[k][j] = cent[k][j];
		dist=(float)Math.abs((double)cent[k][j]-newcent[k][j]);
			if (dist>maxchange) {
			     maxchange=dist;
		        }
		}
      }
      return maxchange;
    }


  float l1_dist(SparseMatrixRow mi, float centroid[], int input_length) {
     int i,curr;
     float answer = (float)0.0;
     float diff;
     curr = 0;
     for (i=0;i<input_length;i++){
        if (mi.sparse) {
          if (curr < mi.positions.length && mi.positions[curr] == i) {
             diff = mi.data[curr] - centroid[i];
             curr++;
          }
          else {
            diff = centroid[i];
          }
          answer += Math.abs(diff);
        }
        else {
          answer+= Math.abs(mi.data[i]-centroid[i]);
        }
     }
     return (answer);
  }

  /**
   * Returns the member of cluster c farthest in L1 from its centroid. max starts at -1 so a member
   * at distance 0 is still picked, ties keep the earliest index, and a cluster with no members
   * returns 0.
   */
  public int getClusterOutlier(int c) {
    int mem[] = getClusterMembership();
    float max = -1;
    int oldpos = 0;
    for (int x = 0; x < mem.length; x++) {
      if (mem[x] == c) {
        float dist = l1_dist(example.getRow(x), centroids[c], input_length);
	if (dist > max) {
	  oldpos = x;
	  max = dist;
	}
      }
    }
    return oldpos;
  }

}
