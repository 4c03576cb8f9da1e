/*
 * Tests for the plot window's mouse and button handling, on the main window opened once on the
 * class data file. Events are built for a plot and delivered on the event thread through edt, so
 * the handlers run as they would for a real click or drag. Tests that depend on the plot type
 * repeat over one plot of each type from plots(), selecting that type first so that any plot a
 * click makes is of the same type. Afterwards each test checks the plot's flags, the plot list,
 * the descendants or which windows are showing.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plot window's mouse jobs (hover, info button, centroid and legend clicks, drags, closing) on
 * the first plot, or on one plot of each type where the job's work depends on it, made with New
 * Plot from the main window on a file with a class column.
 */
public class PlotWindowTest extends Gui {

    @BeforeClass
    public static void start() throws Exception {
	open(classData(), null);
    }

    /**
     * Builds a mouse press on the plot at (x, y) carrying the given modifier mask.
     */
    static MouseEvent at(DotGraph g, int modifiers, int x, int y) {
	return mouse(g, MouseEvent.MOUSE_PRESSED, x, y, modifiers);
    }

    /**
     * A plot's type index is its position in plots(), which is also the plot type menu's order.
     */
    static int type(DotGraph g) {
	return java.util.Arrays.asList(plots()).indexOf(g);
    }

    @Test
    public void hoverOverACentroidShowsItsLabelUntilTheMouseMovesAway() throws Exception {
	DotGraph g = focus();
	Point c = g.centroids[largest(g)];
	// Hovering on the largest cluster's centroid sets the label flag; moving 60 pixels past the
	// plot's width clears it.
	edt(() -> g.mouseMoved(mouse(g, MouseEvent.MOUSE_MOVED, (int)c.x, (int)c.y, 0)));
	assertTrue(g.clusterLabelDisplayed);
	edt(() -> g.mouseMoved(mouse(g, MouseEvent.MOUSE_MOVED, g.width + 60, 2, 0)));
	assertFalse(g.clusterLabelDisplayed);
    }

    @Test
    public void infoButtonCyclesThroughPlotTourAndPointCount() throws Exception {
	String[] expected = {"Information Retained by Plot = ", "Information Retained by Tour = ", "24 Data Points"};
	for (DotGraph g : plots()) {
	    for (String e : expected) {
		// Each press advances the button's label one step, so three presses visit the plot figure,
		// the tour figure and the point count in turn.
		edt(() -> g.db.dispatchEvent(new ActionEvent(g.db, ActionEvent.ACTION_PERFORMED, "")));
		assertTrue(g.db.getLabel(), g.db.getLabel().startsWith(e));
		assertFalse(g.db.getLabel(), g.db.getLabel().contains("NaN"));
	    }
	}
    }

    @Test
    public void clickOnACentroidOpensAPlotOfThatClustersPoints() throws Exception {
	for (DotGraph g : plots()) {
	    focus(g);
	    ControlPanel.plotType.select(type(g));
	    int c = largest(g), count = ControlPanel.allPlots.size();
	    // When the plot type asks for attributes, a thread picks four of them; the test waits up
	    // to 5 s for it after the click.
	    Thread pick = svdAsks(g) ? pick("OK", 0, 1, 2, 3) : null;
	    edt(() -> g.handlePlotClick(at(g, 0, (int)g.centroids[c].x, (int)g.centroids[c].y), c));
	    if (pick != null) pick.join(5000);
	    DotGraph sub = (DotGraph)ControlPanel.allPlots.lastElement();
	    // A plain click adds one plot of the same class, holding exactly the clicked cluster's
	    // rows.
	    assertEquals(g.plotName, count + 1, ControlPanel.allPlots.size());
	    assertSame(g.getClass(), sub.getClass());
	    assertEquals(g.km.getClusterSize(c), sub.km.ndata);
	    assertEquals(g.km.nclusters, sub.km.nclusters);
	    assertTrue(sub.plotName.endsWith("Plot " + g.uniqueID + ".select-cluster(" + c + ")"));
	    assertTrue(sub.getFrame().isShowing());
	}
    }

    @Test
    public void shiftClickOnACentroidReclustersItIntoADescendantPlot() throws Exception {
	for (DotGraph g : plots()) {
	    focus(g);
	    ControlPanel.plotType.select(type(g));
	    int c = largest(g), descendants = g.descendants.size();
	    answer("Done");
	    // Shift-click reclusters into 3 and records the child with the cluster index in the
	    // parent's descendants.
	    edt(() -> g.handlePlotClick(at(g, InputEvent.SHIFT_MASK, (int)g.centroids[c].x, (int)g.centroids[c].y), c));
	    DotGraph sub = (DotGraph)ControlPanel.allPlots.lastElement();
	    assertSame(g.getClass(), sub.getClass());
	    assertEquals(g.km.getClusterSize(c), sub.km.ndata);
	    assertEquals(3, sub.km.nclusters);
	    assertEquals(descendants + 1, g.descendants.size());
	    assertSame(sub, ((Pair)g.descendants.lastElement()).y);
	    assertEquals(c, ((Pair)g.descendants.lastElement()).getInt());
	}
    }

    @Test
    public void clickOnALegendEntryChartsItsClusterOrGroup() throws Exception {
	DotGraph g = focus();
	int c = largest(g);
	String name = g.km.getClusterNames()[c];
	// A legend click enlarges the cluster's points and opens its statistics and class charts;
	// clicking entry −1 clears the enlargement.
	edt(() -> g.handleLegendClick(at(g, 0, g.width + 5, 0), c));
	assertEquals(g.km.getClusterSize(c), enlarged(g));
	assertEquals(1, showing("Satistics for cluster " + name + " (size=" + g.km.getClusterSize(c) + ") of Plot " + g.uniqueID).size());
	assertTrue(showing("class for " + name).get(0) instanceof PieChartWindow);
	edt(() -> g.handleLegendClick(at(g, 0, g.width + 5, 0), -1));
	assertEquals(0, enlarged(g));

	// With random colouring, legend entries are groups, and entry 0 opens a pie chart titled
	// "Group 0".
	recolor(ControlPanel.RNG);
	edt(() -> g.handleLegendClick(at(g, 0, g.width + 5, 0), 0));
	assertTrue(showing("Group 0").get(0) instanceof PieChartWindow);
    }

    @Test
    public void dragsMoveAndResizeTheZoomSquare() throws Exception {
	for (DotGraph g : plots()) {
	    edt(() -> g.actionPerformed(new ActionEvent(g.zoomin, ActionEvent.ACTION_PERFORMED, "Blow Up")));
	    ZoomSquare z = g.zoomSquare;
	    // The first drag moves the zoom square so its centre lands on (100, 120).
	    edt(() -> g.mouseDragged(mouse(g, MouseEvent.MOUSE_DRAGGED, 100, 120, 0)));
	    assertEquals(100, z.x + z.width/2);
	    assertEquals(120, z.y + z.height/2);
	    int w = z.width;
	    // Dragging 4 pixels past the bottom-right corner resizes it, widening it by 4.
	    edt(() -> g.mouseDragged(mouse(g, MouseEvent.MOUSE_DRAGGED, z.x + w + 4, z.y + w + 4, 0)));
	    assertEquals(w + 4, z.width);
	    Window blowUp = showing("Blow Up for Plot").get(0);
	    // Closing the blow-up window must also remove the plot's zoom square.
	    edt(() -> blowUp.dispatchEvent(new WindowEvent(blowUp, WindowEvent.WINDOW_CLOSING)));
	    assertNull(g.zoomSquare);
	}
    }

    @Test
    public void closingAPlotWindowRemovesItAndMovesTheFocus() throws Exception {
	// An extra plot is made so that closing it leaves the earlier plots alone.
	DotGraph extra = plot(ControlPanel.THREE);
	Frame f = extra.getFrame();
	int count = ControlPanel.allPlots.size(), items = ControlPanel.windows.getItemCount();
	int[] focus = new int[1];
	edt(() -> {
	    cp.cpl.windowClosing(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
	    // Read on the event thread right after closing, before any later event can move the focus.
	    focus[0] = ControlPanel.currentFocus;
	});
	assertFalse(f.isShowing());
	assertFalse(ControlPanel.allPlots.contains(extra));
	assertEquals(count - 1, ControlPanel.allPlots.size());
	assertEquals(items - 1, ControlPanel.windows.getItemCount());
	assertFalse(extra.plot.isVisible());
	// The focus moves to the last window in the window list.
	assertEquals(ControlPanel.allWindows.size() - 1, focus[0]);
    }
}
