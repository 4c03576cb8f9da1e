import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plot window's mouse jobs (hover, info button, centroid and legend clicks, drags, closing) on
 * the linear plot of a file with a class column, opened from the main window.
 */
public class PlotWindowTest {

    static ControlPanel cp;
    static DotGraph g;

    @BeforeClass
    public static void open() throws Exception {
	Gui.reply("OK");
	Gui.reply("Done");
	cp = new ControlPanel(Gui.classData(), "", ControlPanel.THREE);
	cp.initialclusters = 4;
	cp.open();
	g = ControlPanel.getCurrentFocus();
    }

    @AfterClass
    public static void close() {
	Gui.closeAll();
    }

    static MouseEvent at(int modifiers, int x, int y) {
	return new MouseEvent(g.plot, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false);
    }

    /** Activates the plot's window, as a click on it does, and recolors it by the given choice. */
    static void focus(String coloring) {
	cp.cpl.windowActivated(new WindowEvent(g.getFrame(), WindowEvent.WINDOW_ACTIVATED));
	ControlPanel.colorType.select(coloring);
	cp.cpl.actionPerformed(new ActionEvent(cp.Recolor, ActionEvent.ACTION_PERFORMED, "Recolor"));
    }

    static int largestCluster() {
	int c = 0;
	for (int i=1; i<g.km.nclusters; i++) if (g.km.getClusterSize(i) > g.km.getClusterSize(c)) c = i;
	return c;
    }

    static int enlarged() {
	int n = 0;
	for (Point p : g.data) if (p.enlarged) n++;
	return n;
    }

    @Test
    public void hoverOverACentroidShowsItsLabelUntilTheMouseMovesAway() {
	g.mouseMoved(new MouseEvent(g.plot, MouseEvent.MOUSE_MOVED, 0, 0, (int)g.centroids[0].x, (int)g.centroids[0].y, 0, false));
	assertTrue(g.clusterLabelDisplayed);
	g.mouseMoved(new MouseEvent(g.plot, MouseEvent.MOUSE_MOVED, 0, 0, g.width + 60, 2, 0, false));
	assertFalse(g.clusterLabelDisplayed);
    }

    @Test
    public void infoButtonCyclesThroughPlotTourAndPointCount() {
	String[] expected = {"Information Retained by Plot = ", "Information Retained by Tour = ", "16 Data Points"};
	for (String e : expected) {
	    g.db.dispatchEvent(new ActionEvent(g.db, ActionEvent.ACTION_PERFORMED, ""));
	    assertTrue(g.db.getLabel(), g.db.getLabel().startsWith(e));
	}
    }

    @Test
    public void clickOnACentroidOpensAPlotOfThatClustersPoints() {
	focus(ControlPanel.CLUSTER);
	int c = largestCluster(), plots = ControlPanel.allPlots.size();
	g.handlePlotClick(at(0, (int)g.centroids[c].x, (int)g.centroids[c].y), c);
	DotGraph sub = (DotGraph)ControlPanel.allPlots.lastElement();
	assertEquals(plots + 1, ControlPanel.allPlots.size());
	assertEquals(g.km.getClusterSize(c), sub.km.ndata);
	assertEquals(g.km.nclusters, sub.km.nclusters);
	assertTrue(sub.getFrame().getTitle().endsWith("Plot 0.select-cluster(" + c + ")"));
	assertTrue(sub.getFrame().isShowing());
    }

    @Test
    public void shiftClickOnACentroidReclustersItIntoADescendantPlot() {
	focus(ControlPanel.CLUSTER);
	ControlPanel.numClusters.setText("2");
	int c = largestCluster(), descendants = g.descendants.size();
	Gui.reply("Done");
	g.handlePlotClick(at(InputEvent.SHIFT_MASK, (int)g.centroids[c].x, (int)g.centroids[c].y), c);
	DotGraph sub = (DotGraph)ControlPanel.allPlots.lastElement();
	assertEquals(g.km.getClusterSize(c), sub.km.ndata);
	assertEquals(2, sub.km.nclusters);
	assertEquals(descendants + 1, g.descendants.size());
	assertSame(sub, ((Pair)g.descendants.lastElement()).y);
	assertEquals(c, ((Pair)g.descendants.lastElement()).getInt());
    }

    @Test
    public void clickOnALegendEntryChartsItsClusterClassOrGroup() {
	focus(ControlPanel.CLUSTER);
	int c = largestCluster();
	String name = g.km.getClusterNames()[c];
	g.handleLegendClick(at(0, g.width + 5, 0), c);
	assertEquals(g.km.getClusterSize(c), enlarged());
	assertNotNull(Gui.frame("Satistics for cluster " + name + " "));
	assertNotNull(Gui.frame("class for " + name));
	g.handleLegendClick(at(0, g.width + 5, 0), -1);
	assertEquals(0, enlarged());

	focus("class");
	g.handleLegendClick(at(0, g.width + 5, 0), 0);
	int x = 0;
	for (int i=0; i<g.km.ndata; i++) if (g.km.getClasses()[i][0] == 0) x++;
	assertEquals(x, enlarged());
	Frame shares = Gui.frame(g.km.classValues[0][0]);
	assertTrue(shares instanceof StringDisplayWindow);
	assertTrue(((StringDisplayWindow)shares).values.getText().contains("Distribution within each Cluster"));

	focus(ControlPanel.RNG);
	g.handleLegendClick(at(0, g.width + 5, 0), 0);
	assertTrue(Gui.frame("Group 0") instanceof PieChartWindow);
	focus(ControlPanel.CLUSTER);
    }

    @Test
    public void shiftClickOnALegendEntryRecolorsItWithTheChosenColor() {
	focus(ControlPanel.CLUSTER);
	final Color[] chosen = new Color[1];
	new Thread() {
	    public void run() {
		java.util.List<Window> ws = Gui.showing("Select a New Color");
		for (; ws.isEmpty() || !Gui.settled(ws.get(0)); ws = Gui.showing("Select a New Color")) Gui.sleep(100);
		ColorChooserWindow w = (ColorChooserWindow)ws.get(0);
		Gui.click(w.cc, 30, 60, 0);
		chosen[0] = w.cc.selectedColor;
		Gui.press(w.Done);
	    }
	}.start();
	g.handleLegendClick(at(InputEvent.SHIFT_MASK, g.width + 5, 0), 1);
	assertNotNull(chosen[0]);
	assertEquals(chosen[0], g.colorLegend.getClassColor(1));
	for (int i=0; i<g.km.ndata; i++)
	    if (g.km.getClusterMembership()[i] == 1) assertEquals(chosen[0], g.data[i].color);
    }

    @Test
    public void dragsMoveAndResizeTheZoomSquareOrBrushPoints() {
	focus(ControlPanel.CLUSTER);
	g.actionPerformed(new ActionEvent(g.zoomin, ActionEvent.ACTION_PERFORMED, "Blow Up"));
	ZoomSquare z = g.zoomSquare;
	g.mouseDragged(new MouseEvent(g.plot, MouseEvent.MOUSE_DRAGGED, 0, 0, 100, 120, 0, false));
	assertEquals(100, z.x + z.width/2);
	assertEquals(120, z.y + z.height/2);
	int w = z.width;
	g.mouseDragged(new MouseEvent(g.plot, MouseEvent.MOUSE_DRAGGED, 0, 0, z.x + w + 4, z.y + w + 4, 0, false));
	assertEquals(w + 4, z.width);
	Window blowUp = Gui.showing("Blow Up for Plot").get(0);
	blowUp.dispatchEvent(new WindowEvent(blowUp, WindowEvent.WINDOW_CLOSING));
	assertNull(g.zoomSquare);

	ControlPanel.brushOn.setState(true);
	cp.cpl.itemStateChanged(new ItemEvent(ControlPanel.brushOn, ItemEvent.ITEM_STATE_CHANGED, ControlPanel.brushOn, ItemEvent.SELECTED));
	g.mouseDragged(new MouseEvent(g.plot, MouseEvent.MOUSE_DRAGGED, 0, 0, (int)g.data[3].x, (int)g.data[3].y, 0, false));
	assertTrue(g.brushedPoints.myContains(3));
	assertEquals(g.foregroundColor, g.data[3].color);
	ControlPanel.brushOn.setState(false);
	cp.cpl.itemStateChanged(new ItemEvent(ControlPanel.brushOn, ItemEvent.ITEM_STATE_CHANGED, ControlPanel.brushOn, ItemEvent.DESELECTED));
	assertEquals(0, g.brushedPoints.size());
    }

    @Test
    public void closingAPlotWindowRemovesItAndMovesTheFocus() {
	focus(ControlPanel.CLUSTER);
	cp.cpl.actionPerformed(new ActionEvent(cp.newplot, ActionEvent.ACTION_PERFORMED, "New Plot"));
	DotGraph extra = (DotGraph)ControlPanel.allPlots.lastElement();
	Frame f = extra.getFrame();
	int plots = ControlPanel.allPlots.size(), items = ControlPanel.windows.getItemCount();
	cp.cpl.windowClosing(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
	assertFalse(f.isShowing());
	assertFalse(ControlPanel.allPlots.contains(extra));
	assertEquals(plots - 1, ControlPanel.allPlots.size());
	assertEquals(items - 1, ControlPanel.windows.getItemCount());
	assertFalse(extra.plot.isVisible());
	assertEquals(ControlPanel.allWindows.size() - 1, ControlPanel.currentFocus);
    }
}
