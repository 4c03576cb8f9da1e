import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds String objects, for example the fields of one line of a data file.
 */
public class StringVector extends Vector implements Serializable {

    public StringVector() {
	super();
    }

    /**
     * A line holding a comma is split on commas only, so "Cluster 0,1.5" gives two fields;
     * any other line is split on blanks, so "7 3:0.5 10:2" gives three.
     */
    public StringVector(String line) {
	this(line, line.indexOf(',') >= 0 ? "," : " \t");
    }

    /**
     * Any run of the characters in delim separates two fields; each field is trimmed.
     */
    public StringVector(String line, String delim) {
	this();
	StringTokenizer st = new StringTokenizer(line, delim);
	while (st.hasMoreTokens()) {
	    addElement(st.nextToken().trim());
	}
    }

    public String[] getStringArray() {
	String[] array = new String[size()];
	for (int i=0; i<array.length; i++) {
	    array[i] = myElementAt(i);
	}
	return array;
    }

    /**
     * Joins the elements with bare commas: {a,b} gives "a,b".
     */
    public String makeString() {
	String result = "";
	for (int i = 0; i < size(); i++) {
	    if (i > 0) result = result + ",";
	    result = result + myElementAt(i);
	}
	return result;
    }

    public boolean myContains(String s) {
	return positionOf(s) >= 0;
    }

    public String myElementAt(int i) {
	return (String)super.elementAt(i);
    }

    public int positionOf(String s) {
	return indexOf(s);
    }

}
