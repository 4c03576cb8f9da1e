/*
 * Abstract row source of float records that subclasses supply through readNextRow, with everything
 * else built on that one sequential read. reset clears the row cursor fields before each pass. The
 * loaders then pull either all numRecords rows or a random sample chosen by makeSample into data,
 * and memorySize records how many rows are held. The writers stream rows straight from readNextRow
 * into a text file headed by a row-count and column-count line, while normalize, normalizeSD and
 * the column getters work on the in-memory copy. fastPrint, fastPrintln and commit batch output
 * lines in buffer.
 */
import java.io.BufferedReader;
import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class DataSet {
  String infile;
  String persistentObjectLocation;
  float[][] data;
  float[][] altdata;
  protected float[] currentRow;
  protected float[] savedRow;
  /**
   * Starts at -1, and reset sets it back to -1 before every full pass.
   */
  protected int currentRowNum = -1;
  protected BufferedReader dataStream;
  int rowSize;
  protected int rowOffSet;
  int numRecords;
  /**
   * Number of rows currently held in data; the loaders compare it with the requested count to skip
   * reloading.
   */
  int memorySize;
  /**
   * Holds up to 1000 pending output lines for fastPrintln. They are written only by commit.
   */
  String[] buffer = new String[1000];
  int bufferPointer = 0;
  boolean allString = false;
  boolean allInt = false;
  int[] order;  // new ordering. used by loadInMemory.
  /**
   * Row indices chosen by makeSample, stored as floats and cast to int when used; order indexes
   * into this array.
   */
  float[] sample;

  public void reset() {
    this.currentRow = null;
    this.savedRow = null;
    this.currentRowNum = -1;
  }

  abstract public float[] readNextRow() throws Exception;

  public void adjustForCategories() {};

  /**
   * Reads one row and joins its values, each followed by a space, so the result ends with a space;
   * the header-skipping loaders call it only to advance one row.
   */
  public String readNextLine() throws Exception {
      float[] temp = readNextRow();
      String theline = "";
      for (int i=0;i<temp.length;i++){
	   theline = theline + temp[i] + " ";
      }
      return theline;
  }

  public void loadInMemory() throws Exception {
    // Returns at once when every row is already held, e.g. memorySize 500 with numRecords 500.
    if (this.memorySize == numRecords) {
     return;
    }
    reset();
    this.data = new float[numRecords][];
    for (int i=0;i<numRecords;i++) {
      data[i] = this.readNextRow();
    }
    this.memorySize = numRecords;
    // The base adjustForCategories does nothing, so this step changes data only in subclasses that
    // override it.
    adjustForCategories();
  }


  /**
   * Unlike the no-argument form, this always reloads and leaves memorySize unchanged.
   */
  public void loadInMemory(boolean skipHeader) throws Exception {

    reset();
    this.data = new float[numRecords][] ;
    if (skipHeader == true) {
      this.readNextLine();//call  to increment pointer
    }
    for (int i=0;i<numRecords;i++) {
      this.data[i] = this.readNextRow();
    }
    adjustForCategories();
  }


  public void loadInMemory(int limit) throws Exception {
    loadInMemory(limit,false);
  }

  /**
   * Picks memorySize distinct row indices. Each draw starts at a random position and steps
   * forward, wrapping to 0 at numRecords, until it finds an unused row. For example, with 5 rows
   * and rows 2 and 3 used, a draw of 2.7 moves to 3.7 and then 4.7, and 4.7 is stored. memorySize
   * must not exceed numRecords, or the search never ends once all rows are used.
   */
  public void makeSample(int memorySize){
     boolean[] used;
     used = new boolean[this.numRecords];
     for (int i=0;i<this.numRecords;i++){
       used[i] = false;
     }
     this.sample = new float[memorySize];
     float currentPosition;
     for (int i=0;i< this.sample.length;i++){
       // randomly find a place
       currentPosition = (float)(this.numRecords*Math.random());
       // make sure it isn't already taken
       while (used[(int) currentPosition] == true){
	 currentPosition++;
	 if (currentPosition >= numRecords){
	   currentPosition = 0;
	 }
       }
       //currentPosition is now equal to a place that wasn't taken
       this.sample[i] = currentPosition;
       used[(int)currentPosition] = true;
     }
     // loadInMemory(int, boolean) visits sample[order[i]] in this sequence.
     order = Index.run(this.sample);
     // ordered is now an array with the indexed order of currentposition
  }

  /**
   * A limit of 0, or one covering all rows, loads everything; otherwise makeSample must already
   * have filled sample and order with at least limit entries.
   */
  public void loadInMemory(int limit, boolean skipHeader) throws Exception {
    int thisrow = 0;
    if (limit == 0 || limit >= this.numRecords) {
      loadInMemory(skipHeader);
    }
    else {
      if (this.memorySize >= limit) {
	return;  // it is already big enough.
      }
      reset();
      if (skipHeader == true) {
	this.readNextLine();
      }
      this.data = new float[limit][] ;
	// Rows are reached in a single forward pass: lines are skipped until thisrow equals the next
	// sampled index, then that row is stored. With indices 2 and 5, rows 0 and 1 are skipped, 2 is
	// stored, 3 and 4 are skipped, and 5 is stored.
	for (int i=0;i<limit;i++) {
	  // move to the closest entry (this is slow if it is sorted other order that sample).
	  while (thisrow < (int) this.sample[order[i]]) {
	    this.readNextLine();
	    thisrow++;
	  }
	  this.data[i] = this.readNextRow();
	    thisrow++;
	}
	this.memorySize = limit;
	adjustForCategories();
    }
  }


   /**
    * Appends text to the pending line without advancing the pointer; nothing reaches out until
    * commit.
    */
   public void  fastPrint(PrintStream out, String printme){
     if (this.buffer[this.bufferPointer] == null){
       this.buffer[this.bufferPointer] = "";
     }
     this.buffer[this.bufferPointer] = this.buffer[this.bufferPointer] + printme;
   }

   public void fastPrintln(PrintStream out, String printme){
     if (this.buffer[this.bufferPointer] == null){
       this.buffer[this.bufferPointer] = "";
     }
     this.buffer[this.bufferPointer] = this.buffer[this.bufferPointer] + printme;
     this.bufferPointer++;
     // Once all 1000 slots hold finished lines, they are flushed to out and the pointer returns to
     // 0.
     if (this.bufferPointer > this.buffer.length-1){
       this.commit(out);
     }

   }
   /**
    * Prints the finished lines in order and clears each slot so later appends start empty; a
    * partly built line at bufferPointer stays as it is.
    */
   public void commit(PrintStream out){
     for (int i=0;i<this.bufferPointer; i++){
       out.println(this.buffer[i]);
       this.buffer[i] = "";
     }
     this.bufferPointer = 0;
   }
  public void writeRecordFile(String outFile) throws Exception{
    PrintWriter output = Util.openWriteFile(outFile);
    System.out.println("About to write dataset of " + this.numRecords + " rows and " + this.rowSize + " columns.");
    // Header line is the row count, then the column count.
    output.println(numRecords + " " + rowSize );
    reset();
    if (this.allString){ // I don't need to cast it if I'm just writing
      for (int i=0;i<this.numRecords; i++){
	output.println(this.readNextLine());
      }
      output.close();
      return;
    }

    for (int i=0;i< this.numRecords; i++){
      float[] currentRow = this.readNextRow();
      for (int j=0;j<this.rowSize; j++){
	// The int cast truncates toward zero, so 3.9 is written as 3.
	if (allInt){
	  output.print((int) currentRow[j]);
	}
	else {
	  output.print(currentRow[j]);
	}
	output.print(" ");
      }
      output.println("");
      // True only when i is a multiple of 1000: for i 2000 both sides are 2, while for i 2500 the
      // integer division gives 2 against 2.5.
      if ( (i/1000) == (float) i/1000.0 ) {
	System.out.println("Line " + i + " printed.");
      }
    }
    output.close();

  }

  /**
   * Same as writeRecordFile(String), but it writes only the first cutOff rows and records cutOff
   * as the row count.
   */
  public void writeRecordFile(String outFile, int cutOff) throws Exception{
    PrintWriter output = Util.openWriteFile(outFile);
    System.out.println("About to write dataset of " + cutOff + " rows and " + this.rowSize + " columns.");
    output.println(cutOff + " " + rowSize );
    reset();
    if (this.allString){ // I don't need to cast it if I'm just writing
      for (int i=0;i<cutOff; i++){
	output.println(this.readNextLine());
      }
      output.close();
      return;
    }
    for (int i=0;i<cutOff; i++){
      float[] currentRow = this.readNextRow();
      for (int j=0;j<this.rowSize; j++){
	if (allInt){
	  output.print((int) currentRow[j]);
	}
	else {
	  output.print(currentRow[j]);
	}
	output.print(" ");
      }
      output.println("");
      if ( (i/1000) == (float) i/1000.0 ) {
	System.out.println("Line " + i + " printed.");
      }
    }
    output.close();

  }
  /**
   * Prefixes every row with a 1, so the header counts rowSize + 1 columns; every value of the row
   * is printed as a float.
   */
  public void writeTrainingRecordFile(String outFile) throws Exception{
    PrintWriter output = Util.openWriteFile(outFile);
    System.out.println("About to write dataset of " + this.numRecords + " rows and " + (this.rowSize + 1) + " columns.");
    output.println(numRecords + " " + (rowSize + 1) );
    reset();
    if (this.allString){ // I don't need to cast it if I'm just writing
      for (int i=0;i<this.numRecords; i++){
	output.println("1 " + this.readNextLine());
      }
      output.close();
      return;
    }
    for (int i=0;i< this.numRecords; i++){
      float[] currentRow = this.readNextRow();
      output.print("1 ");
      for (int j=0;j<currentRow.length; j++){
	  output.print(currentRow[j]);
	output.print(" ");
      }
      output.println("");
    }
    output.close();
  }

  /**
   * Loads all rows, then adds each column value rounded to the nearest int only when myContains
   * reports it absent, e.g. 1.2, 0.8 and 2.0 give 1 and 2.
   */
  public int[]  getColumnValues(int columnNumber) throws Exception {
    this.loadInMemory();
    MyIntVector values = new MyIntVector();
    for (int i=0;i<numRecords;i++) {
      if (!values.myContains(Math.round(data[i][columnNumber]))) {
	values.addElement(Math.round(data[i][columnNumber]));
      }
    }
    return values.makeArray();
  }

  // get a vector of all elements in a columns
  public int[] getColumn(int index) throws Exception {
    // Math.round rounds half up, so 2.5 becomes 3 and -2.5 becomes -2.
    loadInMemory();
    int[] result = new int[numRecords];
    for (int i=0;i<numRecords;i++) {
      result[i] = Math.round(data[i][index]);
    }
    return result;
  }

  /**
   * If either array is null, the full column is used. Otherwise data is replaced by the sampled
   * rows, and memorySize counts them, so a later loadInMemory() reads every row again.
   */
  public int[] getColumn(int[] order, float[] sample, int index) throws Exception {

    if (order == null || sample == null ){
      return getColumn(index);
    }
    int thisrow = 0;
    reset();
    this.data = new float[order.length][] ;
    // Reads forward in one pass as in loadInMemory(int, boolean), skipping lines until thisrow
    // reaches each sampled index.
    for (int i=0;i<this.data.length;i++) {
      // move to the closest entry (this is slow if it is sorted other order that sample).
      while (thisrow < (int) sample[order[i]]) {
	this.readNextLine();
	thisrow++;
      }
      this.data[i] = this.readNextRow();
      thisrow++;
    }
    this.memorySize = order.length;

    int[] result = new int[data.length];
    for (int i=0;i<data.length;i++) {
      result[i] = Math.round(data[i][index]);
    }
    return result;
  }

  /**
   * Subtracts each column's mean from that column, e.g. 1, 2 and 6 have mean 3 and become -2, -1
   * and 3; the means are then printed.
   */
  public void normalize() throws Exception{
    loadInMemory();
    float[] sum = Util.emptyFloat(rowSize);
    for (int i=0;i < numRecords; i++) { // get the sum
      for (int j=0;j<rowSize; j++) {
	sum[j] = sum[j] + data[i][j];
      }
    }
    for (int i=0;i<rowSize; i++){
      sum[i] = sum[i]/ (float) numRecords;
    }
    for (int i=0;i<numRecords; i++) {
	  for (int j=0;j<rowSize; j++) {
	    data[i][j] = data[i][j] - sum[j];
	  }
    }
    Util.print(sum);
    return;
  }

  /**
   * Divides each column by sqrt(sum of squares / (n-1)), which measures spread about zero. This
   * equals the standard deviation only when the column mean is zero, as after normalize(). With
   * fewer than two rows it returns after loading, without scaling.
   */
  public void normalizeSD() throws Exception{
    loadInMemory();
    float[] std = Util.emptyFloat(rowSize);
    if (numRecords <= 1) {
      return;
    }
    float rawstd = 0;
    for (int i=0;i<rowSize;i++){
      rawstd = 0;
      for (int j=0;j<numRecords;j++) {
	rawstd = rawstd + (data[j][i]* data[j][i]);
      }
      std[i] = (float) Math.sqrt(rawstd/(numRecords-1));
    }
    // Now I have all the standard deviation
    Util.print(std);
    for (int i=0;i < numRecords; i++) {
      for (int j=0;j<rowSize; j++) {
	data[i][j] = data[i][j]/std[j];
      }
    }
  }



  /**
   * Uses the same layout as writeRecordFile; data must hold at least numRecords rows of at least
   * rowSize values.
   */
  public void printFromMemory(String filename) {
    PrintWriter out = Util.openWriteFile(filename);
    out.println(numRecords + " " + rowSize);
    for (int i=0;i<numRecords;i++) {
      for (int j=0;j<rowSize;j++) {
	out.print(data[i][j] + " ");
      }
      out.println();
    }
    out.close();
  }
  /**
   * Reads a RecordSet from the first argument, mean-centres it, or scales it with normalizeSD when
   * the sd parameter is non-empty, and writes the result to the second argument.
   */
  public static void main(String args[]) {
    String sd = Util.getParameter("sd");
    try {
      DataSet x = new RecordSet(args[0]);
      if (sd.equals("")) {
	x.normalize();
      }
      else {
	x.normalizeSD();
      }
      x.printFromMemory(args[1]);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
