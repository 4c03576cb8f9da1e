/*
 * Opens a window that shows file text under a title line and closes through an OK button. One
 * constructor shows a whole file. Another looks up a file name in a directory's index.txt and
 * shows that file. A third shows a single line of a file. Read errors are printed, and the window
 * still opens with whatever text was gathered. makeString separately turns a SparseMatrixRow into
 * a list of column names.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;

public class DisplayFile extends myFrame implements ActionListener {
  
  Font thefont = new Font("TimeRoman", Font.PLAIN, 14); 
  TextArea values;
  myButton  Done;
  int numRows = 15;
  public static String indexName = "index.txt";
  
  /**
   * Copies every line of the file, each followed by a newline, after the title and three blank
   * lines.
   */
  public DisplayFile(String fileName, String title) {
    StringBuffer contents = new StringBuffer();
    contents.append(title);
    contents.append("\n\n\n");
    try{
      BufferedReader infile = Util.openReadFile(fileName);
      String inline = infile.readLine();
      while (inline != null) {
	contents.append(inline);
	contents.append('\n');
	inline = infile.readLine();
      }
      infile.close();
    }
    catch (Exception e) { e.printStackTrace();}
    this.values = new TextArea(new String(contents),this.numRows,60,TextArea.SCROLLBARS_VERTICAL_ONLY);
    this.Done = new myButton("OK",this);
    this.setTitle(fileName);
    this.setLayout(new BorderLayout(10,10));
    this.add("North", values);
    this.add("South",this.Done);
    this.pack();
    this.show();
  }

  public DisplayFile(String directoryName,int line, String title) {

    StringBuffer contents = new StringBuffer();
    contents.append(title);
    contents.append("\n\n\n");
    String fileName = null;
    try{
      BufferedReader indexFile = Util.openReadFile(directoryName+"/"+indexName);
      String inline = null;
      for (int i=0;i<=line;i++){
	inline = indexFile.readLine();
      }
      indexFile.close();
      StringVector fields = new StringVector (inline," ");
      fileName =  fields.myElementAt(1);
      BufferedReader infile = Util.openReadFile(directoryName+"/"+fileName);
      inline = infile.readLine();
      while (inline != null) {
	contents.append(inline);
	contents.append('\n');
	inline = infile.readLine();
      }
      infile.close();
    }
    catch (Exception e) { e.printStackTrace();}
    this.values = new TextArea(new String(contents),this.numRows,60,TextArea.SCROLLBARS_VERTICAL_ONLY);
    this.Done = new myButton("OK",this);
    this.setTitle(fileName + " (point " + line + ")");
    this.setLayout(new BorderLayout(10,10));
    this.add("North", values);
    this.add("South",this.Done);
    this.pack();
    this.show();
  }

   /**
    * Reads up to the wanted line, counting from 0, and appends only that line after the title.
    */
   public DisplayFile(String fileName,String title, int line) {

    StringBuffer contents = new StringBuffer();
    contents.append(title);
    contents.append("\n\n\n");
    try{
      BufferedReader infile = Util.openReadFile(fileName);
      String inline = null;
      for (int i=0;i<=line;i++){
	inline = infile.readLine();
      }
      contents.append(inline);
      infile.close();
    }
    catch (Exception e) { e.printStackTrace();}
    this.values = new TextArea(new String(contents),this.numRows,60,TextArea.SCROLLBARS_VERTICAL_ONLY);
    this.Done = new myButton("OK",this);
    this.setTitle(fileName + " line " + line);
    this.setLayout(new BorderLayout(10,10));
    this.add("North", values);
    this.add("South",this.Done);
    this.pack();
    this.show();
  }

  /**
   * Only the OK button closes the window.
   */
  public void actionPerformed(ActionEvent e) {
    if (this.Done == e.getSource()) {
      this.dispose();
    }
  }
  
  /**
   * Builds a comma-separated list of the column names present in a
   * sparse matrix row, with counts above one shown in parentheses.
   */

  static public String makeString(String[] columnnames, SparseMatrixRow currentrow){
    StringBuffer names = new StringBuffer();
    if (currentrow.sparse == true){
      // In sparse form, positions holds column indices and data holds the matching counts. Every
      // entry but the last gets a trailing comma, e.g. positions 0 and 3 with counts 1 and 2 give
      // the first name, a comma, then the fourth name with its count in parentheses.
      for (int i=0;i<currentrow.positions.length -1;i++){
	     names.append(columnnames[currentrow.positions[i]]);
	     if (currentrow.data[i] > 1){
	       names.append("(" + currentrow.data[i] + ")");
	     }
	     names.append(',');
      }
      if (currentrow.positions.length > 0){
	names.append(columnnames[currentrow.positions[currentrow.positions.length -1]]);
	if (currentrow.data[currentrow.positions.length-1] > 1) {
	   names.append("(" + currentrow.data[currentrow.positions.length-1] + ")");
	}
      }
    }
    else {
      // In dense form, each column with a positive value is listed by name alone, each followed by
      // a comma, so the result ends with a comma.
      for (int i=0;i<currentrow.data.length;i++){
	if (currentrow.data[i] > 0){
	  names.append(columnnames[i]);
	  names.append(',');
	}
      }
    }
    return new String (names);
  }
}
