import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plot window's mouse jobs (hover, info button, centroid and legend clicks, drags, closing) on
 * one plot of each type, made with New Plot from the main window on a file with a class column.
 */
public class PlotWindowTest {

    static ControlPanel cp;
    static DotGraph root;
    /** Indexed by the plot type: Linear, Non-Linear, Slow, Scatter, SVD-Centroids, SVD-Random, SVD-Normalize. */
    static DotGraph[] plots = new DotGraph[7];

    @BeforeClass
    public static void open() throws Exception {
	cp = Gui.openClassData();
	root = ControlPanel.getCurrentFocus();
	for (int t=0; t<plots.length; t++) {
	    activate(root);
	    plots[t] = Gui.newPlot(cp, t);
	}
    }

    @After
    public void closeCharts() {
	Gui.closeCharts();
    }

    @AfterClass
    public static void close() {
	Gui.closeAll();
    }

    /** Activates the plot's window, as a click on it does. */
    static void activate(DotGraph g) throws Exception {
	Gui.edt(() -> cp.cpl.windowActivated(new WindowEvent(g.getFrame(), WindowEvent.WINDOW_ACTIVATED)));
    }

    static void recolor(DotGraph g, String coloring) throws Exception {
	activate(g);
	ControlPanel.colorType.select(coloring);
	Gui.edt(() -> cp.cpl.actionPerformed(new ActionEvent(cp.Recolor, ActionEvent.ACTION_PERFORMED, "Recolor")));
    }

    static MouseEvent at(DotGraph g, int modifiers, int x, int y) {
	return new MouseEvent(g.plot, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false);
    }

    static int largestCluster(DotGraph g) {
	int c = 0;
	for (int i=1; i<g.km.nclusters; i++) if (g.km.getClusterSize(i) > g.km.getClusterSize(c)) c = i;
	return c;
    }

    static int enlarged(DotGraph g) {
	int n = 0;
	for (Point p : g.data) if (p.enlarged) n++;
	return n;
    }

    static int type(DotGraph g) {
	return java.util.Arrays.asList(plots).indexOf(g);
    }

    @Test
    public void hoverOverACentroidShowsItsLabelUntilTheMouseMovesAway() throws Exception {
	for (DotGraph g : plots) {
	    Point c = g.centroids[largestCluster(g)];
	    Gui.edt(() -> g.mouseMoved(new MouseEvent(g.plot, MouseEvent.MOUSE_MOVED, 0, 0, (int)c.x, (int)c.y, 0, false)));
	    assertTrue(g.plotName, g.clusterLabelDisplayed);
	    Gui.edt(() -> g.mouseMoved(new MouseEvent(g.plot, MouseEvent.MOUSE_MOVED, 0, 0, g.width + 60, 2, 0, false)));
	    assertFalse(g.plotName, g.clusterLabelDisplayed);
	}
    }

    @Test
    public void infoButtonCyclesThroughPlotTourAndPointCount() throws Exception {
	String[] expected = {"Information Retained by Plot = ", "Information Retained by Tour = ", "16 Data Points"};
	for (DotGraph g : plots) {
	    for (String e : expected) {
		Gui.edt(() -> g.db.dispatchEvent(new ActionEvent(g.db, ActionEvent.ACTION_PERFORMED, "")));
		assertTrue(g.db.getLabel(), g.db.getLabel().startsWith(e));
		assertFalse(g.db.getLabel(), g.db.getLabel().contains("NaN"));
	    }
	}
    }

    @Test
    public void clickOnACentroidOpensAPlotOfThatClustersPoints() throws Exception {
	for (DotGraph g : plots) {
	    activate(g);
	    ControlPanel.plotType.select(type(g));
	    int c = largestCluster(g), count = ControlPanel.allPlots.size();
	    Thread pick = g instanceof JacobiPlane && !(g instanceof JacobiPlane2) ? Gui.pick("OK", 0, 1, 2, 3) : null;
	    Gui.edt(() -> g.handlePlotClick(at(g, 0, (int)g.centroids[c].x, (int)g.centroids[c].y), c));
	    if (pick != null) pick.join(5000);
	    DotGraph sub = (DotGraph)ControlPanel.allPlots.lastElement();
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
	ControlPanel.numClusters.setText("3");
	for (DotGraph g : plots) {
	    activate(g);
	    ControlPanel.plotType.select(type(g));
	    int c = largestCluster(g), descendants = g.descendants.size();
	    Gui.answer("Done");
	    Gui.edt(() -> g.handlePlotClick(at(g, InputEvent.SHIFT_MASK, (int)g.centroids[c].x, (int)g.centroids[c].y), c));
	    DotGraph sub = (DotGraph)ControlPanel.allPlots.lastElement();
	    assertSame(g.getClass(), sub.getClass());
	    assertEquals(g.km.getClusterSize(c), sub.km.ndata);
	    assertEquals(3, sub.km.nclusters);
	    assertEquals(descendants + 1, g.descendants.size());
	    assertSame(sub, ((Pair)g.descendants.lastElement()).y);
	    assertEquals(c, ((Pair)g.descendants.lastElement()).getInt());
	}
	ControlPanel.numClusters.setText("4");
    }

    @Test
    public void clickOnALegendEntryChartsItsClusterClassOrGroup() throws Exception {
	for (DotGraph g : plots) {
	    recolor(g, ControlPanel.CLUSTER);
	    int c = largestCluster(g);
	    String name = g.km.getClusterNames()[c];
	    Gui.edt(() -> g.handleLegendClick(at(g, 0, g.width + 5, 0), c));
	    assertEquals(g.plotName, g.km.getClusterSize(c), enlarged(g));
	    assertEquals(1, Gui.showing("Satistics for cluster " + name + " (size=" + g.km.getClusterSize(c) + ") of Plot " + g.uniqueID).size());
	    assertTrue(Gui.showing("class for " + name).get(0) instanceof PieChartWindow);
	    Gui.edt(() -> g.handleLegendClick(at(g, 0, g.width + 5, 0), -1));
	    assertEquals(0, enlarged(g));

	    recolor(g, "class");
	    Gui.edt(() -> g.handleLegendClick(at(g, 0, g.width + 5, 0), 0));
	    int x = 0;
	    for (int i=0; i<g.km.ndata; i++) if (g.km.getClasses()[i][0] == 0) x++;
	    assertEquals(g.plotName, x, enlarged(g));
	    StringDisplayWindow shares = (StringDisplayWindow)Gui.showing(g.km.classValues[0][0]).get(0);
	    assertTrue(shares.values.getText().contains("Distribution within each Cluster"));

	    recolor(g, ControlPanel.RNG);
	    Gui.edt(() -> g.handleLegendClick(at(g, 0, g.width + 5, 0), 0));
	    assertTrue(Gui.showing("Group 0").get(0) instanceof PieChartWindow);
	    recolor(g, ControlPanel.CLUSTER);
	    Gui.closeCharts();
	}
    }

    @Test
    public void shiftClickOnALegendEntryRecolorsItWithTheChosenColor() throws Exception {
	for (DotGraph g : plots) {
	    recolor(g, ControlPanel.CLUSTER);
	    final Color[] chosen = new Color[1];
	    new Thread() {
		public void run() {
		    ColorChooserWindow w = (ColorChooserWindow)Gui.dialog("Select a New Color");
		    Gui.click(w.cc, 30, 60, 0);
		    chosen[0] = w.cc.selectedColor;
		    Gui.press(w.Done);
		}
	    }.start();
	    Gui.edt(() -> g.handleLegendClick(at(g, InputEvent.SHIFT_MASK, g.width + 5, 0), 1));
	    assertNotNull(chosen[0]);
	    assertEquals(chosen[0], g.colorLegend.getClassColor(1));
	    for (int i=0; i<g.km.ndata; i++)
		if (g.km.getClusterMembership()[i] == 1) assertEquals(g.plotName, chosen[0], g.data[i].color);
	}
    }

    @Test
    public void dragsMoveAndResizeTheZoomSquareOrBrushPoints() throws Exception {
	for (DotGraph g : plots) {
	    Gui.edt(() -> g.actionPerformed(new ActionEvent(g.zoomin, ActionEvent.ACTION_PERFORMED, "Blow Up")));
	    ZoomSquare z = g.zoomSquare;
	    Gui.edt(() -> g.mouseDragged(new MouseEvent(g.plot, MouseEvent.MOUSE_DRAGGED, 0, 0, 100, 120, 0, false)));
	    assertEquals(100, z.x + z.width/2);
	    assertEquals(120, z.y + z.height/2);
	    int w = z.width;
	    Gui.edt(() -> g.mouseDragged(new MouseEvent(g.plot, MouseEvent.MOUSE_DRAGGED, 0, 0, z.x + w + 4, z.y + w + 4, 0, false)));
	    assertEquals(w + 4, z.width);
	    Window blowUp = Gui.showing("Blow Up for Plot").get(0);
	    Gui.edt(() -> blowUp.dispatchEvent(new WindowEvent(blowUp, WindowEvent.WINDOW_CLOSING)));
	    assertNull(g.zoomSquare);
	}

	ControlPanel.brushOn.setState(true);
	Gui.edt(() -> cp.cpl.itemStateChanged(new ItemEvent(ControlPanel.brushOn, ItemEvent.ITEM_STATE_CHANGED, ControlPanel.brushOn, ItemEvent.SELECTED)));
	for (DotGraph g : plots) {
	    Gui.edt(() -> g.mouseDragged(new MouseEvent(g.plot, MouseEvent.MOUSE_DRAGGED, 0, 0, (int)g.data[3].x, (int)g.data[3].y, 0, false)));
	    assertTrue(g.plotName, g.brushedPoints.myContains(3));
	    assertEquals(g.foregroundColor, g.data[3].color);
	}
	ControlPanel.brushOn.setState(false);
	Gui.edt(() -> cp.cpl.itemStateChanged(new ItemEvent(ControlPanel.brushOn, ItemEvent.ITEM_STATE_CHANGED, ControlPanel.brushOn, ItemEvent.DESELECTED)));
	for (DotGraph g : plots) assertEquals(0, g.brushedPoints.size());
    }

    @Test
    public void closingAPlotWindowRemovesItAndMovesTheFocus() throws Exception {
	activate(root);
	DotGraph extra = Gui.newPlot(cp, ControlPanel.THREE);
	Frame f = extra.getFrame();
	int count = ControlPanel.allPlots.size(), items = ControlPanel.windows.getItemCount();
	int[] focus = new int[1];
	Gui.edt(() -> {
	    cp.cpl.windowClosing(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
	    focus[0] = ControlPanel.currentFocus;
	});
	assertFalse(f.isShowing());
	assertFalse(ControlPanel.allPlots.contains(extra));
	assertEquals(count - 1, ControlPanel.allPlots.size());
	assertEquals(items - 1, ControlPanel.windows.getItemCount());
	assertFalse(extra.plot.isVisible());
	assertEquals(ControlPanel.allWindows.size() - 1, focus[0]);
    }
}
