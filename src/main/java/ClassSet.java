/*
 * Reads a comma-separated file whose first line names the columns and turns every later value into
 * an integer code per column. The constructors size the table, read the header into classNames and
 * leave the reader at the first data row in dataStream. readClassValues reads from there and
 * assigns codes in order of first appearance. It keeps the distinct strings in classValues so a
 * code maps back to its text, which main uses to write the file back out.
 */
import java.io.BufferedReader;
import java.io.PrintWriter;

/** ClassSet is a CommaSet that reads each column as class values.
 */
public class ClassSet extends CommaSet {

  String [][] classValues;

  /** Create a new ClassSet */

  public ClassSet () {
    super();
    // RecordSet.delimiter is static, so creating a ClassSet sets the comma delimiter for every
    // RecordSet.
    RecordSet.delimiter = ',';
  }

  /** Create a new ClassSet from a local file. */
 
  public ClassSet (String infile) {
    this();
    this.infile = infile;
    rowSize = CommaSet.fileWidth( this.infile) ;
    // One line is the header, so the record count is the file length minus one.
    numRecords = CommaSet.fileLength(this.infile)-1;
    try {
      BufferedReader br = Util.openReadFile ( this.infile);
      StringVector attribNames = new StringVector( br.readLine());
      // Every column starts out marked in use.
      useColumns = new boolean [ rowSize];
      for(int i=0; i<useColumns.length; i++)
	useColumns[i] = true;
      classNames = attribNames.getStringArray();
      dataStream = br;
    } catch (Exception e )  { e.printStackTrace(); }
    System.out.println("About to create comma set of "+numRecords+" records and "+rowSize+" columns");
  }

  /** Create a new ClassSet from a url location  */
 
  public ClassSet (String baseUrl, String remoteFile) {
    this();
    this.infile = remoteFile;
    // The URL is opened three times: once for the width, once for the length, and once for the
    // reader kept in dataStream.
    rowSize = CommaSet.fileWidth( Util.openReadURL ( baseUrl, this.infile)) ;
    numRecords = CommaSet.fileLength( Util.openReadURL ( baseUrl, this.infile))-1;
    try {
      BufferedReader br = Util.openReadURL ( baseUrl, this.infile);
      StringVector attribNames = new StringVector( br.readLine());
      useColumns = new boolean [ rowSize];
      for(int i=0; i<useColumns.length; i++)
	useColumns[i] = true;
      classNames = attribNames.getStringArray();
      dataStream = br;
    } catch (Exception e )  { e.printStackTrace(); }
    System.out.println("About to create comma set of "+numRecords+" records and "+rowSize+" columns");
  }

  /**
   * Reads from dataStream, which the constructors leave just after the header, so a second call on
   * the same object finds the stream already consumed.
   */
  public int[][] readClassValues() {
    
    StringVector[] allValues = new StringVector[ rowSize];
    for ( int i=0; i<allValues.length; i++)
      allValues[i] = new StringVector();
    
    BufferedReader br = dataStream;
    int i = 0;
    int j = 0;
    int numloops = numRecords;
    // With a sample, only sampled rows are coded: sample[order[i]] gives the zero-based data row
    // to read next, and rows before it are skipped, so these targets must increase.
    if ( sample != null )
      numloops = sample.length; 
    
    int [][] returnValues = new int [numloops][rowSize];
    
    try {
      for (i=0; i<returnValues.length; i++) {
	while ( sample != null &&
	        j<(int)sample[order[i]] ) {
	  br.readLine();
	  j++;
	}
	String line = br.readLine();
	j++;
	StringVector lineVector = new StringVector(line);
	// Example: a column holding red, blue, red gets codes 0, 1, 0, and its classValues entry
	// becomes red, blue.
	for (int k=0; k<classNames.length; k++) {
	  String term = lineVector.myElementAt(k);
	  int index = allValues[k].positionOf( term);
	  if ( index == -1 ) {
	    returnValues[i][k] = allValues[k].size();
	    allValues[k].addElement( term);
	  } else {
	    returnValues[i][k] = index;
	  }
	}
      }
    }
    catch (Exception e) {
      // Any read error drops the whole result and returns null.
      e.printStackTrace();
      return null;
    }

    classValues = new String [rowSize][];
    for(int jj=0; jj<rowSize; jj++)
      classValues[jj] = allValues[jj].getStringArray();

    return returnValues;
  }

  public static void main ( String[] argv) {
    // argv[0] is the input file and argv[1] the output; the header goes first, then each row of
    // decoded values with a trailing comma.
    ClassSet cs = new ClassSet(argv[0]);
    PrintWriter pw = Util.openWriteFile( argv[1]);
    pw.println ( Util.makeString( cs.classNames));
    int [][] class_ids = cs.readClassValues();
    
    for (int i=0; i<class_ids.length; i++) {
      for (int j=0; j<cs.rowSize; j++) {
	pw.print( cs.classValues[j][class_ids[i][j]] +",");
      }
      pw.println();
    }
    pw.close();
  }

}
