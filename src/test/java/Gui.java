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
	return replyTo(label, null, texts);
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
	poll(w -> {
	    if (!(w instanceof java.awt.FileDialog) || !w.isShowing()) return false;
	    Gui.sleep(300);
	    File f = new File(path).getAbsoluteFile();
	    ((java.awt.FileDialog)w).setDirectory(f.getParent() + File.separator);
	    ((java.awt.FileDialog)w).setFile(f.getName());
	    w.setVisible(false);
	    return true;
	});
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
	return poll(w -> {
	    if (!(w instanceof PromptForAttributes) || !w.isShowing()) return false;
	    for (java.awt.Checkbox c : ((PromptForAttributes)w).values)
		if (java.util.Arrays.asList(names).contains(c.getLabel())) c.setState(false);
	    press(find(w, "OK"));
	    return true;
	});
    }

    /**
     * Sixteen rows in eight pairs, four numeric columns and a string column named class with
     * three values (x, y, z).
     */
    public static String classData() throws Exception {
	return file(".csv", "a,b,c,d,class", "1.0,2.0,3.0,0.5,x", "1.1,2.1,2.9,0.4,x", "5.0,6.0,1.0,2.0,y",
		    "5.2,6.1,1.1,2.2,y", "9.0,1.0,4.0,7.0,z", "9.1,1.2,4.2,7.1,z", "3.0,8.0,6.0,3.0,x",
		    "3.1,8.2,6.1,3.2,y", "7.0,7.0,7.0,1.0,z", "7.2,6.9,7.1,1.1,z", "2.0,4.0,9.0,9.0,y",
		    "2.1,4.2,8.8,9.1,y", "6.0,3.0,2.0,5.0,x", "6.1,3.1,2.2,5.2,x", "4.0,5.0,5.0,8.0,z",
		    "4.2,5.1,5.1,8.1,y");
    }

    /**
     * From another thread, waits for a showing dialog with a button labelled label and lists;
     * with one list, selects exactly the given items in it, otherwise item picks[i] in list i;
     * then presses the button.
     */
    public static Thread pick(final String label, final int... picks) {
	return poll(w -> {
	    Button b = w instanceof Dialog && w.isShowing() ? find(w, label) : null;
	    java.util.List<java.awt.List> lists = new java.util.ArrayList<java.awt.List>();
	    if (b != null) for (Component k : all(w, new java.util.ArrayList<Component>()))
		if (k instanceof java.awt.List) lists.add((java.awt.List)k);
	    if (lists.isEmpty()) return false;
	    Gui.sleep(500);
	    if (lists.size() == 1) {
		for (int i : lists.get(0).getSelectedIndexes()) lists.get(0).deselect(i);
		for (int i : picks) lists.get(0).select(i);
	    } else for (int i=0; i<picks.length; i++) lists.get(i).select(picks[i]);
	    press(b);
	    return true;
	});
    }

    /**
     * The main window opened on classData, as CVizApplet opens it, clustered into four; answers
     * the attribute dialog and the clustering monitor.
     */
    public static ControlPanel openClassData() throws Exception {
	answer("OK");
	answer("Done");
	ControlPanel cp = new ControlPanel(classData(), "", ControlPanel.THREE);
	cp.initialclusters = 4;
	cp.open();
	return cp;
    }

    /**
     * New Plot of the focused clustering in plot type t, choosing clusters 0 to 3 where an SVD
     * plot asks; returns the new plot.
     */
    public static DotGraph newPlot(ControlPanel cp, int t) throws Exception {
	ControlPanel.plotType.select(t);
	Thread pick = t == ControlPanel.JACOBI || t == ControlPanel.JACOBI3 ? pick("OK", 0, 1, 2, 3) : null;
	edt(() -> cp.cpl.actionPerformed(new ActionEvent(cp.newplot, ActionEvent.ACTION_PERFORMED, "New Plot")));
	if (pick != null) pick.join(5000);
	return (DotGraph)ControlPanel.allPlots.lastElement();
    }

    /**
     * Waits for a showing window whose title starts with prefix and gives it time to settle: a
     * modal dialog closed before its show() has begun to wait keeps its caller waiting.
     */
    public static Window dialog(String prefix) {
	java.util.List<Window> ws = showing(prefix);
	for (; ws.isEmpty(); ws = showing(prefix)) sleep(100);
	sleep(500);
	return ws.get(0);
    }

    /** The showing windows whose title starts with prefix, found at once. */
    public static java.util.List<Window> showing(String prefix) {
	java.util.List<Window> found = new java.util.ArrayList<Window>();
	for (Window w : Window.getWindows()) {
	    String title = w instanceof Frame ? ((Frame)w).getTitle() : w instanceof Dialog ? ((Dialog)w).getTitle() : null;
	    if (w.isShowing() && title != null && title.startsWith(prefix)) found.add(w);
	}
	return found;
    }

    /** Sends a mouse press and a click at (x, y) to the component's listeners. */
    public static void click(Component c, int x, int y, int modifiers) {
	c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false));
	c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, modifiers, x, y, 1, false));
    }

    /** Closes the chart windows (every myFrame), leaving the main window and the plots open. */
    public static void closeCharts() {
	for (Window w : Window.getWindows()) if (w instanceof myFrame) w.dispose();
    }

    /**
     * Runs r on the event thread, as AWT runs the program's handlers, and waits for it; what r
     * throws is thrown here.
     */
    public static void edt(Runnable r) throws Exception {
	try {
	    EventQueue.invokeAndWait(r);
	} catch (java.lang.reflect.InvocationTargetException e) {
	    if (e.getCause() instanceof Error) throw (Error)e.getCause();
	    throw (Exception)e.getCause();
	}
    }

    /** The title of the last dialog that replyTo answered. */
    public static volatile String replied;

    static volatile int replies;

    /** Calls off every helper still waiting for its dialog. */
    public static void forget() {
	replies++;
    }

    /**
     * From another thread, waits for a showing dialog that holds a button labelled label, types
     * the texts into its text fields in order and presses the button. It also records the
     * dialog's title in replied, selects the given rows in its lists (all of them in a multiple-choice list, else
     * row i of rows in the i-th list) and turns on exactly the checkboxes at those rows; null rows
     * leave lists and checkboxes alone.
     */
    public static Thread replyTo(final String label, final int[] rows, final String... texts) {
	return poll(w -> {
	    Button b = w instanceof Dialog && w.isShowing() ? find(w, label) : null;
	    if (b == null) return false;
	    // A modal dialog closed before its show() has begun to wait keeps its caller waiting.
	    Gui.sleep(500);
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
	    return true;
	});
    }

    /**
     * From another thread, for up to 30 seconds and until forget is called, offers each window to
     * act until act has handled one.
     */
    static Thread poll(final java.util.function.Predicate<Window> act) {
	final int round = replies;
	Thread t = new Thread() {
	    public void run() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end && round == replies) {
		    for (Window w : Window.getWindows()) if (act.test(w)) return;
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
