/*
 * Writes a text report for a list of plots: for each, its name, point count, overall attribute
 * means and every cluster's per-attribute means, labelled with attribLabels. printPlots closes the
 * writer, so it can be used once.
 */
import java.io.PrintWriter;
import java.util.Vector;

/**
 * A class to write out plots to text file
 */
public class ClusterOutput {
  Vector plots = new Vector();
  PrintWriter pw;
  String attribLabels[];

  public ClusterOutput(String filename, Vector plots, String attribLabels[]) {
    pw = Util.openWriteFile(filename);
    this.plots = plots;
    this.attribLabels = attribLabels;
  }

  public void printPlot(String plotName, KMeans km) {
    pw.println(plotName);
    pw.println(" Number of points = " + km.ndata);
    pw.println(" Attribute Means: ");
    float means[] = km.example.mean();
    for (int col = 0; col < means.length; col++) {
      // attribLabels needs at least as many entries as there are attribute columns.
      pw.println("  " + attribLabels[col] + ": " + means[col]);
    }
    pw.println(" Clusters");
    String clusterNames[] = km.getClusterNames();
    for (int row = 0; row < km.nclusters; row++) {
      pw.println("  " + clusterNames[row] + ":");
      float clusterMean[] = km.getClusterMean(row);
      for (int col = 0; col < clusterMean.length; col++) {
        pw.println("   " + attribLabels[col] + ": " + clusterMean[col]);
      }
    }
    pw.println();
  }

  public void printPlots() {
    // Starts at index 1, so the first element of plots is not written; every other element must be
    // a DotGraph.
    for (int i = 1; i < plots.size(); i++) {
      DotGraph oldDotGraph = (DotGraph)plots.elementAt(i);
      printPlot(oldDotGraph.plotName, oldDotGraph.km);
    }
    pw.close();
  }
}
