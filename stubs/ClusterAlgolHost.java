import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;
import jclust.ClusterAlgol;

/**
 * Stand-in for the host framework that loads clustering plug-ins through jclust.ClusterAlgol:
 * it loads the named plug-in class, trains it on the rows of a file (each line a point number,
 * then token ids, separated by blanks) and prints what a host reads back from it: the features,
 * the cluster sizes, and each row's cluster, its classification and its ranking of the clusters.
 * Usage: java -cp target/classes ClusterAlgolHost ClusterAlgolSimple rows.txt 2
 */
public class ClusterAlgolHost {

  public static Vector readRows(String file) throws Exception {
    Vector rows = new Vector();
    BufferedReader in = new BufferedReader(new FileReader(file));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      StringTokenizer st = new StringTokenizer(line);
      int[] row = new int[st.countTokens()];
      for (int i = 0; i < row.length; i++) row[i] = Integer.parseInt(st.nextToken());
      rows.addElement(row);
    }
    in.close();
    return rows;
  }

  public static ClusterAlgol train(String plugin, Vector rows, int nclusters) throws Exception {
    ClusterAlgol algol = (ClusterAlgol)Class.forName(plugin).getDeclaredConstructor().newInstance();
    algol.train(rows, nclusters);
    return algol;
  }

  public static void main(String[] args) throws Exception {
    Vector rows = readRows(args[1]);
    ClusterAlgol algol = train(args[0], rows, Integer.parseInt(args[2]));
    System.out.println("features " + java.util.Arrays.toString(algol.getFeatures()));
    System.out.println("cluster sizes " + java.util.Arrays.toString(algol.getClusterSizes()));
    int[][] clusters = algol.getClusters();
    for (int i = 0; i < clusters.length; i++) {
      int[] row = (int[])rows.elementAt(i);
      System.out.println("row " + i + " in cluster " + clusters[i][1] + ", classified " + algol.classify(row)
          + ", ranked " + java.util.Arrays.toString(algol.rankClusters(row)));
    }
    algol.freeMemory();
  }
}
