import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.MenuItem;
import java.awt.Scrollbar;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.Timeout;

/**
 * The main window opened as CVizApplet opens it, on a file of 24 rows in four groups of six, five
 * attributes and a class column (x, y, z), clustered into four; and the user's hands on its
 * widgets.
 */
public abstract class MenuFixture {

    static ControlPanel cp;
    static DotGraph[] plots;
    /** The plot classes the seven plot types draw, in the order of the Plot type choice. */
    static final Class<?>[] TYPES = {FastThreePlane.class, TwoPlane.class, SlowTwoPlane.class, ScatterPlot.class,
				     JacobiPlane.class, JacobiPlane2.class, JacobiPlane3.class};
    static final java.util.List<Throwable> thrown = new java.util.Vector<Throwable>();

    static String classData() throws Exception {
	return Gui.file(".csv", "a,b,c,d,e,class",
	    "1,2,3,0.5,1,x", "1.1,2.1,2.9,0.4,1.1,x", "0.9,1.9,3.1,0.6,0.9,x", "1.2,2.2,3,0.5,1,x",
	    "1,1.8,3.2,0.4,1.2,y", "0.8,2.1,2.8,0.7,0.8,y", "5,6,1,2,4,y", "5.1,6.1,0.9,1.9,4.1,y",
	    "4.9,5.9,1.1,2.1,3.9,y", "5.2,6.2,1,2,4,y", "5,5.8,1.2,1.9,4.2,x", "4.8,6.1,0.8,2.2,3.8,x",
	    "9,1,4,7,2,z", "9.1,1.1,3.9,6.9,2.1,z", "8.9,0.9,4.1,7.1,1.9,z", "9.2,1.2,4,7,2,x",
	    "9,0.8,4.2,6.9,2.2,x", "8.8,1.1,3.8,7.2,1.8,y", "3,8,6,3,8,x", "3.1,8.1,5.9,2.9,8.1,x",
	    "2.9,7.9,6.1,3.1,7.9,y", "3.2,8.2,6,3,8,y", "3,7.8,6.2,2.9,8.2,x", "2.8,8.1,5.8,3.2,7.8,y");
    }

    /**
     * Opens the main window on file, with hb as its manual browser, answering the attribute
     * dialog and the clustering monitor.
     */
    static void open(String file, HelpBrowser hb) {
	Thread.setDefaultUncaughtExceptionHandler((t, e) -> { e.printStackTrace(); thrown.add(e); });
	Gui.replyTo("OK", null);
	Gui.replyTo("Done", null);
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
	Gui.forget();
	for (int i=1; i<ControlPanel.allPlots.size(); i++) ((DotGraph)ControlPanel.allPlots.elementAt(i)).stopTour();
	Gui.sleep(300);
	for (Window w : Window.getWindows()) {
	    if (w != cp && w != cp.animationSettings && w != cp.optionalSettings && !ControlPanel.allWindows.contains(w)) w.dispose();
	}
	assertEquals("exceptions thrown out of sight", "[]", thrown.toString());
    }

    /** One plot of each type, made by New Plot from the first plot. */
    static DotGraph[] plots() {
	if (plots == null) {
	    plots = new DotGraph[TYPES.length];
	    for (int t=0; t<plots.length; t++) plots[t] = plot(t);
	}
	return plots;
    }

    /**
     * Chooses the plot type and makes a New Plot of the focused clustering, choosing all four
     * clusters where an SVD plot asks.
     */
    static DotGraph plot(int type) {
	ControlPanel.plotType.select(type);
	if (type == ControlPanel.JACOBI || type == ControlPanel.JACOBI3) Gui.replyTo("OK", new int[] {0, 1, 2, 3});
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
	for (int i=0; i<10 && !newest.isActive(); i++) Gui.sleep(50);
	try {
	    java.awt.EventQueue.invokeAndWait(() -> {});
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

    static void fire(Object source) {
	String label = source instanceof MenuItem ? ((MenuItem)source).getLabel() : "";
	cp.cpl.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, label));
    }

    static void check(ItemSelectable box, boolean on) {
	if (box instanceof Checkbox) ((Checkbox)box).setState(on);
	else ((java.awt.CheckboxMenuItem)box).setState(on);
	cp.cpl.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    static void slide(Scrollbar s, int value) {
	s.setValue(value);
	cp.cpl.adjustmentValueChanged(new AdjustmentEvent(s, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, value));
    }

    /** Picks the colour scheme at index in the Colors choice and presses Recolor. */
    static void recolor(int index) {
	ControlPanel.colorType.select(index);
	java.awt.Choice colors = ControlPanel.colorType;
	cp.cpl.itemStateChanged(new ItemEvent(colors, ItemEvent.ITEM_STATE_CHANGED, colors.getSelectedItem(), ItemEvent.SELECTED));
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

    static String[] labels(java.awt.Menu menu) {
	String[] s = new String[menu.getItemCount()];
	for (int i=0; i<s.length; i++) s[i] = menu.getItem(i).getLabel();
	return s;
    }
}
