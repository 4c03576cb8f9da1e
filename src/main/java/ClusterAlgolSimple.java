/*
 * Clusters rows of integer tokens with the inherited cosine k-means, where element 0 of each row
 * is a point number and the rest are token ids. train counts every token over all rows, keeps
 * those seen more than threshold times as numbered dictionary columns, turns each row into a
 * sparse count vector over those columns and then runs the clustering. The classify and
 * rankClusters methods map new rows through the same dictionary, so train must run first; tokens
 * outside the dictionary are dropped.
 */
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jclust.ClusterAlgol;

public class ClusterAlgolSimple extends CosKMeans implements ClusterAlgol, Serializable {
  Hashtable wordcounts = new Hashtable();
  static int threshold = 10;
  Hashtable dictionary = new Hashtable();
  MyIntVector stopWords = new MyIntVector();

  public void train(Vector v, int nclusters) {
    this.nclusters = nclusters;
    ndata = v.size();
    pointNumber = new int[ndata];
    for (int i = 0; i < v.size(); i++) {
      int row[] = (int[])v.elementAt(i);
      pointNumber[i] = row[0];
      // Counts are per occurrence, not per row, so a token repeated within one row adds once for
      // each repeat.
      for (int j = 1; j < row.length; j++) {
        Integer thisInt = new Integer(row[j]);
        Integer val = (Integer)wordcounts.get(thisInt);
        if (val == null) {
          wordcounts.put(thisInt, new Integer(1));
        } else {
          int newVal = val.intValue() + 1;
          wordcounts.remove(thisInt);
          wordcounts.put(thisInt, new Integer(newVal));
        }
      }
    }
    System.out.println("Finished hashing integers");
    input_length = 0;
    Enumeration e = wordcounts.keys();
    // Walks the enumeration by the table's size; wordcounts is not changed inside the loop, so the
    // two stay in step.
    for (int i = 0; i < wordcounts.size(); i++) {
      Integer thisInt = (Integer)e.nextElement();
      // Strictly greater: with threshold 10 a token seen exactly 10 times is dropped and one seen
      // 11 times is kept.
      if (((Integer)wordcounts.get(thisInt)).intValue() > threshold) {
        // Kept tokens are appended in column order, so getFeatures lists them such that entry k is
        // the token for column k.
        stopWords.addElement(thisInt);
        dictionary.put(thisInt, new Integer(input_length));
        input_length++;
      }
    }
    System.out.println("Finished building dictionary");
    example = new SparseMatrix(ndata, input_length);
    for (int i = 0; i < ndata; i++) {
      example.addRow(createRow((int[])(v.elementAt(i))), i);
      // True only when i is a multiple of 100, for example 200 gives 2 == 2.0 while 250 gives 2
      // versus 2.5, so progress prints every 100 rows.
      if (i / 100 == i / 100.f) {
        System.out.println("  " + i + " rows");
      }
    }
    System.out.println("Finished building SparseMatrix");
    run();
  }

  public int[] getFeatures() {
    return stopWords.makeArray();
  }

  /**
   * Converts the inherited per-cluster counts in num to ints by truncation.
   */
  public int[] getClusterSizes() {
    int output[] = new int[num.length];
    for (int i = 0; i < num.length; i++) {
      output[i] = (int)num[i];
    }
    return output;
  }

  public int[][] getClusters() {
    int clusterMembership[] = getClusterMembership();
    // Column 0 carries each point's number, as train stored it; column 1 its cluster index.
    int output[][] = new int[clusterMembership.length][2];
    for (int i = 0; i < output.length; i++) {
      output[i][0] = pointNumber[i];
      output[i][1] = clusterMembership[i];
    }
    return output;
  }

  public void freeMemory() {
  }

  /**
   * Returns the centroid with the smallest cosine distance; centroid norms are recomputed on each
   * call, ties keep the lower index because of the strict comparison, and 0 comes back if no
   * distance falls below LARGE.
   */
  public int classify(SparseMatrixRow thisRow) {
    int c = 0;
    float lowestError = LARGE;
    float error = 0;

    float norms[] = new float[nclusters];
    for (int i = 0; i < nclusters; i++) {
      norms[i] = (float)Math.sqrt(Util.dotProduct(centroids[i], centroids[i]));
    }

    for (int i = 0; i < nclusters; i++) {
      error = sparse_Cos_dist(thisRow, centroids[i], norms[i]);
      if (error < lowestError) {
        lowestError = error;
        c = i;
      }
    }
    return c;
  }

  /**
   * Same choice as the other classify, but builds the row from token ids first and resets
   * total_error.
   */
  public int classify(int features[]) {
    SparseMatrixRow thisRow = createRow(features);
    int c = 0;
    total_error = 0;
    float lowestError = LARGE;
    float error = 0;

    float norms[] = new float[nclusters];
    for (int i = 0; i < nclusters; i++) {
      norms[i] = (float)Math.sqrt(Util.dotProduct(centroids[i], centroids[i]));
    }

    for (int i = 0; i < nclusters; i++) {
      error = sparse_Cos_dist(thisRow, centroids[i], norms[i]);
      if (error < lowestError) {
        lowestError = error;
        c = i;
      }
    }
    return c;
  }

  public int[] rankClusters(int features[]) {
    return Util.regularSortedOrder(computeDistances(createRow(features)));
  }

  private float[] computeDistances(SparseMatrixRow thisRow) {
    float output[] = new float[nclusters];
    float norms[] = new float[nclusters];
    for (int i = 0; i < nclusters; i++) {
      norms[i] = (float)Math.sqrt(Util.dotProduct(centroids[i], centroids[i]));
    }

    for (int i = 0; i < output.length; i++) {
      output[i] = sparse_Cos_dist(thisRow, centroids[i], norms[i]);
    }

    return output;
  }

  /**
   * Element 0 is skipped as the point number; each dictionary token adds one to its column, so {7,
   * 5, 5, 9} with 5 mapped to column 0 and 9 not in the dictionary gives a dense row starting [2,
   * 0, ...].
   */
  private SparseMatrixRow createRow(int[] row) {
    int denseRow[] = new int[input_length];
    for (int i = 1; i < row.length; i++) {
      Integer thisInt = new Integer(row[i]);
      Integer thisAttribute = (Integer)dictionary.get(thisInt);
      if (thisAttribute != null) {
        denseRow[thisAttribute.intValue()]++;
      }
    }
    return SparseMatrixRow.denseToSparse(denseRow);
  }
}
