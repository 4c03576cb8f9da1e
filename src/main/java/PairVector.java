/*
 * Keeps Pair objects in a Vector. myElementAt casts each element back to Pair, and addVector
 * concatenates both vectors into a new one. getObject scans in order for the first pair whose
 * getInt() equals n and returns that pair's y, or null if none matches.
 */
import java.util.Vector;

public class PairVector extends Vector {

    public PairVector() {
	super();
    }

    public PairVector addVector(PairVector right) {
	PairVector result = new PairVector();
	for (int i = 0; i < size(); i++) {
	    Pair i1 = myElementAt(i);
	    result.addElement(i1);
	}
	for (int i = 0; i < right.size(); i++) {
	    Pair i1 = right.myElementAt(i);
	    result.addElement(i1);
	}
	return result;
    }

    public Pair myElementAt(int i) {
	return (Pair)super.elementAt(i);
    }

    public Object getObject(int n) {
	for (int i=0; i<size(); i++) {
	    Pair pair = myElementAt(i);
	    if (n == pair.getInt()) {
		return pair.y;
	    }
	}
	return null;
    }
    
}
