/*
 * Tests for the main window's View, Windows and Help menus, all run on one window opened once on
 * the class data file together with a help browser. Most tests focus a plot, or one plot of each
 * type taken from plots(), fire a menu item, then check either the plot's own fields or how many
 * windows of a given class are showing. The help browser is a small shell script that writes its
 * arguments into a temporary file. The manual test polls that file to learn which path the window
 * tried to open.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The View, Windows and Help menus of the main window: charts, hiding clusters, blow-ups, the
 * tour graph array, identifying a point, axes, graph modes, window focus, About and the manual.
 */
public class MenuViewTest extends Gui {

    /**
     * The script writes each request here, and an empty file means nothing has been asked for yet.
     */
    static File browsed;

    /** Opens the main window with a manual and a stand-in browser that notes what it was asked to show. */
    @BeforeClass
    public static void start() throws Exception {
	browsed = File.createTempFile("browsed", ".txt");
	browsed.deleteOnExit();
	// The script echoes all its arguments into the temporary file, replacing what was there.
	String browser = file(".sh", "#!/bin/sh", "echo \"$@\" > " + browsed);
	// The script must be executable for the help browser to run it.
	new File(browser).setExecutable(true);
	String manual = file(".html", "<html>manual</html>");
	open(classData(), new HelpBrowser(browser, manual));
    }

    @Test
    public void hideClusterHidesTheUncheckedClusters() {
	DotGraph g = focus();
	replyTo("OK", new int[] {0, 2});
	fire(cp.hideCluster);
	assertEquals("Select Clusters to Show", replied);
	// Clusters 0 and 2 were ticked, so only those stay shown among the four.
	assertArrayEquals(new boolean[] {true, false, true, false}, g.showCluster);
	paint(g);
	// Ticking all four shows every cluster again, so later tests in this window see every cluster.
	replyTo("OK", new int[] {0, 1, 2, 3});
	fire(cp.hideCluster);
	assertArrayEquals(new boolean[] {true, true, true, true}, g.showCluster);
    }

    @Test
    public void viewAttributeMeansOpensABarGraphPerCluster() {
	fire(cp.chart);
	// One bar graph opens per cluster, four in all.
	assertEquals(4, showing(BarGraphWindow.class));
    }

    @Test
    public void viewClassDistributionOpensAPieChart() {
	fire(cp.chart2);
	assertEquals(1, showing(PieChartWindow.class));
    }

    @Test
    public void viewBrushedPointsInfoChartsTheBrushOrAsksForOne() {
	DotGraph g = focus();
	fire(cp.chart3);
	// With nothing brushed the item gives an error; once cluster 0 is brushed it opens one pie
	// chart and one bar graph.
	assertNotNull(error());
	brush(g, 0);
	fire(cp.chart3);
	assertEquals(1, showing(PieChartWindow.class));
	assertEquals(1, showing(BarGraphWindow.class));
	check(ControlPanel.brushOn, false);
    }

    @Test
    public void viewAttributeRangeOpensTheRangeBars() {
	fire(cp.chart4);
	assertEquals(1, showing(BarGraphWindow.class));
    }

    @Test
    public void blowUpRegionOpensABlowUpOfEachPlotType() {
	for (DotGraph g : plots()) {
	    focus(g);
	    fire(cp.zoomSquare);
	    assertNotNull(g.zoomSquare);
	    assertNotNull(g.blowUp);
	    assertTrue(g.blowUp.getFrame().isShowing());
	    assertTrue(g.blowUp.getFrame().getTitle().startsWith("Blow Up for Plot"));
	    paint(g);
	    paint(g.blowUp);
	}
    }

    @Test
    public void viewTourGraphArrayShowsTheTourOrSaysThereIsNone() {
	for (DotGraph g : plots()) {
	    focus(g);
	    fire(cp.grapharray);
	    // A JacobiPlane2 plot gives an error here; every other plot type opens one graph array
	    // window, which is closed so the next type's count starts from zero.
	    if (g instanceof JacobiPlane2) {
		assertNotNull(error());
	    } else {
		assertEquals(1, showing(GraphArrayWindow.class));
		close(GraphArrayWindow.class);
	    }
	}
    }

    @Test
    public void identifyAPointBrushesAndChartsIt() {
	DotGraph g = focus();
	replyTo("OK", null, "5");
	fire(cp.track);
	assertArrayEquals(new int[] {5}, g.brushedPoints.makeArray());
	// The identified point is also marked as an outlier.
	assertTrue(g.data[5].outlier);
	assertEquals(1, showing(BarGraphWindow.class));
    }

    @Test
    public void selectAxesMovesEachPlotTypeToTheChosenAxes() {
	// Choices for each plot type in order: the first type takes three axes, the others two, and
	// null marks the type that asks nothing and keeps its axes.
	int[][] choices = {{3, 1, 0}, {2, 0}, {3, 2}, {4, 1}, {2, 1}, null, {3, 0}};
	DotGraph[] p = plots();
	for (int t=0; t<p.length; t++) {
	    focus(p[t]);
	    int[] before = {p[t].p1, p[t].p2};
	    if (choices[t] != null) replyTo("OK", choices[t]);
	    fire(cp.axes);
	    int[] now = {p[t].p1, p[t].p2, p[t].p3};
	    // Only as many axes as were chosen are compared, taken from the front of p1, p2, p3.
	    if (choices[t] == null) assertArrayEquals(before, new int[] {now[0], now[1]});
	    else assertArrayEquals(choices[t], java.util.Arrays.copyOf(now, choices[t].length));
	    paint(p[t]);
	}
	// A child made by clustering the first plot again cannot have its axes chosen and gives an
	// error.
	focus(p[0]);
	replyTo("Done", null);
	fire(cp.cluster2);
	fire(cp.axes);
	assertNotNull(error());
    }

    @Test
    public void dotDensityAndContourGraphsDrawEachPlotType() {
	for (DotGraph g : plots()) {
	    focus(g);
	    // The three graph modes are exclusive: ticking one clears the one ticked before it, and
	    // normal mode makes the plot its own drawer again.
	    check(ControlPanel.density, true);
	    assertTrue(g.plot.dg instanceof DensityPlot && !(g.plot.dg instanceof ContourPlot));
	    assertFalse(ControlPanel.normal.getState());
	    paint(g);
	    check(ControlPanel.contour, true);
	    assertTrue(g.plot.dg instanceof ContourPlot);
	    assertFalse(ControlPanel.density.getState());
	    paint(g);
	    check(ControlPanel.normal, true);
	    assertSame(g, g.plot.dg);
	    assertFalse(ControlPanel.contour.getState());
	    paint(g);
	}
    }

    @Test
    public void windowsMenuFocusesThePlotAndItsClusterMenu() {
	plots();
	fire(cp.unitize2);
	settle();
	String[] names = {"m0", "m1", "m2", "m3"};
	focus().km.setClusterNames(names);
	for (int i=0; i<ControlPanel.windows.getItemCount(); i++) {
	    fire(ControlPanel.windows.getItem(i));
	    // Menu item i stands for plot i + 1 in the plot list.
	    DotGraph g = (DotGraph)ControlPanel.allPlots.elementAt(i + 1);
	    assertSame(g, focus());
	    assertEquals(g.plotName, ControlPanel.windows.getItem(i).getLabel());
	    assertArrayEquals(g.km.getClusterNames(), labels(ControlPanel.subcluster));
	    if (g.tour != null) assertEquals(g.tour.length, ControlPanel.tourInput.MAXIMUM);
	}
	// The last item is the plot made by unitizing centroids, so its renamed clusters are what the
	// submenu shows at the end.
	assertArrayEquals(names, labels(ControlPanel.subcluster));
    }

    @Test
    public void helpShowsAboutAndTheManual() throws Exception {
	fire(cp.about);
	Frame about = frame("Help");
	assertNotNull(about);
	about.dispose();
	assertSame(cp.umanual, cp.helpmenu.getItem(1));
	fire(cp.umanual);
	// The browser runs as a separate process, so the file is polled for up to 50 × 100 ms = 5 s.
	for (int i=0; i<50 && browsed.length() == 0; i++) sleep(100);
	assertTrue(new String(Files.readAllBytes(browsed.toPath())).contains(".html"));
	// A browser and a manual whose paths hold a space.
	String browser = file(" browser.sh", "#!/bin/sh", "echo \"$@\" > " + browsed);
	new File(browser).setExecutable(true);
	String manual = file(" manual.html", "<html>manual</html>");
	// Emptying the file makes the second poll wait for the new run instead of seeing the old
	// output.
	Files.write(browsed.toPath(), new byte[0]);
	cp.hb = new HelpBrowser(browser, manual);
	fire(cp.umanual);
	for (int i=0; i<50 && browsed.length() == 0; i++) sleep(100);
	// The whole path, spaces included, must come through, followed by the newline echo adds.
	assertEquals(manual + "\n", new String(Files.readAllBytes(browsed.toPath())));
    }
}
