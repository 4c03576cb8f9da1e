import java.io.PrintWriter;

/*
 * Utility "main"(s) for misc types of code needed for experiments.
 */
public class Experiments {

  /*
   * For a data-set, generate a second data set that only records the
   * difference of each point from its cluster centroids.
   */
  public static void generateDifferenceData(String filename, String outfile) {
    KMeans kmeans = new KMeans(filename, 5, 0);
    kmeans.loadData();
    kmeans.run();
    kmeans.classify();
    // Membership is read only after classify has assigned each point to a cluster.
    int membership[] = kmeans.getClusterMembership();
    PrintWriter pw = Util.openWriteFile(outfile);
    // The header holds the row count and the values per row.
    pw.println(kmeans.ndata + " " + kmeans.input_length);
    for(int i = 0; i < kmeans.ndata; i++){
      float diff[] = SparseMatrix.diff(kmeans.example.getRow(i), kmeans.centroids[membership[i]]);
      for(int j = 0; j < kmeans.input_length; j++){
        pw.print(diff[j] + " ");
      }
      pw.println();
    }
    pw.close();
  }

/***
 * Given a file with a time series data set in a single column,
 * breaks the set up into a time series file, each entry 
 * being a fixed-sized window of points. The number of values
 * in the resulting file will be (windowwidth * (n - windowwidth + 1))
 * where n is the number of values in the original time series.
 * Example: original file with time series:
 * 4.3 3.8 5.7 4.6 2.7 5.6 3.8 4.1 2.7
 * windowwidth = 4;
 * resulting file will have following 6 lines:
 * 4.3 3.8 5.7 4.6
 * 3.8 5.7 4.6 2.7
 * 5.7 4.6 2.7 5.6
 * 4.6 2.7 5.6 3.8
 * 2.7 5.6 3.8 4.1
 * 5.6 3.8 4.1 2.7
 * The resulting file can then be clustered, and can discover
 * clusters and anomalies *over a period of time* as opposed
 * to particular time-points.
 * @param filename input file with the time series
 * @param windowwidth number of points in each window
 * @param outfile file the windows are written to
 */
  public static void timeSeries(String filename, int windowwidth, String outfile){
    try{
    RecordSet rs = new RecordSet(filename);
    rs.loadInMemory();
    // This needs at least windowwidth records. Fewer records raise an exception that is only
    // printed, and no file is written.
    float data[][] = new float[rs.numRecords - windowwidth + 1][windowwidth];
    // Only the first column of the input is read.
    for(int i = 0; i < windowwidth; i++)
      data[0][i] = rs.data[i][0];
    for(int j = 1; j < data.length; j++){
      for(int i = 1; i < windowwidth; i++)
        data[j][i - 1] = data[j - 1][i];
      data[j][windowwidth - 1] = rs.data[j + windowwidth - 1][0];
    }      
    MemorySet ms = new MemorySet(data);
    ms.writeRecordFile(outfile);
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  
  public static void main(String args[]){
    Experiments.timeSeries(args[0], Util.atoi(args[1]), args[2]);
    // Exit explicitly, even though the work is already done.
    System.exit(0);
  }
}
