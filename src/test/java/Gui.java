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
			// A modal dialog pressed at once may close before its show() starts waiting.
			Gui.sleep(500);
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

    /** Fires a menu item of the main window as a user's click would. */
    public static void fire(java.awt.MenuItem item) {
	ControlPanel.cpl.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
    }

    /** From another thread, waits for a showing file dialog and chooses path in it. */
    public static void choose(final String path) {
	Thread t = new Thread() {
	    public void run() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
		    for (Window w : Window.getWindows()) {
			if (!(w instanceof java.awt.FileDialog) || !w.isShowing()) continue;
			Gui.sleep(300);
			File f = new File(path).getAbsoluteFile();
			((java.awt.FileDialog)w).setDirectory(f.getParent() + File.separator);
			((java.awt.FileDialog)w).setFile(f.getName());
			w.setVisible(false);
			return;
		    }
		    Gui.sleep(100);
		}
	    }
	};
	t.setDaemon(true);
	t.start();
    }

    /** Like answer, but only once the dialog answered by first has closed. */
    public static Thread after(final Thread first, final String label, final String... texts) {
	Thread t = new Thread() {
	    public void run() {
		try { first.join(); Gui.sleep(1000); answer(label, texts).join(); } catch (InterruptedException e) { }
	    }
	};
	t.setDaemon(true);
	t.start();
	return t;
    }

    /** From another thread, waits for the attribute dialog, unticks the named columns and presses OK. */
    public static Thread untick(final String... names) {
	Thread t = new Thread() {
	    public void run() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
		    for (Window w : Window.getWindows()) {
			if (!(w instanceof PromptForAttributes) || !w.isShowing()) continue;
			for (java.awt.Checkbox c : ((PromptForAttributes)w).values)
			    if (java.util.Arrays.asList(names).contains(c.getLabel())) c.setState(false);
			press(find(w, "OK"));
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
}
