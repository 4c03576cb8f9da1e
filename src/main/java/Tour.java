import java.util.Vector;

/**
 * The stops of a tour: every choice of dims axes out of n, in random order. The tour is
 * cyclic; position is the current stop.
 */
public class Tour {
    int[][] points;
    int length;
    int position = 0;

    public Tour(int n, int dims) {
	Vector stops = new Vector();
	addCombinations(stops, new int[dims], 0, 0, n);
	int[] order = Util.randomOrder(stops.size());
	points = new int[stops.size()][];
	for (int i=0; i<points.length; i++) {
	    points[i] = (int[])stops.elementAt(order[i]);
	}
	length = points.length;
    }

    /**
     * The distances between the centroids do not change the stops.
     */
    public Tour(int n, int dims, float[][] distances) {
	this(n, dims);
    }

    private void addCombinations(Vector stops, int[] axes, int depth, int from, int n) {
	if (depth == axes.length) {
	    stops.addElement(axes.clone());
	    return;
	}
	for (int i=from; i<n; i++) {
	    axes[depth] = i;
	    addCombinations(stops, axes, depth + 1, i + 1, n);
	}
    }

    /**
     * Advances to the next stop, the last one going back to the first, and returns it.
     */
    public int[] getNextPoint() {
	position = (position + 1) % length;
	return points[position];
    }

    /**
     * Returns the stop holding the same axes in any order, or -1 when there is none.
     */
    public int find(int[] axes) {
	for (int i=0; i<length; i++) {
	    int matched = 0;
	    for (int j=0; j<axes.length; j++) {
		for (int m=0; m<points[i].length; m++) {
		    if (points[i][m] == axes[j]) matched++;
		}
	    }
	    if (matched == axes.length && matched == points[i].length) return i;
	}
	return -1;
    }

}
