/**
 * Trivial class to represent a rectangle bounding box on the drawing plane; internally
 * maintained as upper and lower x and y coordinates.  Relies on having direct access
 * to member data.
 */

public class BoundingBox {


    /**
     * The default box holds only the point (-1,-1).
     */
    int lowx = -1;
    int lowy = -1;
    int highx = -1;
    int highy = -1;

    /** Default constructor does nothing.  Assumes caller will manually set bounds. */
    
    public  BoundingBox(){
    }

    /**
     * Argument order is lowx, highx, lowy, highy.
     */
    public  BoundingBox(int lowx, int highx, int lowy, int highy){
	this.lowx = lowx ; 
	this.highx = highx ;
	this.lowy = lowy ; 
	this.highy = highy ;
    }

    /**
     * All edges are inclusive; a 0..10 box contains 10.
     */
    public boolean contains(int xx, int yy){
	return (xx >= lowx && xx <= highx 
		&& yy >= lowy && yy <= highy );
    }
}
