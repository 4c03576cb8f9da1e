import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A Frame that disposes itself when the user closes it, without ending the program.
 */
public class myFrame extends Frame {

    public myFrame() {
	super();
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		dispose();
	    }
	});
    }

}
