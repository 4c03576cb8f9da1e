/**
 * An int paired with an object, such as a cluster number and the plot descended from it.
 */
public class Pair {
    int x;
    Object y;

    public Pair(int x, Object y) {
	this.x = x;
	this.y = y;
    }

    public int getInt() {
	return x;
    }

}
