import java.awt.Panel;
import java.util.Vector;

public class ClusterManipulation {

  /**
   * Renumbers memberships in place so that origCluster disappears; only the membership array is
   * touched. Expects newCluster > origCluster. With 5 clusters, origCluster 1 and newCluster 3,
   * the map is {0, 2, 1, 2, 3}.
   */
  public static void mergeCluster(KMeans km, int origCluster, int newCluster) {
    int mapFrom[] = new int[km.nclusters];
    for (int i = 0; i < mapFrom.length; i++) {
      if (i < origCluster) {
        mapFrom[i] = i;
      } else if (i == origCluster) {
        mapFrom[i] = newCluster - 1;
      } else {
        mapFrom[i] = i - 1;
      }
    }

    int membership[] = km.getClusterMembership();
    for (int i = 0; i < membership.length; i++) {
      membership[i] = mapFrom[membership[i]];
    }
  }

  public static void mergeClusters(KMeans km, int mergeClusters[]) {
    // The last entry is the destination. The earlier entries must be ascending and below it,
    // because each earlier merge shifts the later indices down by one, hence the "- i". Merging
    // {1, 2, 4} in 5 clusters leaves 3 clusters, with the merged one last.
    int destClust = mergeClusters[mergeClusters.length - 1];
    // A copy of a KMeans shares its membership with the original, so it is renumbered in its own.
    km.membership = km.getClusterMembership().clone();
    for (int i = 0; i < mergeClusters.length - 1; i++) {
      mergeCluster(km, mergeClusters[i] - i, destClust - i);
    }
    km.nclusters -= mergeClusters.length - 1;
    String oldClusterNames[] = km.clusterNames.clone();
    // Written into a copy of the old array, which is still read below to build the new name list.
    oldClusterNames[mergeClusters[mergeClusters.length - 1]] = "merged";
    // Runs after nclusters has shrunk so the new counts match the renumbered memberships.
    km.computeMembership(km.getClusterMembership());
    km.clusterNames = new String[km.nclusters];
    int index = 0;
    for (int i = 0; i < oldClusterNames.length; i++) {
      // contains() ignores the last list entry, so the destination keeps its slot, now named
      // "merged". {1, 2, 4} yields {name0, name3, "merged"}.
      if (!contains(i, mergeClusters)) {
        km.clusterNames[index++] = oldClusterNames[i];
      }
    }
    km.classify();
  }

  /**
   * Deliberately skips the final element of list, which mergeClusters uses as the destination.
   */
  public static boolean contains(int val, int list[]) {
    for (int i = 0; i < list.length - 1; i++) {
      if (val == list[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * The indices in examplesToDelete must be distinct and in range, or newNdata will not match the
   * number of rows copied. Surviving rows keep their relative order.
   */
  public static void deleteExamples(KMeans km, int[] examplesToDelete) {
    int newNdata = km.ndata - examplesToDelete.length;
    km.ndata = newNdata;
    int index = 0;
    SparseMatrix oldExample = km.example;
    km.example = new SparseMatrix(newNdata, km.input_length);
    int clustermembership[] = km.getClusterMembership();
    int pointNumber[] = km.pointNumber;
    km.pointNumber = new int[newNdata];
    for (int i = 0; i < clustermembership.length; i++) {
      if (!Util.isMemberSafe(i, examplesToDelete)) {
        km.example.addRow(oldExample.getRow(i), index);
        km.pointNumber[index] = pointNumber[i];
        index++;
      }
    }
    km.computeMembership();
    km.classify();
  }

  public static void removeEmptyClusters(KMeans km) {
    MyIntVector clustersToRemove = new MyIntVector();
    for (int i = 0; i < km.nclusters; i++) {
      if (km.getClusterSize(i) == 0) {
        clustersToRemove.addElement(i);
      }
    }
    km.deleteCentroids(clustersToRemove.makeArray());
  }

  public static void nameClusters(KMeans km) {
    String names[] = new String[km.nclusters];
    for (int i = 0; i < names.length; i++) {
      names[i] = nameCluster(km, i);
    }
    km.setClusterNames(names);
  }

  public static Panel nameTree(KMeans km, int root) {
    TreeNode start = new TreeNode(km, root);
    TreeNode.makeTree(start);
    return start.makePanel();
  }

  /**
   * Greedy cover: each round takes the column most frequent among uncovered points. It stops after
   * 5 columns, when the top count is below 10, when that column was already used, or once every
   * point is covered.
   */
  public static String nameCluster(KMeans km, int cluster) {
    // Repeatedly picks the most frequent feature among the points
    // not yet covered by an earlier chosen feature.

    // Cluster will be used as a list of points in this cluster
    Vector clust = km.getCluster(cluster);

    // Mark all members of this cluster as not found
    boolean found[] = new boolean[clust.size()];
    // Columns already used in the name
    MyIntVector columnsUsed = new MyIntVector();
    String output = "";
    String withScores = "";
    int maxOrder = 5;
    int minFeatures = 10;
    for (int k = 0; (k < maxOrder) && !allTrue(found); k++) {
      // Recounted each round over uncovered points only; non-sparse rows contribute nothing.
      float featureFrequency[] = Util.emptyFloat(km.input_length);
      // Count how often each column occurs
      for (int i = 0; i < clust.size(); i++) {
        if (!found[i]) {
          SparseMatrixRow row = (SparseMatrixRow)(clust.elementAt(i));
          if (row.sparse) {
            for (int j = 0; j < row.positions.length; j++) {
              featureFrequency[row.positions[j]]++;
            }
          }
        }
      }

      // Now, we have the feature frequency for all un-explained elements
      // If the largest < minFeatures or alreadyDone, finished
      int currentPosition = Util.maxPosition(featureFrequency);
      if ((featureFrequency[currentPosition] < minFeatures) || columnsUsed.myContains(currentPosition)) {
        break;
      }

      if (!output.equals("")) {
        output += ",";
        withScores += ",";
      }
      output += km.attribNames[currentPosition];
      withScores += km.attribNames[currentPosition] + "(" + featureFrequency[currentPosition] + ")";
      columnsUsed.addElement(currentPosition);

      // Go through the column and 'check-off' the examples
      for (int i = 0; i < clust.size(); i++) {
        SparseMatrixRow row = (SparseMatrixRow)clust.elementAt(i);
        // Check-off reads every row through getData, including non-sparse ones.
        float val = row.getData(currentPosition);
        if (val > 0) {
          found[i] = true;
        }
      }
    }
    System.out.println(withScores);
    if (output.equals("")) {
      // An empty name becomes "NONE" so callers never receive an empty string.
      output = "NONE";
    }
    return output;
  }

  public static boolean allTrue(boolean input[]) {
    for (int i = 0; i < input.length; i++) {
      if (!input[i]) {
        return false;
      }
    }
    return true;
  }

}
