/*
 * Holds a list of DotGraphData snapshots, stores and loads it as a file with Java serialization,
 * and compares it with live DotGraph objects. The comparison checks the count first, then pairs
 * plots by index, printing which one differs.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class CVizTestData implements Serializable {

    Vector plots; // of type  DotGraphData

    public CVizTestData () {
	plots = new Vector();
    }

    public void add ( DotGraphData p) {
	plots.addElement( p);
    }

    /**
     * This overloads rather than overrides Object.equals; each element of otherPlots must be a
     * DotGraph or the cast throws ClassCastException.
     */
    public boolean equals ( Vector otherPlots) {
	if ( otherPlots.size() != plots.size() )
	    { System.out.println("Number of plots not the same."); return false; }

	for(int i=0; i<otherPlots.size(); i++) {
	    if ( !((DotGraphData) plots.elementAt(i)).equals((DotGraph)otherPlots.elementAt(i)) )
	    { System.out.println("DotGraph "+i+" is not the same."); return false; }
	}
	return true;
    }

    /**
     * Any failure, such as a missing file or a class mismatch, yields null rather than an
     * exception.
     */
    public static CVizTestData load( String filename) {
	try {
	    FileInputStream in = new FileInputStream(  filename);
	    ObjectInputStream oin = new ObjectInputStream(in);
	    return (CVizTestData)oin.readObject();
	}catch (Exception e) { return null;}
    }

    /**
     * Errors are printed and swallowed, so the caller gets no signal that the file was not
     * written.
     */
    public void  save( String filename) {
	try {
	    FileOutputStream out = new FileOutputStream(  filename);
	    ObjectOutputStream oos = new ObjectOutputStream(out);
	    oos.writeObject( this);
	    oos.flush(); out.close();
	}catch (Exception e) { e.printStackTrace();}

    }

}
