/*
 * Turns text documents into word-count vectors over a filtered vocabulary, in two passes per
 * constructor. In the first pass, parseFileForWords counts, for each word, the documents that
 * contain it. Words outside the document-frequency window are then dropped, and the rest are
 * renumbered as columns. In the second pass, parseFileForData maps each document onto those
 * columns. The first constructor writes the counts to a text file, and the second builds a
 * SparseMatrix of unitized rows. Documents are either files named 0, 1, 2... in a directory or the
 * non-empty lines of one file read through onefile.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ParseText2 {

    String[] files;

    StringVector allWords = new StringVector();

    /**
     * Maps each word to its WordCounter. After filtering, only words that have a column remain.
     */
    Hashtable mapping = new Hashtable();

    /**
     * During the first pass this counts the distinct words seen. After filtering it is reset and
     * ends as the number of kept columns, which is the length makeArray uses.
     */
    int counter;

    static String[] nonWords = {"its","there","his","her","she","our","does",
     "who","may","were","but","cant","could","get","are","any","which",
     "didn","this","how","into","wasn","him","has","been","with","will","have",
     "also","you",""};

    SparseMatrix result;
    
    public ParseText2(String path, int numfiles,String outputfile) {
	PrintWriter out = Util.openWriteFile(outputfile);
	Util.openWriteFile("frequent.words");
	Util.openWriteFile("infrequent.words");
	File dir = new File(path);
	files = dir.list();
	int len = Math.min(numfiles,files.length);
	for (int i=0; i<len; i++) {
	   // This is true only for multiples of 100: for i of 200 both sides are 2, while for i of 150
	   // they are 1 and 1.5.
	   if (i/100 == i/100F) System.out.println("Processed "+i+" files"); 
	   String file = path+"/"+i;
	   parseFileForWords(file);
	}
	Enumeration keys = mapping.keys();
	counter = 0;
	// With 250 files highlimit is 25 and lowlimit 2, so a word is kept when its count is from 2 to
	// 24.
	int highlimit = len/10;
	int lowlimit = len/100;
	// keep only words found in at least 1% and fewer than 10% of the files
	while (keys.hasMoreElements()) {
	    String word = (String)keys.nextElement();
	    WordCounter wc = (WordCounter)mapping.get(word);
	    if (wc.getCount() < lowlimit) {
		mapping.remove(word);
	    } else if (wc.getCount() >= highlimit) {
		mapping.remove(word);
	    } else {
		allWords.addElement(word);
		wc.wordnum = counter;
		counter++;
	    }
	}
	out.print("%");
	out.println(allWords.makeString());
	writeNumber(out,String.valueOf(len));
	writeNumber(out,String.valueOf(allWords.size()));
	System.out.println("Creating Sparse Matrix of "+allWords.size()+" columns");
	for (int i=0; i<len; i++) {
	   if (i/100 == i/100F) System.out.println("Processed "+i+" files"); 
	   String file = path+"/"+i;
	    // writeNumber writes no line break, so after the header every document runs on one line,
	    // each marked off only by its leading count of nonzero entries.
	    writeOutputFileSparse(out,parseFileForData(file));
	}

	System.out.println("Processed "+len+" files");
        out.close();
    }

    public static StringVector fileToStringVector(String path) {
	StringBuffer b = new StringBuffer(2000);
	int lo = (int)'a', lo1 = lo - 32;
	int hi = (int)'z', hi1 = hi - 32;
	try {
	    BufferedReader fr = onefile;
	    if (fr == null) fr = Util.openReadFile(path);
	    int c = fr.read();
	    // in single-file mode every non-empty line is one document
	    while (c > -1) {
		if ((onefile != null) && (c == 10 || c == 13)
		    && b.length() == 0) {
		    c = fr.read();
		    continue;
		}
		// In single-file mode the path is ignored, and each call consumes the next non-empty line
		// of onefile.
		if (onefile != null && (c == 10 || c == 13)) {
		    break;
		}
		// Letters are kept and every other character becomes a space, so "Don't" becomes "don t"
		// before lower-casing.
		if ((c >= lo && c <= hi) ||
		    (c >= lo1 && c <= hi1)) b.append((char)c);
		else b.append(' ');
		c = fr.read();
	    }
	    // A reader opened here for one document is closed; the shared single-file reader is not.
	    if (fr != onefile) fr.close();
	} catch (Exception e){};
	String s = new String(b).toLowerCase();
	return new StringVector(s," ");
    }

    public Vector parseFileForData(String path) {
	Vector result = new Vector();
	StringVector words = fileToStringVector(path);
	for (int i=0; i<words.size(); i++) {
	    String nextword = words.myElementAt(i);
	    WordCounter wc = (WordCounter)mapping.get(nextword);
	    if (wc != null) {
		Integer k = new Integer(wc.wordnum);
		result.addElement(k);
	    }
	}
	return result;
    }

    public void parseFileForWords(String path) {
	Hashtable seen = new Hashtable();
	StringVector words = fileToStringVector(path);
	for (int i=0; i<words.size(); i++) {
	    String nextword = words.myElementAt(i);
	    if (Util.isMember(nextword,nonWords)) continue;
	    if (nextword.length() < 3) continue;
	    WordCounter wc = (WordCounter)mapping.get(nextword);
	    WordCounter seenCounter = (WordCounter)seen.get(nextword);
	    // seen holds the words already met in this document, so inc runs at most once per document
	    // and the count tracks documents, not occurrences.
	    if (wc == null) {
		wc = new WordCounter(counter);
		counter++;
		mapping.put(nextword,wc);
		seen.put(nextword,wc);
	    } else if (seenCounter == null) {
		seen.put(nextword,wc);
		wc.inc();
	    }
	}
    }

    public void writeOutputFile(PrintWriter out, Vector dat) {
	// The last entry is written outside the loop, so this needs at least one column.
	int[] nums = makeArray(dat);
	for (int i=0; i<nums.length-1; i++) {
	   out.print(""+nums[i]+",");
	}
	out.println(String.valueOf(nums[nums.length-1]));
    }

    public static void writeNumber(PrintWriter out, String s) {
	   out.print(s); out.print(" ");
    }

    public void writeOutputFileSparse(PrintWriter out, Vector dat) {
	// A count vector of {1,0,2,0} is written as "2 0 1 2 2 ": the number of nonzero entries, then
	// pairs of column and count.
	int[] nums = makeArray(dat);
	int num = countNonZeroElements(nums);
	writeNumber(out,String.valueOf(num));
	for (int i=0; i<nums.length; i++) {
	    if (nums[i] > 0) {
		writeNumber(out,String.valueOf(i));
		writeNumber(out,String.valueOf(nums[i]));
	    }
	}
    }

    public int countNonZeroElements(int[] nums) {
	int result = 0;
	for (int i=0; i<nums.length; i++) {
	    if (nums[i] > 0) result++;
	}
	return result;
    }

    public int[] makeArray(Vector dat) {
	// The array is sized by counter, so this must run after filtering, when every wordnum is below
	// counter. For example, dat {2,0,2} with counter 4 gives {1,0,2,0}.
	int[] nums = new int[counter];
	for (int i=0; i<dat.size(); i++) {
	    int k = ((Integer)dat.elementAt(i)).intValue();
	    nums[k]++;
	}
	return nums;
    }
	
    public ParseText2(String path) {
	File file = new File(path);
	int len = 0;
	if (file.isDirectory()) {
	    files = file.list();
	    // A file named DisplayFile.indexName in the directory is not counted as a document.
	    len = files.length - (new File(path, DisplayFile.indexName).exists() ? 1 : 0);
	    onefile = null;
	} else {
	    BufferedReader fr = Util.openReadFile(path);
	    len = fileLength(fr);
	    onefile = Util.openReadFile(path);
	}
	for (int i=0; i<len; i++) {
	   if (i/100 == i/100F) System.out.println("Processed "+i+" files"); 
	   String document = path+"/"+i;
	   parseFileForWords(document);
	}
	// The first pass read onefile to its end, so it is reopened before the second pass reads the
	// same lines again.
	if (onefile != null) onefile = Util.openReadFile(path);
	Enumeration keys = mapping.keys();
	counter = 0;
	int highlimit = len/10;
	int lowlimit = len/100;
	while (keys.hasMoreElements()) {
	    String word = (String) keys.nextElement();
	    WordCounter wc = (WordCounter)mapping.get(word);
	    if (wc.getCount() < lowlimit) mapping.remove(word);
	    else if (wc.getCount() >= highlimit) mapping.remove(word);
	    else {
		allWords.addElement(word);
		wc.wordnum = counter;
		counter++;
	    }
	}
	result = new SparseMatrix(len,allWords.size());
	for (int i=0; i<len; i++) {
	   if (i/100 == i/100F) System.out.println("Processed "+i+" files");
	    String document = path+"/"+i;
	    Vector dat = parseFileForData(document);
            int[] nums = makeArray(dat);
	    int num = 0;
	    // Columns are scanned in ascending order, so each row's indices come out sorted.
	    for (int j=0; j<nums.length; j++) 
		if (nums[j] > 0) num++;
	    int[] indices = new int[num];
	    float[] values = new float[num];
	    int k = 0;
	    for (int j=0; j<nums.length; j++) {
		if (nums[j] > 0) {
		    indices[k] = j;
		    values[k] = (float)nums[j];
		    k++;
		}
	    }
	    SparseMatrixRow row = new SparseMatrixRow(values,indices);
	    row = row.unitize();
	    result.addRow(row,i);
        }
	System.out.println("Processed "+len+" files");
    }

    /**
     * It is static and shared by all instances and by the static fileToStringVector. Null means
     * directory mode.
     */
    static BufferedReader onefile = null;

    /**
     * Skips the first line and splits the next four on spaces. It returns true when their token
     * counts differ, and false when the counts are equal or when any exception occurs.
     */
    public static boolean isText(String path) {
        try {
            BufferedReader fr = Util.openReadFile(path);
            String s = fr.readLine();
            s = fr.readLine();
            Vector v = new StringVector(s," ");
            s = fr.readLine();
            Vector w = new StringVector(s," ");
            s = fr.readLine();
            Vector u = new StringVector(s," ");
            s = fr.readLine();
            Vector x = new StringVector(s," ");
            if ((v.size() != w.size()) ||
                    (v.size() != u.size()) ||
                    (v.size() != x.size())) return true;
        } catch (Exception e) {
            return false;
        };
        return false;
    }

    /**
     * Counts non-empty lines until end of input or a read error, and leaves the reader consumed
     * but open.
     */
    public static int fileLength(BufferedReader fr) {
	int i=0;
	while (true) {
	    try {
		String s = fr.readLine();
		if (s == null) break;
		if (!s.equals("")) i++;
	    } catch (Exception e) {
		break;
	    }
	}
	return i;
    }

    public static int fileLength(String path) {
	return fileLength(Util.openReadFile(path));
    }

    public static void main(String[] args) {
	new ParseText2(args[0],Util.atoi(args[1]),args[2]);
        System.exit(0);
    }

}
