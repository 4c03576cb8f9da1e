/*
 * Assigns a free-text string to one of a set of clusters loaded from files. The constructor reads
 * a comma-separated word list from the first line of one file and the centroids from another into
 * a CosKMeans. Text is reduced to lowercase letter-only words of three or more letters, counted
 * and turned into a sparse row over the word list. classifyExample asks CosKMeans for that row's
 * membership, while sortClasses orders the cluster names by the distances from sparse_Cos_dist.
 * Both calls overwrite the example held in kmeans.
 */
import java.awt.Frame;
import java.util.Hashtable;

/** This class inputs the data from a word index, and a centroid file.
    A user can either type in a line of text and it will classify it, or
    the classifyExample function can be used to classify a string of text.
*/

public class Classify {

  private StringVector allWords;
  private CosKMeans kmeans;

  public Classify ( String wordsFile, String centroidsFile) {
    try {
      String line = Util.openReadFile( wordsFile).readLine();
      // A leading % is dropped so it does not become part of the first word.
      if ( line.charAt(0) == '%' )
	line = line.substring(1);
      allWords = new StringVector( line, ",");
      kmeans = new CosKMeans();
      kmeans.readCentroids( centroidsFile);
    }catch (Exception e ) { e.printStackTrace(); }
    
  }
  
  public static Hashtable parseStringForWords(String message) {
    Hashtable message_words = new Hashtable();
    // Each new word gets a WordCounter built with the next index wc; later repeats call inc on it.
    int wc = 0;
    StringVector splitMessage = stringToStringVector(message);
    for(int i=0; i<splitMessage.size(); i++) {
      String word = splitMessage.myElementAt(i);
      // Words shorter than three letters, such as "a" or "to", are ignored.
      if ( word.length() >= 3 ) { 
	WordCounter ind = (WordCounter) message_words.get(word);
	if (ind == null) {
	  ind = new WordCounter(wc++);
	  message_words.put(word, ind);
	}
	else
	  ind.inc();
      }
    }
    return message_words;
  } 
  
  /**
   * Every character outside A-Z and a-z becomes a space, so "Don't" turns into "don t" before the
   * lowercasing and the split on spaces.
   */
  public static StringVector stringToStringVector(String message) { 
    StringBuffer messageBuffer = new StringBuffer(2000);
    int bigA = 'A', bigZ = 'Z', smallA = 'a', smallZ = 'z';
    for(int i=0; i<message.length(); i++) {
      char ch = message.charAt(i);
      if ( (ch >= bigA && ch <= bigZ) ||
	   (ch >= smallA && ch <= smallZ) )
	messageBuffer.append(ch);
      else
        messageBuffer.append(' ');
    }
    String lcMessage = new String(messageBuffer);
    lcMessage= lcMessage.toLowerCase();
    return new StringVector(lcMessage," ");
  }

  private SparseMatrixRow preClassifyExample( String text) {
    Hashtable example_words = parseStringForWords( text);
    MyIntVector positions = new MyIntVector();
    MyIntVector values = new MyIntVector();
    // Walks the vocabulary rather than the message, so positions come out in increasing order and
    // words not in the list are dropped.
    for (int i=0; i<allWords.size(); i++) {
      WordCounter count = (WordCounter) example_words.get( allWords.elementAt(i));
      if ( count != null ) {
	positions.addElement( i); values.addElement( count.wordcount);
      }
    }
    float[] vals = new float[positions.size()];
    for(int i = 0 ; i < positions.size(); i++)
      vals[i] = (float)values.myElementAt( i);
    SparseMatrixRow row = new SparseMatrixRow( vals, positions.makeArray());
    System.out.println( "Words = "+DisplayFile.makeString( allWords.getStringArray(), row));
    // A fresh one-row example matrix replaces the previous one, so kmeans holds only the latest
    // call's text.
    kmeans.example = new SparseMatrix( 1, allWords.size() );
    kmeans.example.addRow( row, 0);
    kmeans.ndata = 1;
    kmeans.input_length = allWords.size();

    return row;
  }

  /** Classify the free text form */

  public String classifyExample( String text) {
    preClassifyExample( text);
    kmeans.computeMembership();
    // membership[0] is the cluster of the single example row and indexes the cluster names.
    return kmeans.getClusterNames()[kmeans.membership[0]];
  }

  public String[] sortClasses( String text) {
    String[] cluster_names = kmeans.getClusterNames();
    // The returned row is scored against each centroid directly instead of through
    // computeMembership.
    float[] dists = computeDistances( preClassifyExample( text));
    // The names are listed in the index order that regularSortedOrder gives for the distances.
    int[] sorting = Util.regularSortedOrder( dists);
    String[] sorted = new String[dists.length];
    for(int i = 0; i < sorted.length; i++)
      sorted[i] = cluster_names[sorting[i]];
    return sorted;
  }

  private float[] computeDistances( SparseMatrixRow row) {
    float[] dists = new float[kmeans.nclusters];
    float[] centroid_norms = new float[kmeans.nclusters];
    // Each centroid's norm, the square root of its dot product with itself, is passed to
    // sparse_Cos_dist together with the row.
    for(int i = 0; i < kmeans.nclusters; i++)
      centroid_norms[i] = (float)Math.sqrt( Util.dotProduct(kmeans.centroids[i], kmeans.centroids[i]));
    for(int i = 0; i < dists.length; i++) {
      dists[i] = CosKMeans.sparse_Cos_dist( row, kmeans.centroids[i], centroid_norms[i]);
    }
    return dists;
  }

  public static void main ( String[] argv) {
    String textfile = null;
    
    // Takes two or three arguments: the word file, the centroid file, and an optional text file
    // whose first line pre-fills the prompt.
    if ( argv.length<2 || argv.length>3 ) {
      System.out.println("Usage: wordsfile centroidsfile [textfile]");
      return;
    }
    
    String wordsfile = argv[0];
    String centroidsfile = argv[1];
    if ( argv.length>2 )
      textfile = argv[2];
    Classify c = new Classify( wordsfile, centroidsfile);
    String text = "";
    if ( textfile != null ) try {
      text = Util.openReadFile ( textfile).readLine();
    }catch (Exception e) { e.printStackTrace(); }
    text = PromptLongString.askForString(new Frame(), "Text Input Window", "Type free form text to classify", text);
    System.out.println("About to classify: "+text);
    Util.print( c.sortClasses( text));
    System.out.println("Best class = "+c.classifyExample( text));
    // exit ends the VM even though an AWT Frame was created for the prompt.
    System.exit(0);
  }
}
