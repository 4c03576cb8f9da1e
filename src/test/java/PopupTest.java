/*
 * Opens the class data once for all tests, then drives each plot's popup items by calling
 * actionPerformed or itemStateChanged on the event thread, as the menu would. When an item needs a
 * cluster or axis selection, a pick thread is started before the item fires and is joined
 * afterwards. Several tests leave plots changed, and tests that switch views or tick boxes switch
 * them back at the end, so the shared plots stay usable by the tests that follow.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plot popup (right click) on the first plot, or on one plot of each type where the item's
 * work depends on it, all made with New Plot from the main window on a file with a class column
 * and 4 clusters.
 */
public class PopupTest extends Gui {

    @BeforeClass
    public static void start() throws Exception {
	open(classData(), null);
    }

    /** Fires a popup item; an SVD-Centroids plot asks which of the k clusters to use: all of them. */
    static void act(DotGraph g, MenuItem item, int k) throws Exception {
	int[] all = new int[k];
	for (int i=0; i<k; i++) all[i] = i;
	// A selection is passed only when svdAsks(g) holds and k is above 3: k = 4 passes {0, 1, 2,
	// 3}, while k = 3 passes null and starts no pick thread.
	act(g, item, svdAsks(g) && k > 3 ? all : null);
    }

    static void act(DotGraph g, MenuItem item, int[] selection) throws Exception {
	// The picker starts before the item fires, so it can press OK on the selection while the
	// action is still running on the event thread.
	Thread pick = selection == null ? null : pick("OK", selection);
	edt(() -> g.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel())));
	if (pick == null) return;
	pick.join(5000);
	// The join waits at most 5 seconds; a picker still alive after that never found the selection
	// to answer.
	assertFalse("the cluster selection was asked for", pick.isAlive());
    }

    static PopupMenu popup(DotGraph g) throws Exception {
	edt(() -> g.handleRightClick(new MouseEvent(g.plot, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK, 30, 30, 1, true)));
	// The popup is found as the parent of the refresh item, which every popup built here is
	// expected to hold.
	return (PopupMenu)g.refresh.getParent();
    }

    static void check(DotGraph g, java.awt.CheckboxMenuItem item, boolean state) throws Exception {
	item.setState(state);
	edt(() -> g.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED)));
    }

    static boolean hasTour(DotGraph g) {
	// A null tour, or a tour of a single stop, counts as no tour.
	return g.tour != null && g.tour.length > 1;
    }

    @Test
    public void popupOffersViewGraphArrayWhenThereIsATourAndSelectAxesAlways() throws Exception {
	for (DotGraph g : plots()) {
	    PopupMenu p = popup(g);
	    assertSame(g.plotName, p, g.selectAxes.getParent());
	    assertEquals(g.plotName, hasTour(g), g.graphArray.getParent() == p);
	}
	// The JACOBI2 plot has no tour, so the loop above also checks the case where View Graph Array
	// is left out.
	assertFalse(hasTour(plots()[ControlPanel.JACOBI2]));
    }

    @Test
    public void refreshUndoesTheEnlargedPoints() throws Exception {
	DotGraph g = focus();
	edt(() -> g.handleLegendClick(mouse(g, MouseEvent.MOUSE_PRESSED, g.width + 5, 5, 0), 0));
	// A plain legend click on cluster 0 enlarges exactly that cluster's points.
	assertEquals(g.km.getClusterSize(0), enlarged(g));
	act(g, g.refresh, null);
	assertEquals(0, enlarged(g));
    }

    @Test
    public void tourIsOfferedOnPlotsWithATourAndSetsThemTouring() throws Exception {
	for (DotGraph g : plots()) {
	    PopupMenu p = popup(g);
	    assertEquals(g.plotName, hasTour(g), g.startTheTour.getParent() == p);
	    if (!hasTour(g)) continue;
	    int start = g.tour.position;
	    act(g, g.startTheTour, null);
	    boolean touring = g.touring;
	    int position = g.tour.position;
	    CV.stopTour(g);
	    while (!g.redraw) sleep(50);
	    assertTrue(g.plotName, touring);
	    assertNotEquals(g.plotName, start, position);
	}
    }

    @Test
    public void rotateTurnsThePlotOnItsAxesAndLeavesAPlotWithoutATourAlone() throws Exception {
	for (DotGraph g : plots()) {
	    int p1 = g.p1, p2 = g.p2, p3 = g.p3, r = g.rotation;
	    act(g, g.rotate, null);
	    if (g.tour == null) {
		assertEquals(p1 + "" + p2, g.p1 + "" + g.p2);
	    } else if (g instanceof FastThreePlane) {
		// Axes are compared as concatenated digits. On a FastThreePlane with rotation 0 and axes
		// 0, 1, 2 the expected string is "021" (p2 and p3 swap); at any other rotation p1 and p2
		// swap, giving "102".
		assertEquals(r == 0 ? p1 + "" + p3 + p2 : p2 + "" + p1 + p3, g.p1 + "" + g.p2 + g.p3);
	    } else {
		assertEquals(g.plotName, p2 + "" + p1, g.p1 + "" + g.p2);
	    }
	}
    }

    @Test
    public void generateNamesNamesEachClusterByTheNextNumberOfAttributes() throws Exception {
	DotGraph g = focus();
	act(g, g.generateNames, null);
	// Each generated name has CV.numDifferentiators comma-separated parts, and the legend shows
	// the same names.
	for (String name : g.km.getClusterNames()) assertEquals(name, CV.numDifferentiators, name.split(",").length);
	assertArrayEquals(g.km.getClusterNames(), g.colorLegend.classNames);
    }

    @Test
    public void blowUpOpensAZoomWindowOnlyInDotMode() throws Exception {
	for (DotGraph g : plots()) {
	    assertSame(popup(g), g.zoomin.getParent());
	    act(g, g.zoomin, null);
	    Window w = showing("Blow Up for Plot").get(0);
	    assertNotNull(g.zoomSquare);
	    assertNotNull(g.blowUp);
	    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
	    // Closing the zoom window through a WINDOW_CLOSING event must clear zoomSquare.
	    assertNull(g.zoomSquare);
	    check(g, g.density, true);
	    // In density view the popup leaves Blow Up out; switching back to normal restores it for
	    // the next plot.
	    assertNotSame(popup(g), g.zoomin.getParent());
	    check(g, g.normal, true);
	}
    }

    @Test
    public void statisticsOpensABarChartPerClusterAndAClassPie() throws Exception {
	DotGraph g = focus();
	act(g, g.stats, null);
	int bars = 0;
	for (Window w : showing("Satistics for cluster "))
	    if (((Frame)w).getTitle().endsWith(" of Plot " + g.uniqueID)) bars++;
	assertEquals(g.km.nclusters, bars);
	assertTrue(showing("class for Plot " + g.uniqueID).get(0) instanceof PieChartWindow);
    }

    @Test
    public void viewGraphArrayShowsAThumbnailPerTourStop() throws Exception {
	for (DotGraph g : plots()) {
	    if (!hasTour(g)) continue;
	    act(g, g.graphArray, null);
	    GraphArrayWindow w = (GraphArrayWindow)showing("Tour for Plot " + g.uniqueID).get(0);
	    // The array shows one thumbnail per tour stop, capped at 20.
	    assertEquals(g.plotName, Math.min(20, g.tour.length), w.sdg.length);
	}
    }

    @Test
    public void selectAxesMovesThePlotToTheChosenAxes() throws Exception {
	for (DotGraph g : plots()) {
	    int[] axes = g instanceof FastThreePlane ? new int[] {3, 1, 2} : new int[] {2, 1};
	    // FastThreePlane is given three axes and the others two; JacobiPlane2 gets no picker and
	    // is skipped after its item fires.
	    Thread pick = g instanceof JacobiPlane2 ? null : pick("OK", axes);
	    act(g, g.selectAxes, null);
	    if (pick == null) continue;
	    pick.join(5000);
	    assertFalse(pick.isAlive());
	    assertEquals(g.plotName, axes[0], g.p1);
	    assertEquals(g.plotName, axes[1], g.p2);
	    if (axes.length == 3) assertEquals(axes[2], g.p3);
	}
    }

    @Test
    public void reclusterReduceIncreaseNormalizeUnitizeAndUndoChangeTheSamePlot() throws Exception {
	for (DotGraph g : plots()) {
	    Frame f = g.getFrame();
	    KMeans first = g.km;
	    act(g, g.recluster, 4);
	    assertNotSame(first, g.km);
	    // Reclustering keeps the previous model in oldkm, which undo returns to.
	    assertSame(first, g.oldkm);
	    assertEquals(4, g.km.nclusters);
	    assertSame(popup(g), g.undo.getParent());
	    act(g, g.reduceClusters, 3);
	    assertEquals(3, g.km.nclusters);
	    // The legend is rebuilt along with the model, so it shows 3 names after the reduction.
	    assertEquals(3, g.colorLegend.classNames.length);
	    act(g, g.increaseClusters, 4);
	    assertEquals(4, g.km.nclusters);
	    act(g, g.normalize, 4);
	    float[][] rows = g.km.example.getAllData();
	    for (float[] row : rows) for (float v : row) assertTrue(v >= 0 && v <= 1);
	    act(g, g.unitize, 4);
	    // After unitize every row has magnitude 1 within 1e-4.
	    for (float[] row : g.km.example.getAllData()) assertEquals(1, Util.magnitude(row), 1e-4);
	    // After unitize, oldkm holds the normalized model, so undo must bring that model back and
	    // then drop Undo from the popup.
	    KMeans normalized = g.oldkm;
	    act(g, g.undo, 4);
	    assertSame(normalized, g.km);
	    assertNotSame(popup(g), g.undo.getParent());
	    // All these items change the plot in place, keeping its frame.
	    assertSame(f, g.getFrame());
	}
    }

    @Test
    public void reduceClustersIsNotOfferedAtTwoClusters() throws Exception {
	DotGraph g = plot(ControlPanel.THREE);
	act(g, g.reduceClusters, 3);
	act(g, g.reduceClusters, 2);
	// After going from 3 to 2 clusters, Reduce Clusters is no longer in the popup.
	assertNotSame(popup(g), g.reduceClusters.getParent());
    }

    @Test
    public void svdReclusterKeepsTheNewClusterSelection() throws Exception {
	for (DotGraph g : new DotGraph[] {plots()[ControlPanel.JACOBI], plots()[ControlPanel.JACOBI3]}) {
	    act(g, g.recluster, 4);
	    assertArrayEquals(new int[] {0, 1, 2, 3}, ((JacobiPlane)g).selectedCentroids);
	    act(g, g.reduceClusters, 3);
	    assertArrayEquals(new int[] {0, 1, 2}, ((JacobiPlane)g).selectedCentroids);
	    // The explicit selection {1, 2, 3} is picked on the increase, so centroid 0 loses its
	    // circle and centroids 1 to 3 are circled.
	    act(g, g.increaseClusters, new int[] {1, 2, 3});
	    assertArrayEquals(new int[] {1, 2, 3}, ((JacobiPlane)g).selectedCentroids);
	    assertFalse(g.centroids[0].circle);
	    for (int i=1; i<4; i++) assertTrue(g.centroids[i].circle);
	}
    }

    @Test
    public void svdPlotsDrawTwoClusters() throws Exception {
	for (int type : new int[] {ControlPanel.JACOBI, ControlPanel.JACOBI2, ControlPanel.JACOBI3}) {
	    DotGraph g = plot(type);
	    while (g.km.nclusters > 2) act(g, g.reduceClusters, g.km.nclusters - 1);
	    // The three values are summed so that a NaN in any one of them makes the sum NaN.
	    assertFalse(Float.isNaN(CV.getTourEnergy(g) + CV.getEnergy(g) + g.centroids[1].x));
	    assertTrue(ink(g) > 0);
	}
    }

    @Test
    public void densityViewFillsAPlot560High() throws Exception {
	DotGraph g = focus();
	check(g, g.density, true);
	int h = g.height;
	// Width is kept and height set to 560; the old height is restored after the view returns to
	// normal.
	edt(() -> g.setMySize(g.width + g.legendWidth, 560));
	assertTrue(ink(g) > 0);
	check(g, g.normal, true);
	edt(() -> g.setMySize(g.width + g.legendWidth, h));
    }

    @Test
    public void densityAndContourViewsAreDrawnAndSurviveAResize() throws Exception {
	for (DotGraph g : plots()) {
	    Frame f = g.getFrame();
	    check(g, g.density, true);
	    assertEquals(DensityPlot.class, g.plot.dg.getClass());
	    assertTrue(ControlPanel.density.getState());
	    edt(() -> { f.setSize(f.getWidth() + 40, f.getHeight() + 30); f.validate(); });
	    // After the frame grows by 40 by 30, the plot width less the legend width must again equal
	    // width.
	    assertEquals(g.plotName, g.plot.getWidth() - g.legendWidth, g.width);
	    assertTrue(ink(g) > 0);
	    check(g, g.contour, true);
	    assertEquals(ContourPlot.class, g.plot.dg.getClass());
	    edt(() -> { f.setSize(f.getWidth() - 40, f.getHeight() - 30); f.validate(); });
	    // Shrinking the frame back must leave height equal to the plot's height.
	    assertEquals(g.plotName, g.plot.getHeight(), g.height);
	    assertTrue(ink(g) > 0);
	    check(g, g.normal, true);
	    // In normal view the plot draws through the graph itself.
	    assertSame(g, g.plot.dg);
	}
    }

    @Test
    public void showAxesOriginAndOutliersChangeWhatIsDrawn() throws Exception {
	for (DotGraph g : plots()) {
	    int shown = ink(g);
	    check(g, g.drawAxes, false);
	    assertTrue(g.plotName, ink(g) < shown);
	    // Only plots that have an origin get the origin check.
	    if (g.origin != null) {
		shown = ink(g);
		check(g, g.showOrigin, false);
		assertFalse(g.origin.visible);
		assertTrue(g.plotName, ink(g) < shown);
		check(g, g.showOrigin, true);
	    }
	    shown = ink(g);
	    check(g, g.showOutliers, true);
	    int outliers = 0, big = 0;
	    for (Point p : g.data) if (p.outlier) outliers++;
	    for (int c=0; c<g.km.nclusters; c++) if (g.km.getClusterSize(c) >= 3) big++;
	    // One outlier is expected per cluster of at least 3 points; clusters with fewer points
	    // give none.
	    assertEquals(g.plotName, big, outliers);
	    if (big > 0) assertTrue(g.plotName, ink(g) > shown);
	    check(g, g.showOutliers, false);
	    check(g, g.drawAxes, true);
	}
    }
}
