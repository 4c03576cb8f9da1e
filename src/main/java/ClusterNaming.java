/*
 * Names clusters by their highest-scoring attributes. The constructor scores every attribute of
 * each cluster with one of five methods, picked by identity against methodNames, and keeps for
 * each cluster the attribute indices in the reverse of Index.run's order. getName joins the front
 * of that order, scoreNaming counts pairs of clusters whose names collide, and getBestNames tries
 * every method and keeps the one with the fewest collisions.
 */
import java.awt.MenuItem;

public class ClusterNaming {
  public float clusterMeans[][];
  public String attribNames[];
  int order[][];
  public static int numDifferentiators = 3;

  public ClusterNaming(float globalMeans[], float clusterMeans[][], String attribNames[], Object method) {
    this.attribNames = attribNames;
    float minCol = Util.minf(globalMeans);
    float semiClusterMeans[][] = new float[clusterMeans.length][attribNames.length];
    order = new int[clusterMeans.length][];
    for (int i = 0; i < semiClusterMeans.length; i++) {
      // Offset used only by method 1: the lowest of the global means and this cluster's means,
      // capped at 0, so negatives are shifted up; a global minimum of -3 and a cluster minimum of
      // -5 shift every value up by 5.
      float minClusterrow = Math.min(0, Math.min(minCol, Util.minf(clusterMeans[i])));
      for (int a = 0; a < globalMeans.length; a++) {
        float value = 0;
        // Compared by reference, so only the MenuItem objects in methodNames match; any other
        // object leaves every score at 0.
        if (method == methodNames[1]) {
          value = DoubleBarGraph.rankValue(1, clusterMeans[i][a] - minClusterrow, (globalMeans[a] - minClusterrow));
        } else if (method == methodNames[0]) {
          value = clusterMeans[i][a];
        } else if (method == methodNames[2]) {
          value = DoubleBarGraph.rankValue(2, clusterMeans[i][a], globalMeans[a]);
        } else if (method == methodNames[3]) {
          value = DoubleBarGraph.rankValue(3, clusterMeans[i][a], globalMeans[a]);
        } else if (method == methodNames[4]) {
          value = DoubleBarGraph.rankValue(4, clusterMeans[i][a], globalMeans[a]);
        }
        semiClusterMeans[i][a] = value;
      }
      order[i] = Index.run(semiClusterMeans[i]);
      // Reversed so getName reads from the end of Index.run's order.
      order[i] = Util.reverse(order[i]);
    }
    this.clusterMeans = semiClusterMeans;
  }

  public static boolean isMethod(Object method) {
    for (int i = 0; i < methodNames.length; i++) {
      if (methodNames[i] == method) {
        return true;
      }
    }
    return false;
  }

  /**
   * Joins the top numDifferentiators attributes, or all of them when there are fewer.
   */
  public String getName(int row) {
    String output = "";
    int n = Math.min(numDifferentiators, attribNames.length);
    for (int i = 0; i < n; i++) {
      output += attribNames[order[row][i]];
      if (i < n - 1) {
        output += ",";
      }
    }
    return output;
  }

  public int scoreNaming() {
    int score = 0;
    // Counts each pair i < j once; three clusters named "a,b", "a,b" and "c" score 1.
    for (int i = 0; i < clusterMeans.length - 1; i++) {
      for (int j = i + 1; j < clusterMeans.length; j++) {
        if (getName(i).equals(getName(j))) {
          score++;
        }
      }
    }
    return score;
  }

  public static String[] getBestNames(float globalMeans[], float clusterMeans[][], String attribNames[], int numDifferentiators) {
    // getName reads the static field, so the requested count is swapped in here and the previous
    // value restored before returning.
    int saveNumDif = ClusterNaming.numDifferentiators;
    ClusterNaming.numDifferentiators = numDifferentiators;
    ClusterNaming bestNaming = new ClusterNaming(globalMeans, clusterMeans, attribNames, methodNames[0]);
    int bestScore = bestNaming.scoreNaming();
    for (int i = 1; i < methodNames.length; i++) {
      ClusterNaming thisNaming = new ClusterNaming(globalMeans, clusterMeans, attribNames, methodNames[i]);
      int thisScore = thisNaming.scoreNaming();
      // Strict comparison keeps the earlier method on equal scores, so Cluster Mean wins ties.
      if (thisScore < bestScore) {
        bestNaming = thisNaming;
        bestScore = thisScore;
      }
    }
    String output[] = new String[clusterMeans.length];
    for (int i = 0; i<output.length; i++) {
      output[i] = bestNaming.getName(i);
    }
    ClusterNaming.numDifferentiators = saveNumDif;
    return output;
  }

  public static MenuItem simple = new MenuItem("Cluster Mean");
  /**
   * Position in this array decides which constructor branch an entry selects; entries 1 to 4 take
   * their labels from BarGraphWindow.sortMethods.
   */
  public static MenuItem methodNames[] =
      {simple,
      new MenuItem(BarGraphWindow.sortMethods[1]),
      new MenuItem(BarGraphWindow.sortMethods[2]),
      new MenuItem(BarGraphWindow.sortMethods[3]),
      new MenuItem(BarGraphWindow.sortMethods[4])};
}
