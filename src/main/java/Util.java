import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class Util {

	public static float dotProduct(float[] a, float[] b) {
	  // b must be at least as long as a.
	  return add(mult(a, b));
	}

	public static int Add1Size(int inputsize) {
		int size = 0;
		int remaining_size = inputsize;
		int min=1;
		while (remaining_size > 0) {
			// Subtracts 1, 2, 3, ...: inputsize 6 uses 1+2+3 and gives 3, and inputsize 7 gives 4.
			// Zero or a negative size gives 0.
			remaining_size -= min;
			min++;
			size++;
		}
		return size;
	}

	public static int FibonacciSize(int inputsize) {
		int size = 0;
		int remaining_size = inputsize;
		int min=0;
		int max=1;
		while (remaining_size > 0) {
			// Subtracts 1, 1, 2, 3, 5, ...: inputsize 7 uses 1+1+2+3 and gives 4.
			remaining_size -= max;
			int k = min + max;
			min = max;
			max = k;
			size++;
		}
		return size;
	}

	public static float add(float[] x) {
		float toReturn = 0.0F;
		for (int i=0; i< x.length; i++) toReturn += x[i];
		return toReturn;
	}

	public static float[] add(float[] x, float[] y) {
		float[] toReturn = new float[x.length];
		for (int i=0; i< x.length; i++) toReturn[i] = x[i] + y[i];
		return toReturn;
	}

	public static int[] add(int[] x, int[] y) {
		int[] toReturn = new int[x.length];
		for (int i=0; i< x.length; i++) toReturn[i] = x[i] + y[i];
		return toReturn;
	}

	public static void append(Vector x, Vector y) {
		for (int i=0; i< y.size(); i++) x.addElement(y.elementAt(i));
	}

	// returns true if the two floats agree to the first significant
	// figure
	public static boolean approxEqual(double x, double y) {
	  // Both sides go through oneSigFig, so 347 and 312 match (both 300) but 347 and 351 do not
	  // (300 vs 400).
	  return oneSigFig((float) x) == oneSigFig((float) y);
	}

	public static boolean approxEqual(float x, float y) {
		return oneSigFig(x) == oneSigFig(y);
	}

	public static float atof(String x) {
			return new Float(x).floatValue();
	}

	public static int atoi(String x) {
		Integer i=null;
		try {
			// Surrounding whitespace is trimmed first, unlike satoi. Unparsable text yields 0,
			// which cannot be told apart from "0".
			i = new Integer(x.trim()); 
		} catch (NumberFormatException e) { return 0; }
		return i.intValue();
	}

	public static float calculateSD(float mean, float[] data) {
		int n=data.length;
		if (n <= 1) return 0.0F;
		float score = 0.0F;
		for (int i=0; i<n; i++) {
			float value = mean - data[i];
			score += value * value;
		}
		// hack to avoid divisin by zero errors 
		if (score == 0.0F) score = 0.00001F;
		return (float) Math.sqrt(score / (n-1));
	}

	// identical to above but for a vector of data points
	public static float[] calculateSD(float[] mean, float[][] data) {
		float[] score = emptyFloat(mean.length);
		// Fewer than two rows returns all zeros, without the floor applied below.
		if (data.length <= 1) return score;
		for (int i=0; i< data.length; i++) {
			for (int j=0; j<mean.length; j++) {
				float value = mean[j] - data[i][j];
				score[j] += value * value;
			}
		}
		float[] toReturn = divide(score,data.length-1);
		for (int i=0; i<toReturn.length; i++) {
			toReturn[i] = (float) Math.sqrt(toReturn[i]);
			// A zero result is floored to 1e-10 after the square root, a much smaller floor than
			// the scalar version uses.
			if (toReturn[i] == 0.0F) toReturn[i] =0.0000000001F;
		}
		return toReturn;
	}

	// return N choose K where K<N
	public static int choose(int n, int k) {
		// The whole product n*(n-1)*...*(n-k+1) is built before any division, so it must fit in an
		// int: choose(5,2) is 20/2 = 10, but choose(20,10) overflows. Each division is exact
		// because k! divides that product. k = 0 returns 1.
		int toReturn=1;
		for (int i=0; i<k; i++) {
			toReturn *= (n-i);
		}
		for (int i=2; i<=k; i++) {
			toReturn /= i;
		}
		return toReturn;
	}

	public static boolean contains(String input, String[] terms) {
		for (int i=0; i<terms.length; i++) {
			if (input.indexOf(terms[i]) > -1) return true;
		}
		return false;
	}

	public static float[] copy(float[] a) {
		float[] toReturn = new float[a.length];
		for (int i=0; i< toReturn.length; i++) toReturn[i] = a[i];
		return toReturn;
	}

	public static float[][] copyMatrix(float[][] a) {
		int xdim=a.length;
		int ydim=a[0].length;
		float[][] toReturn = new float[xdim][ydim];
		for (int i=0; i< xdim; i++) {
			for (int j=0; j < ydim; j++)
				toReturn[i][j] = a[i][j];
		}
		return toReturn;
	}

	/**
	 * order must have at least a.length entries, each a valid index into a, as in the output of
	 * the sortedOrder methods.
	 */
	public static float[] copySorted(float[] a, int[] order) {
		float[] toReturn = new float[a.length];
		for (int i=0; i< a.length; i++) toReturn[i] = a[order[i]];
		return toReturn;
	}

	// copies an array of strings sorted on order
	public static String[] copySorted(String[] a, int[] order) {
		String[] toReturn=new String[a.length];
		for (int i=0; i< a.length; i++) toReturn[i]=a[order[i]];
		return toReturn;
	}

	public static int countOccurrences(char c, String s) {
		int toReturn=0;
		for (int i=0; i< s.length(); i++) {
			if (s.charAt(i) == c) toReturn++;
		}
		return toReturn;
	}

	// subtracts the second vector from the first
	public static float[] diff(float[] a, float[] b) {
		float[] toReturn = new float[a.length];
		for (int i=0; i< a.length; i++) toReturn[i] = a[i] - b[i];
		return toReturn;
	}

	public static float distance(float[] x, float[] y) {
		float score=0.0F;
		for (int i=0; i< x.length; i++) 
			score += (float) Math.pow(x[i] - y[i], 2);
		return (float) Math.sqrt(score);
	}

	public static float distanceSquared(float[] x, float[] y) {
		float score=0.0F;
		for (int i=0; i< x.length; i++) 
			score += (float) Math.pow(x[i] - y[i], 2);
		return score;
	}
	public static float[] divide(float[] x, float y) {
		float[] toReturn= new float[x.length];
		for (int i=0; i< x.length; i++) toReturn[i] = x[i] / y;
		return toReturn;
	}

	public static float[] divide(int[] x, int y) {
		float[] toReturn= new float[x.length];
		for (int i=0; i< x.length; i++) toReturn[i] = ((float) x[i]) / y;
		return toReturn;
	}

	public static float[] emptyFloat(int n) {
		float[] toReturn = new float[n];
		for (int i=0; i<n; i++) toReturn[i] = 0.0F;
		return toReturn;
	}

	public static boolean equals(int[] x, int[] y) {
		if (x == null && y == null) return true;
		if (x == null || y == null) return false;
		// Only x's length is walked, so y must be at least as long, and a longer y still compares
		// equal.
		for (int i=0; i<x.length; i++) {
			if (x[i] != y[i]) return false;
		}
		return true;
	}

	public static boolean equals(String[] x, String[] y) {
		if (x == null && y == null) return true;
		if (x == null || y == null) return false;
		for (int i=0; i<x.length; i++) {
			if (!x[i].equals(y[i])) return false;
		}
		return true;
	}

	public static boolean equals(float[][] a, float[][] b) {
		if (a == null && b == null) return true;
		if (a == null || b == null) return false;
		// The column count comes from row 0, so b must be at least as large in both dimensions.
		for (int i=0; i <a.length; i++) {
			for (int j=0; j <a[0].length; j++) {
				if (a[i][j] != b[i][j]) return false;
			}
		}
		return true;
	}

	public static boolean equals(int[][] a, int[][] b) {
		if (a == null && b== null) return true;
		if (a == null || b== null) return false;
		for (int i=0; i<a.length; i++) {
			for (int j=0; j<a[0].length; j++) {
				if (a[i][j] != b[i][j]) return false;
			}
		}
		return true;
	}

	public static boolean fileExists(String x) {
		File f = new File(x);
		if (f.exists()) return true;
		return false;
	}

	// A safe way to read in file data. fill up x with lines until the
	// stream runs out or x is full
	public static void fillStringArray(String[] x, String filename) {
		try {
			BufferedReader in = openReadFile(filename);
			// If the file cannot be opened, in is null, so the first readLine throws and the
			// exception is swallowed, leaving x unchanged. Lines past the end of the file are
			// stored as "".
			for (int i=0; i<x.length; i++) {
				x[i] = in.readLine();
				if (x[i] == null) x[i] = "";
			}
			in.close();
		} catch (Exception e) {
		}
	}

	// returns the position of x in y, or -1 if x is not part of y
	public static int findPosition(int x, int[] y) {
		for (int i=0; i<y.length; i++) {
			if (x == y[i]) return i;
		}
		return -1;
	}

	public static void gc() {
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		print("Free memory = " + Runtime.getRuntime().freeMemory() + 
				"/" + Runtime.getRuntime().totalMemory());
	}

	// returns the parent frame of some component
	public static Frame getFrame(Component c) {
		while (!(c instanceof Frame)) c = c.getParent();
		return (Frame) c;
	}


		public static String getParameter(String x) {
		  String tmp = System.getProperty(x);
		  if (tmp == null) return "";
		  return tmp;
		}

	public static String getWord(String line, int kth) {
		String toReturn="";
		int count=0;
		for (int i=0; i<line.length(); i++) {
			// order of these if statements is important
			if (line.charAt(i)==' ') {
				count++;
				if (count > kth) return toReturn; 
				toReturn="";
			} else {
				toReturn = toReturn + line.charAt(i);
			}
		}
		// A line with no spaces is returned whole for any kth. A line with fewer than kth+1 words
		// returns its last word.
		if (count == 0) return line;
		return toReturn;
	}

	// like getWord, but runs of spaces count as a single separator
	public static String getWordSafe(String line, int kth) {
		String toReturn="";
		int count=0;
		boolean lastWasSpace=true; // start such that leading space isnt counting
		// as another word
		boolean foundit=false;
		for (int i=0; i<line.length(); i++) {
			// allow multiple spaces...order of these if statements is
			// important
			if (line.charAt(i)==' ') {
				// Once the kth word has started, the next space ends it. A word that runs to the
				// end of the line is returned after the loop. Fewer than kth+1 words yields "".
				if (foundit == true) return toReturn; // had it!
				// remember the last space
				if (lastWasSpace == false) count++;
				lastWasSpace=true;
			} else {
				lastWasSpace=false;
				if (count > kth) return ""; // already past it. bail out
				if (count == kth) {
					foundit=true;
					toReturn = toReturn + line.charAt(i);
				}
			}
		}
		// only return what was grabbed so far
		return toReturn;
	}

	public static boolean isMember(int x, int[] y) {
		for (int i=0; i<y.length; i++) {
			if (x == y[i]) return true;
			// Stopping early assumes y is sorted ascending. With {1,5,9} and x 3 the search ends
			// at 5. Unsorted input needs isMemberSafe.
			if (x < y[i]) return false; // dont look at my indecies if theres no point
		}
		return false;
	}

	public static boolean isMember(String x, String[] y) {
		for (int i=0; i<y.length; i++) {
			if (x.equals(y[i]))  return true;
		}
		return false;
	}

	// version that works regardless of sorting
	public static boolean isMemberSafe(int x, int[] y) {
		for (int i=0; i<y.length; i++) {
			if (x == y[i]) return true;
		}
		return false;
	}

	// return true if x can be parsed
	// as a number
	public static boolean isNumber(String x) {
		try {
			Float.valueOf(x).floatValue(); 
			return true;
		} catch (Exception e) { return false; }
	}

	// returns true if the current os is windows, i.e. the os name
	// starts with "Win". If the os name couldnt be found, we
	// also believe we are on windows
	public static boolean isWindows() {
		try {
			if (System.getProperty("os.name").indexOf("Win") == 0) return true;
		} catch (Exception e) { return true; }
		return false;
	}

	public static String itoa(int x) {
		return String.valueOf(x);
	}

	public static float logBaseN(float x, float b) {
		// Change of base: logBaseN(8, 2) = ln 8 / ln 2 = 3.
		return (1.0F / (float) Math.log(b)) * (float) Math.log(x);
	}

	// this i think is exactly the same as the distance to origin. and
	// if so may as well just use dotproduct
	public static float magnitude(float[] a) {
		float toReturn=0.0F;
		for (int i=0; i< a.length; i++) {
			toReturn += a[i] * a[i];
		}
		return (float) Math.sqrt(toReturn);
	}

	public static void main(String[] args) {
		float a = atof(args[0]);
		float b = atof(args[1]);
		float c = logBaseN(a,b);
		System.out.println(String.valueOf(c));
	}

	public static float[] makeFloat(Vector x) {
		float[] toReturn=new float[x.size()];
		for (int i=0; i< toReturn.length; i++) {
			toReturn[i] = ((Float) x.elementAt(i)).floatValue(); 
		}
		return toReturn;
	}
	public static float[] makeFloat(double[] x) {
		float[] toReturn = new float[x.length];
		for (int i=0; i<toReturn.length; i++) {
			toReturn[i] = (float) x[i];
		}
		return toReturn;
	}

	public static float[] makeFloat(int[] x) {
		float[] toReturn = new float[x.length];
		for (int i=0; i<toReturn.length; i++) {
			toReturn[i] = x[i];
		}
		return toReturn;
	}

	public static String makePercentage(float x) {
		// x is a fraction: 0.12345 -> 1234.5 rounds to 1235 -> 12.35 -> "12.35%".
		x = ((float)Math.round(x*10000)) / 100;
		String tmp = String.valueOf(x);
		// The result is cut to five characters, so a fraction of 10 (1000.0) shows as "1000.%".
		tmp = tmp.substring(0, Math.min(5, tmp.length()));
		return (tmp + "%");
	}

	public static Window makePostit(String postitText, Component c, int x, int y, Color color) {
	
		Label postit=new Label(postitText);
		postit.setBackground(color);
		postit.setForeground(Color.black);
		// The owner is the Frame found by walking c's parents, so c must sit inside a Frame.
		Window toReturn=new Window(getFrame(c));
		toReturn.setLayout(new GridLayout(1,1,0,0));
		toReturn.add(postit);
		// getLocationOnScreen needs c to be showing. x and y are offsets from its top-left corner.
		Point p = c.getLocationOnScreen();
		toReturn.setLocation(p.x + x, p.y + y) ;
		// pack sizes the window to the label before it is shown.
		toReturn.pack();
		toReturn.show();
		return toReturn;
	}

	public static String makeString(float[] x) {
		if (x==null) return "[]";
		String toReturn="[";
		int count=0;
		for (int i=0; i<x.length; i++) {
			// Whole-valued entries are printed without ".0", so {1.0, 2.5} gives "[1 2.5 ]".
			if (x[i] == Math.round(x[i])) {
				toReturn+=(int) x[i]+ " ";
			} else {
				toReturn+=x[i]+" ";
			}
			count++;
			// A line break is inserted after every ten entries.
			if (count >= 10) { 
				toReturn += "\n  ";     
				count=0;
			}
		}
		toReturn+="]";
		return toReturn;
	}

	public static String makeString(int[] w) {
		String toReturn="[";
		int count=0;
		for (int i=0; i<w.length; i++) {
			toReturn+=w[i]+ " ";     
			count++;
			if (count >= 10) { 
				toReturn += "\n  ";      
				count=0;
			}
		}
		toReturn+="]";
		return toReturn;
	}

	public static String makeString(String[] w) {
		String toReturn="[";
		int count=0;
		for (int i=0; i<w.length; i++) {
			toReturn+=w[i]+ " ";     
			count++;
			if (count >= 10) { 
				toReturn += "\n  ";      
				count=0;
			}
		}
		toReturn+="]";
		return toReturn;
	}

	// return the largest of the ints
	public static int max(int[] x) {
		int toReturn=x[0];
		for (int i=1; i< x.length; i++) {
			if (x[i] > toReturn) 
				toReturn = x[i];
		}
		return toReturn;
	}

	// returns the index of the largest value
	public static int maxPosition(float[] x) {
		// Ties keep the first index. x must be non-empty.
		int toReturn=0;
		float max = x[0];
		for (int i=1; i< x.length; i++) {
			if (x[i] > max) {
				max = x[i];
				toReturn=i;
			}
		}
		return toReturn;
	}

	public static float maxf(float[] x) {
		float toReturn=x[0];
		for (int i=1; i< x.length; i++) {
			if (x[i] > toReturn) toReturn=x[i];
		}
		return toReturn;
	}

	public static float maxf(float[][] x) {
		float toReturn=x[0][0];
		for (int i=0; i< x.length; i++) {
			for (int j=0; j < x[i].length; j++) {
				if (x[i][j] > toReturn) toReturn = x[i][j];
			}
		}
		return toReturn;
	}

	public static float mean(float[] x) {
		// An empty array gives 0/0, which is NaN.
		return add(x)/ x.length;
	}

	public static float[] mean(float[][] x) {
		// Width is taken from row 0, so x must be non-empty and every row at least that long.
		float[] score=emptyFloat(x[0].length);
		for (int i=0; i< x.length; i++) {
			for (int j=0;j<score.length; j++) {
				score[j] += x[i][j];
			}
		}
		return divide(score,x.length);
	}

	// return the smallest of the ints
	public static int min(int[] x) {
		int toReturn = x[0];
		for (int i=1; i< x.length; i++) {
			if (x[i] < toReturn) toReturn = x[i];
		}
		return toReturn;
	}

	// return the smallest of the floats
	public static float minf(float[] x) {
		float toReturn = x[0];
		for (int i=1; i< x.length; i++) {
			if (x[i] < toReturn) toReturn = x[i];
		}
		return toReturn;
	}

	public static float minf(float[][] x) {
		float toReturn=x[0][0];
		for (int i=0; i< x.length; i++) {
			for (int j=0; j < x[i].length; j++) {
				if (x[i][j] < toReturn) toReturn = x[i][j];
			}
		}
		return toReturn;
	}

	public static float[] mult(float[] x, float y) {
		float[] toReturn = new float[x.length];
		for (int i=0; i< x.length; i++) toReturn[i] = x[i]* y;
		return toReturn;
	}

	public static float[] mult(float[] x, float[] y) {
		float[] toReturn = new float[x.length];
		for (int i=0; i< x.length; i++) toReturn[i] = x[i] * y[i];
		return toReturn;
	}

	public static float[] negate(float[] x) {
		float[] toReturn = new float[x.length];
		for (int i=0; i< x.length; i++) toReturn[i] = 0.0F - x[i];
		return toReturn;
	}

	// rounds input to it first signifigant figure
	public static float oneSigFig(float x) {
		// 0.4342945 = 1/ln(10), so this is log10(x)
		float zeros = 0.4342945F * ((float) Math.log(x));
		// The cast truncates toward zero, so 347 gives log 2.54 -> 2 and base 100, while 0.0347
		// gives -1.46 -> -1 and the extra /10 below makes base 0.01. Only positive x give a
		// meaningful result.
		zeros = (float) (int) zeros;
		float base;
		if (x < 1) 
		  base = ((float) Math.pow(10,zeros)) / 10;
		else base = (float) Math.pow(10,zeros);
		// The leading digit is rounded: 347/100 = 3.47 -> 3 -> 300, and 0.0347/0.01 = 3.47 -> 3 ->
		// 0.03.
		return Math.round(x / base) * base;
	}

	public static PrintWriter openAppendFile(String filename) {
		FileWriter outf=null;
		PrintWriter out=null;
		try {
			// true opens in append mode, keeping existing content.
			outf = new FileWriter(filename, true) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the FileWriter could not be created, outf is null, the PrintWriter constructor
		// throws, and null is returned.
		try {
			out=new PrintWriter(outf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static BufferedReader openReadFile(String filename) {
		BufferedReader in=null;
		try {
			in = new BufferedReader(new FileReader(filename));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}


	public static BufferedReader openReadFile(String filename, int size) {
		BufferedReader in=null;
		try {
			in = new BufferedReader(new FileReader(filename), size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	public static BufferedReader openReadFileSafe(String filename) throws Exception {
		BufferedReader in=null;
		try {
			in = new BufferedReader(new FileReader(filename));
		} catch (Exception e) {
			throw e;
		}
		return in;
	}

	// when run as an appleet on the web, can only ever really connect to
	// the server it was sent over and launched from. so dont try anything
	// too fancy
	public static BufferedReader openReadURL(String codebase, String filename) {
		BufferedReader in=null;
		try {
			URL base = new URL(codebase);
			// filename is resolved against codebase by URL rules, so codebase needs a trailing
			// slash for its last path segment to be kept.
			URL x = new URL(base, filename);
			InputStream input = x.openStream();
			in=new BufferedReader(new InputStreamReader(input));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	public static PrintWriter openWriteFile(String filename) {
		FileWriter outf=null;
		PrintWriter out=null;
		try {
			outf = new FileWriter(filename) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As in openAppendFile, a file that cannot be created leads to a null return.
		try {
			out=new PrintWriter(outf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	    
	}

	// like above but the codebase is applet's codebase and filename is
	// relative to it
	public static PrintWriter openWriteURL(String codebase, String filename) {
	try {
		URL base = new URL(codebase);
		URL x = new URL(base, filename);
		URLConnection uc = x.openConnection();
		// This must be set before getOutputStream, or the connection will not supply an output
		// stream.
		uc.setDoOutput(true);
		OutputStream output = uc.getOutputStream();
		PrintWriter out = new PrintWriter(new OutputStreamWriter(output));

		System.out.println("About to open data stream for " + codebase + filename);
		return out;
	} catch (Exception e) {
		e.printStackTrace();
	}
	return null;
	}



	public static void princ(String x) {
	  if (silent()) return;
		System.out.print(x);
	}

	public static void print(String str) {
	  if (silent()) return;		
	  System.out.println(str);
	}

	public static void print(float[] x) {
		System.out.print("[");
		for (int i=0; i<x.length; i++) System.out.print(" " +   x[i]);     
		System.out.println("]");
	}

	public static void print(int[] x) {
		System.out.print("[");
		for (int i=0; i<x.length; i++) System.out.print(" " +   x[i]);     
		System.out.println("]");
	}

	public static void print(String[] x) {
		System.out.print("[");
		for (int i=0; i<x.length-1; i++) System.out.print(x[i] + " | ");     
		// x must be non-empty. The last element is printed on its own so no separator trails it.
		System.out.println(x[x.length-1] + "]");
	}

	public static void print(float[][] a) {
		for (int i=0; i< a.length; i++) {
			print(a[i]);
		}
	}

	// returns a random ordering of 0..n
	public static int[] randomOrder(int n) {
		int[] toReturn = new int[n];
		boolean[] taken=new boolean[n];
		for (int i=0; i<n; i++) taken[i]=false;
		for (int i=0; i< n; i++) {
			// A taken slot steps forward to the next free one, wrapping to 0, so the result is
			// always a permutation of 0..n-1. The probe ends because fewer than n slots are taken
			// at each step.
			int x=(int) (n*Math.random());
			while (taken[x] == true) {
				x++;
				if (x >= n) x = 0;
			}
			toReturn[i] = x;
			taken[x] = true;
		}
		return toReturn;
	}

	// bubble sorts (!) an array of floats. returns an array of the
	// INDECES that sort the input
	public static int[] regularSortedOrder(float[] input) {
		int[] toReturn=new int[input.length];
		float[] vals = new float[input.length];
		for (int i=0; i< input.length; i++) {
			toReturn[i] = i;
			vals[i] = input[i];
		}
		// take semi quadratic time...does it get less or more when theres more?
		int last = input.length -1;
		while (last >= 0) {
			for (int i=1; i<=last; i++) {
				// Swapping only on a strict > keeps equal values in their original order. {3,1,2}
				// gives {1,2,0}.
				if (vals[toReturn[i-1]] > vals[toReturn[i]]) {
					int tmp = toReturn[i-1];
					toReturn[i-1] = toReturn[i];
					toReturn[i] = tmp;
				}
			}
			last--;
		}
		return toReturn;
	}

	// returns an array of the indices that sort an array of ints
	// in increasing order
	public static int[] regularSortedOrder(int[] input) {
		int[] toReturn=new int[input.length];
		int[] vals = new int[input.length];
		for (int i=0; i< input.length; i++) {
			toReturn[i] = i;
			vals[i] = input[i];
		}
		// takes semi quadratic time...does it get less or more when theres more?
		int last = input.length -1;
		while (last >= 0) {
			for (int i=1; i<=last; i++) {
				if (vals[toReturn[i-1]] > vals[toReturn[i]]) {
					int tmp = toReturn[i-1];
					toReturn[i-1] = toReturn[i];
					toReturn[i] = tmp;
				}
			}
			last--;
		}
		return toReturn;
	}


	public static int[] reverse(int[] a) {
		int[] toReturn=new int[a.length];
		for(int i=0; i<a.length; i++) toReturn[a.length-1-i]=a[i];
		return toReturn;
	}

	public static int satoi(String x) throws NumberFormatException {
		Integer i=null;
		try {
			i = new Integer(x); 
		} catch (NumberFormatException e) {
			throw e;
		}
		return i.intValue();
	}

	public static boolean silent() {
	  // Any value of the "silent" property, even an empty one, suppresses print(String) and princ.
	  // The array print overloads always write.
	  if (System.getProperty("silent") == null) return false;
	  return true;
	}
	
	// bubble sorts (!) an array of floats. returns an array of the
	// INDECES that sort the input in decreasing order
	public static int[] sortedOrder(float[] input) {
		int[] toReturn=new int[input.length];
		float[] vals = new float[input.length];
		for (int i=0; i< input.length; i++) {
			toReturn[i] = i;
			vals[i] = input[i];
		}
		// takes semi quadratic time...does it get less or more when theres more?
		int last = input.length -1;
		while (last >= 0) {
			for (int i=1; i<=last; i++) {
				// Sorts in descending order, and ties keep their original order. {3,1,2} gives
				// {0,2,1}.
				if (vals[toReturn[i-1]] < vals[toReturn[i]]) {
					int tmp = toReturn[i-1];
					toReturn[i-1] = toReturn[i];
					toReturn[i] = tmp;
				}
			}
			last--;
		}
		return toReturn;
	}

	// Given an sorted input of y values, find the first x where you
	// pass allotment y....
	public static int undetectSqueeze(int allotment, float[] input) {
		// Returns the index where the count of entries above 0.5 first exceeds allotment, or
		// input.length if it never does. Allotment 2 with {1,0,1,1,1} gives 3.
		int j=input.length;
		int total=0;
		for (int i=0; i < input.length; i++) {
			if (input[i] > 0.5F) total++;
			if (total > allotment) {
				j=i;
				break;
			}
		}
		return j;
	}
	
	// wait until something appears
  public static void waitUntilFileAppears(String filename) {
   File f = new File(filename);
       // Polls every 10 ms with no time limit and returns only once the file exists.
       while (f.exists() == false) {
	  try {
	    Thread.sleep(10);
	  }  catch (Exception e) { }
       }
  }	

}
