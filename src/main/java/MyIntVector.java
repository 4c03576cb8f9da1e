/*
 * Stores int values as Integer objects in a Vector and unwraps them for callers. Every int
 * accessor goes through myElementAt, which casts each element to Integer, so anything added
 * through the inherited Object methods must be an Integer too. addVector and union build a fresh
 * vector and leave both operands unchanged.
 */
import java.io.Serializable;
import java.util.Vector;

public class MyIntVector extends Vector implements Serializable {

    public MyIntVector() {
	super();
    }

    /**
     * Fills lo through hi inclusive: lo 3 and hi 5 give {3,4,5}, and lo greater than hi leaves the
     * vector empty.
     */
    public MyIntVector(int lo, int hi) {
	this();
	for (int i=lo; i<=hi; i++) {
	    addElement(new Integer(i));
	}
    }

    public MyIntVector(int[] a) {
	this();
	for (int i=0; i<a.length; i++) {
	    addElement(new Integer(a[i]));
	}
    }

    public void addElement(int m) {
	super.addElement(new Integer(m));
    }

    public void addElement(Integer m) {
	super.addElement(m);
    }

    public MyIntVector addVector(MyIntVector right) {
	MyIntVector result = new MyIntVector();
	for (int i = 0; i < size(); i++) {
	    int i1 = myElementAt(i);
	    result.addElement(i1);
	}
	for (int i = 0; i < right.size(); i++) {
	    int i1 = right.myElementAt(i);
	    result.addElement(i1);
	}
	return result;
    }

    public void insertElementAt(int m, int position) {
	super.insertElementAt(new Integer(m), position);
    }

    public int[] makeArray() {
        int[] array = new int[size()];
        for (int i=0; i<array.length; i++) {
                array[i] = myElementAt(i);
        }
        return array;
    }

    public String makeString() {
	// Each value gets a leading space, so {1,2} becomes "{ 1 2 }" and an empty vector "{ }".
	String result = "{";
	for (int i = 0; i < size(); i++) {
	    result = result + " " + myElementAt(i);
	}
	result = result + " }";
	return result;
    }

    public int max() {
	// An empty vector returns 0, which a caller cannot tell apart from a real maximum of 0.
	if (size() == 0) return 0;
        int max = myElementAt(0);
        for (int i=1; i<size(); i++) {
            if (myElementAt(i) > max) max = myElementAt(i);
        }
        return max;
    }

    public boolean myContains(int m) {
	for (int i=0; i<size(); i++) {
	    if (myElementAt(i) == m) return true;
	}
	return false;
    }

    public int myElementAt(int i) {
	Integer m = (Integer)super.elementAt(i);
	return m.intValue();
    }

    public int positionOf(int value) {
	for (int i=0; i<size(); i++) {
	    if (myElementAt(i) == value) {
		return i;
	     }
	}
	return -1;
    }

    public int removeLastElement() {
	// On an empty vector size()-1 is -1, so the lookup throws before anything is removed.
	int result = myElementAt(size()-1);
	removeElementAt(size()-1);
	return result;
    }

    public void setElementAt(int m, int position) {
	super.setElementAt(new Integer(m), position);
    }

    /**
     * Keeps every element of this vector, duplicates included, then appends each element of right
     * not already in the result: {1,1,2} with {2,3,3} gives {1,1,2,3}.
     */
    public MyIntVector union(MyIntVector right) {
	MyIntVector result = new MyIntVector();
	for (int i = 0; i < size(); i++) {
	    int i1 = myElementAt(i);
	    result.addElement(i1);
	}
	for (int i = 0; i < right.size(); i++) {
	    int i1 = right.myElementAt(i);
	    if (! result.myContains(i1)) result.addElement(i1);
	}
	return result;
    }

}
