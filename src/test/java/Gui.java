import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;

/**
 * Test helpers: answer the program's dialogs, find its windows and write small input files.
 */
public class Gui {

    /**
     * From another thread, waits for a showing dialog that holds a button labelled label, types
     * the texts into its text fields in order, and presses the button.
     */
    public static Thread answer(final String label, final String... texts) {
	Thread t = new Thread() {
	    public void run() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
		    for (Window w : Window.getWindows()) {
			Button b = w instanceof Dialog && w.isShowing() ? find(w, label) : null;
			if (b == null) continue;
			TextField[] fields = fields(w);
			for (int i=0; i<texts.length && i<fields.length; i++) fields[i].setText(texts[i]);
			press(b);
			return;
		    }
		    Gui.sleep(100);
		}
	    }
	};
	t.setDaemon(true);
	t.start();
	return t;
    }

    /** Presses a button as a user would, on the event thread. */
    public static void press(final Button b) {
	EventQueue.invokeLater(new Runnable() {
	    public void run() {
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
	    }
	});
    }

    public static Button find(Container c, String label) {
	for (Component k : c.getComponents()) {
	    if (k instanceof Button && label.equals(((Button)k).getLabel())) return (Button)k;
	    if (k instanceof Container) {
		Button b = find((Container)k, label);
		if (b != null) return b;
	    }
	}
	return null;
    }

    static TextField[] fields(Container c) {
	java.util.List<TextField> list = new java.util.ArrayList<TextField>();
	collect(c, list);
	return list.toArray(new TextField[0]);
    }

    static void collect(Container c, java.util.List<TextField> list) {
	for (Component k : c.getComponents()) {
	    if (k instanceof TextField) list.add((TextField)k);
	    else if (k instanceof Container) collect((Container)k, list);
	}
    }

    /** Waits up to 20 s for a showing frame whose title starts with prefix. */
    public static Frame frame(String prefix) {
	long end = System.currentTimeMillis() + 20000;
	while (System.currentTimeMillis() < end) {
	    for (Window w : Window.getWindows()) {
		if (w instanceof Frame && w.isShowing() && ((Frame)w).getTitle().startsWith(prefix)) return (Frame)w;
	    }
	    sleep(100);
	}
	return null;
    }

    public static void closeAll() {
	for (Window w : Window.getWindows()) w.dispose();
    }

    public static void sleep(long ms) {
	try { Thread.sleep(ms); } catch (InterruptedException e) { }
    }

    /** Writes the lines to a new temporary file and returns its path. */
    public static String file(String suffix, String... lines) throws Exception {
	File f = File.createTempFile("cviz", suffix);
	f.deleteOnExit();
	PrintWriter out = new PrintWriter(f);
	for (String line : lines) out.println(line);
	out.close();
	return f.getPath();
    }

    /** Eight rows in four clear groups, with a header row of four names. */
    public static String smallData() throws Exception {
	return file(".csv", "a,b,c,d", "1.0,2.0,3.0,0.5", "1.1,2.1,2.9,0.4", "5.0,6.0,1.0,2.0",
		    "5.2,6.1,1.1,2.2", "9.0,1.0,4.0,7.0", "9.1,1.2,4.2,7.1", "3.0,8.0,6.0,3.0", "3.1,8.2,6.1,3.2");
    }

    /** The title of the last dialog that reply answered. */
    public static volatile String replied;

    static volatile int replies;

    /** Calls off every reply still waiting for its dialog. */
    public static void forget() {
	replies++;
    }

    /**
     * Like answer, but lets the dialog settle first. It also records the dialog's title in
     * replied, selects the given rows in its lists (all of them in a multiple-choice list, else
     * row i of rows in the i-th list) and turns on exactly the checkboxes at those rows; null rows
     * leave lists and checkboxes alone.
     */
    public static Thread reply(final String label, final int[] rows, final String... texts) {
	final int round = replies;
	Thread t = new Thread() {
	    public void run() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end && round == replies) {
		    for (Window w : Window.getWindows()) {
			Button b = w instanceof Dialog && w.isShowing() ? find(w, label) : null;
			if (b == null) continue;
			// A modal dialog closed before its show() has begun to wait keeps its caller waiting.
			Gui.sleep(300);
			replied = ((Dialog)w).getTitle();
			int lists = 0, boxes = 0, fields = 0;
			for (Component k : all(w, new java.util.ArrayList<Component>())) {
			    if (rows == null && !(k instanceof TextField)) {
				continue;
			    } else if (k instanceof java.awt.List) {
				java.awt.List l = (java.awt.List)k;
				for (int i=0; i<rows.length; i++) if (l.isMultipleMode() || i == lists) l.select(rows[i]);
				lists++;
			    } else if (k instanceof java.awt.Checkbox) {
				boolean on = false;
				for (int r : rows) on |= r == boxes;
				((java.awt.Checkbox)k).setState(on);
				boxes++;
			    } else if (k instanceof TextField && fields < texts.length) {
				((TextField)k).setText(texts[fields++]);
			    }
			}
			press(b);
			return;
		    }
		    Gui.sleep(100);
		}
	    }
	};
	t.setDaemon(true);
	t.start();
	return t;
    }

    static java.util.List<Component> all(Container c, java.util.List<Component> list) {
	for (Component k : c.getComponents()) {
	    list.add(k);
	    if (k instanceof Container) all((Container)k, list);
	}
	return list;
    }
}
