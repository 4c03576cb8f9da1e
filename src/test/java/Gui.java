import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.Timeout;

/**
 * Test helpers: open the main window and add plots, answer the program's dialogs, find its
 * windows and components, work its widgets and write small input files. The tests of the main
 * window extend it: its fixture focuses the first plot before each test, and after it closes the
 * windows the test opened and checks that nothing failed out of sight.
 */
public class Gui {

    static ControlPanel cp;
    static DotGraph[] plots;
    /** The plot classes the seven plot types draw, in the order of the Plot type choice. */
    static final Class<?>[] TYPES = {FastThreePlane.class, TwoPlane.class, SlowTwoPlane.class, ScatterPlot.class,
				     JacobiPlane.class, JacobiPlane2.class, JacobiPlane3.class};
    static final java.util.List<Throwable> thrown = new java.util.Vector<Throwable>();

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

    /**
     * The first component inside c, at any depth, of class kind whose label (a button's) or text
     * (a label's) starts with text; any of that class if text is null.
     */
    public static <T extends Component> T find(Container c, Class<T> kind, String text) {
	for (Component k : all(c, new java.util.ArrayList<Component>())) {
	    String s = k instanceof Button ? ((Button)k).getLabel() : k instanceof Label ? ((Label)k).getText() : "";
	    if (kind.isInstance(k) && (text == null || s.startsWith(text))) return kind.cast(k);
	}
	return null;
    }

    /** Whether g is an SVD plot that asks which clusters to use. */
    static boolean svdAsks(DotGraph g) {
	return g instanceof JacobiPlane && !(g instanceof JacobiPlane2);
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

    /**
     * 24 rows in four groups of six, five attributes (a to e) and a column named class with three
     * values (x, y, z).
     */
    static String classData() throws Exception {
	return file(".csv", "a,b,c,d,e,class",
	    "1,2,3,0.5,1,x", "1.1,2.1,2.9,0.4,1.1,x", "0.9,1.9,3.1,0.6,0.9,x", "1.2,2.2,3,0.5,1,x",
	    "1,1.8,3.2,0.4,1.2,y", "0.8,2.1,2.8,0.7,0.8,y", "5,6,1,2,4,y", "5.1,6.1,0.9,1.9,4.1,y",
	    "4.9,5.9,1.1,2.1,3.9,y", "5.2,6.2,1,2,4,y", "5,5.8,1.2,1.9,4.2,x", "4.8,6.1,0.8,2.2,3.8,x",
	    "9,1,4,7,2,z", "9.1,1.1,3.9,6.9,2.1,z", "8.9,0.9,4.1,7.1,1.9,z", "9.2,1.2,4,7,2,x",
	    "9,0.8,4.2,6.9,2.2,x", "8.8,1.1,3.8,7.2,1.8,y", "3,8,6,3,8,x", "3.1,8.1,5.9,2.9,8.1,x",
	    "2.9,7.9,6.1,3.1,7.9,y", "3.2,8.2,6,3,8,y", "3,7.8,6.2,2.9,8.2,x", "2.8,8.1,5.8,3.2,7.8,y");
    }

    /**
     * Opens the main window on file as CVizApplet opens it, clustered into four, with hb as its
     * manual browser; answers the attribute dialog and the clustering monitor.
     */
    static void open(String file, HelpBrowser hb) {
	// Only what the program's own code threw counts; the JDK's peers on Xvfb throw now and then.
	Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
	    e.printStackTrace();
	    if (java.util.Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().indexOf('.') < 0)) thrown.add(e);
	});
	answer("OK");
	answer("Done");
	cp = new ControlPanel(file, "", ControlPanel.THREE);
	cp.initialclusters = 4;
	cp.hb = hb;
	cp.open();
    }

    /** A dialog left unanswered would otherwise block for ever. */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @Before
    public void rootInFocus() {
	thrown.clear();
	ControlPanel.plotType.select(ControlPanel.THREE);
	ControlPanel.colorType.select(ControlPanel.CLUSTER);
	ControlPanel.numClusters.setText("3");
	focus((DotGraph)ControlPanel.allPlots.elementAt(1));
    }

    /** Closes the chart and error windows a test opened; nothing may have failed out of sight. */
    @After
    public void closeCharts() {
	forget();
	for (int i=1; i<ControlPanel.allPlots.size(); i++) ((DotGraph)ControlPanel.allPlots.elementAt(i)).stopTour();
	sleep(300);
	for (Window w : Window.getWindows()) {
	    if (w != cp && w != cp.animationSettings && w != cp.optionalSettings && !ControlPanel.allWindows.contains(w)) w.dispose();
	}
	assertEquals("exceptions thrown out of sight", "[]", thrown.toString());
    }

    /** One plot of each type, made by New Plot, indexed by the plot type. */
    static DotGraph[] plots() {
	if (plots == null) {
	    plots = new DotGraph[TYPES.length];
	    for (int t=0; t<plots.length; t++) plots[t] = plot(t);
	}
	return plots;
    }

    /**
     * Chooses the plot type and makes a New Plot of the focused clustering, choosing all four
     * clusters where an SVD plot asks; returns the new plot, focused.
     */
    static DotGraph plot(int type) {
	ControlPanel.plotType.select(type);
	if (type == ControlPanel.JACOBI || type == ControlPanel.JACOBI3) replyTo("OK", new int[] {0, 1, 2, 3});
	fire(cp.newplot);
	// The new window's activation focuses it, but it may come late: focus it as the user can.
	focus((DotGraph)ControlPanel.allPlots.lastElement());
	return focus();
    }

    /**
     * Waits for the newest plot window to be activated, which focuses its plot, and for the
     * event queue to empty. (Only a window just shown is activated; toFront does not activate.)
     */
    static void settle() {
	Window newest = (Window)ControlPanel.allWindows.lastElement();
	for (int i=0; i<10 && !newest.isActive(); i++) sleep(50);
	try {
	    EventQueue.invokeAndWait(() -> {});
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }

    static DotGraph focus() {
	return ControlPanel.getCurrentFocus();
    }

    /** Focuses g through the Windows menu. */
    static void focus(DotGraph g) {
	settle();
	fire(ControlPanel.windows.getItem(ControlPanel.allPlots.lastIndexOf(g) - 1));
	assertSame(g, focus());
    }

    /** Fires a menu item, button or other widget of the main window as a user's click would. */
    public static void fire(Object source) {
	String label = source instanceof MenuItem ? ((MenuItem)source).getLabel() : "";
	ControlPanel.cpl.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, label));
    }

    static void check(ItemSelectable box, boolean on) {
	if (box instanceof Checkbox) ((Checkbox)box).setState(on);
	else ((java.awt.CheckboxMenuItem)box).setState(on);
	ControlPanel.cpl.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    static void slide(Scrollbar s, int value) {
	s.setValue(value);
	ControlPanel.cpl.adjustmentValueChanged(new AdjustmentEvent(s, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, value));
    }

    /** Picks the colour scheme coloring in the Colors choice and presses Recolor, for the focused plot. */
    static void recolor(String coloring) {
	ControlPanel.colorType.select(coloring);
	java.awt.Choice colors = ControlPanel.colorType;
	ControlPanel.cpl.itemStateChanged(new ItemEvent(colors, ItemEvent.ITEM_STATE_CHANGED, colors.getSelectedItem(), ItemEvent.SELECTED));
	fire(cp.Recolor);
    }

    /** Turns Brush on and drags over data point i of g. */
    static void brush(DotGraph g, int i) {
	check(ControlPanel.brushOn, true);
	g.mouseDragged(mouse(g, MouseEvent.MOUSE_DRAGGED, (int)g.data[i].x, (int)g.data[i].y, 0));
    }

    static MouseEvent mouse(DotGraph g, int id, int x, int y, int modifiers) {
	return new MouseEvent(g.plot, id, System.currentTimeMillis(), modifiers, x, y, 1, false);
    }

    /** Paints g's canvas off screen, as the window would. */
    static void paint(DotGraph g) {
	g.plot.paint(new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    /** Pixels the plot's current view paints in other than black. */
    static int ink(DotGraph g) {
	BufferedImage img = new BufferedImage(g.width + g.legendWidth, g.height, BufferedImage.TYPE_INT_RGB);
	g.plot.dg.redrawPlot(img.getGraphics());
	int n = 0;
	for (int x=0; x<img.getWidth(); x++)
	    for (int y=0; y<img.getHeight(); y++) if ((img.getRGB(x, y) & 0xffffff) != 0) n++;
	return n;
    }

    /** The showing windows of class c. */
    static int showing(Class<?> c) {
	int n = 0;
	for (Window w : Window.getWindows()) if (c.isInstance(w) && w.isShowing()) n++;
	return n;
    }

    static void close(Class<?> c) {
	for (Window w : Window.getWindows()) if (c.isInstance(w)) w.dispose();
    }

    /** The showing error window, closed. */
    static Frame error() {
	for (Window w : Window.getWindows()) {
	    if (w instanceof PromptWindow && w.isShowing() && ((Frame)w).getTitle().equals("Error")) {
		w.dispose();
		return (Frame)w;
	    }
	}
	return null;
    }

    /** The index of g's largest cluster. */
    static int largest(DotGraph g) {
	int c = 0;
	for (int i=0; i<g.km.nclusters; i++) if (g.km.getClusterSize(i) > g.km.getClusterSize(c)) c = i;
	return c;
    }

    /** The number of g's points drawn enlarged. */
    static int enlarged(DotGraph g) {
	int n = 0;
	for (Point p : g.data) if (p.enlarged) n++;
	return n;
    }

    static String[] labels(java.awt.Menu menu) {
	String[] s = new String[menu.getItemCount()];
	for (int i=0; i<s.length; i++) s[i] = menu.getItem(i).getLabel();
	return s;
    }

    /** From another thread, waits for a showing file dialog and chooses path in it. */
    public static void choose(final String path) {
	poll(w -> {
	    if (!(w instanceof java.awt.FileDialog) || !w.isShowing()) return false;
	    sleep(300);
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
	    for (Checkbox c : ((PromptForAttributes)w).values)
		if (java.util.Arrays.asList(names).contains(c.getLabel())) c.setState(false);
	    press(find(w, Button.class, "OK"));
	    return true;
	});
    }

    /**
     * From another thread, waits for a showing dialog with a button labelled label and lists;
     * with one list, selects exactly the given items in it, otherwise item picks[i] in list i;
     * then presses the button.
     */
    public static Thread pick(final String label, final int... picks) {
	return poll(w -> {
	    Button b = w instanceof Dialog && w.isShowing() ? find(w, Button.class, label) : null;
	    java.util.List<java.awt.List> lists = new java.util.ArrayList<java.awt.List>();
	    if (b != null) for (Component k : all(w, new java.util.ArrayList<Component>()))
		if (k instanceof java.awt.List) lists.add((java.awt.List)k);
	    if (lists.isEmpty()) return false;
	    sleep(500);
	    if (lists.size() == 1) {
		for (int i : lists.get(0).getSelectedIndexes()) lists.get(0).deselect(i);
		for (int i : picks) lists.get(0).select(i);
	    } else for (int i=0; i<picks.length; i++) lists.get(i).select(picks[i]);
	    press(b);
	    return true;
	});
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
	c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false));
	c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, y, 1, false));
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
	    Button b = w instanceof Dialog && w.isShowing() ? find(w, Button.class, label) : null;
	    if (b == null) return false;
	    // A modal dialog closed before its show() has begun to wait keeps its caller waiting.
	    sleep(500);
	    replied = ((Dialog)w).getTitle();
	    int lists = 0, boxes = 0, fields = 0;
	    for (Component k : all(w, new java.util.ArrayList<Component>())) {
		if (rows == null && !(k instanceof TextField)) {
		    continue;
		} else if (k instanceof java.awt.List) {
		    java.awt.List l = (java.awt.List)k;
		    for (int i=0; i<rows.length; i++) if (l.isMultipleMode() || i == lists) l.select(rows[i]);
		    lists++;
		} else if (k instanceof Checkbox) {
		    boolean on = false;
		    for (int r : rows) on |= r == boxes;
		    ((Checkbox)k).setState(on);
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
