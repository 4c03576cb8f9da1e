/*
 * Tests the main window's controls and its animation and optional settings windows, on every plot
 * type where a control's effect depends on it. start opens the class data once, and the tests
 * share its plots. quick focuses a plot before its controls are used, and still waits for its
 * animation to end. The private helpers toured and lines read a plot's tour axes and the colours
 * of its similarity lines.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.TreeSet;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The controls of the main window (tour buttons and slider, colours, brush, similarity lines,
 * hover help) and its animation and optional settings windows, on each plot type where the
 * control's work depends on it.
 */
public class ControlsTest extends Gui {

    @BeforeClass
    public static void start() throws Exception {
	open(classData(), null);
    }

    /** Focuses g and makes its animation quick: 10 frames 10 ms apart. */
    static void quick(DotGraph g) {
	focus(g);
	cp.framesInput.scrollbar.setValue(FramesInput.MINIMUM);
	slide(cp.speedInput.s, 1);
    }

    /** Waits for g's animation to end, and for its thread's last frame. */
    static void still(DotGraph g) {
	// Polls up to 50 times, 50 ms apart, about 2.5 seconds in all.
	for (int i=0; i<50 && g.touring; i++) sleep(50);
	assertFalse(g.touring);
	sleep(100);
    }

    @Test
    public void animationSettingsSetSpeedDetailAndSmoothTour() {
	DotGraph g = focus();
	fire(cp.animation);
	assertTrue(cp.animationSettings.isShowing());
	slide(cp.speedInput.s, 25);
	// The speed slider is scaled by ten: 25 gives 250 ms.
	assertEquals(250, g.animationPause);
	slide(cp.framesInput.scrollbar, 20);
	assertEquals(20, g.frames);
	// Twenty frames make a quarter turn, so each frame turns (π/2)/20.
	assertEquals((float)(Math.PI/2)/20, g.increment, 1e-6);
	check(ControlPanel.squareTour, false);
	assertFalse(g.squaredTour);
	check(ControlPanel.squareTour, true);
	assertTrue(g.squaredTour);
    }

    @Test
    public void optionalSettingsShowAndHidePartsOfEachPlotType() {
	fire(cp.optionalMenu);
	assertTrue(cp.optionalSettings.isShowing());
	for (DotGraph g : plots()) {
	    focus(g);
	    check(ControlPanel.showClusters, false);
	    check(ControlPanel.showPoints, false);
	    check(ControlPanel.showOrigin, false);
	    check(ControlPanel.showAxes, false);
	    assertFalse(g.showClusters || g.showPoints || g.origin.visible || g.drawAxes.getState());
	    paint(g);
	    check(ControlPanel.showClusters, true);
	    check(ControlPanel.showPoints, true);
	    check(ControlPanel.showOrigin, true);
	    check(ControlPanel.showAxes, true);
	    assertTrue(g.showClusters && g.showPoints && g.origin.visible && g.drawAxes.getState());
	    check(ControlPanel.showOrdinals, true);
	    assertTrue(g.showOrdinals);
	    // One ordinal per attribute; the class data has five.
	    assertEquals(5, g.ordinals.length);
	    paint(g);
	    check(ControlPanel.showOrdinals, false);
	    check(ControlPanel.showGlyphs, true);
	    assertTrue(g.showGlyphs);
	    paint(g);
	    check(ControlPanel.showGlyphs, false);
	    check(ControlPanel.whiteBackground, true);
	    assertEquals(Color.white, g.plot.getBackground());
	    paint(g);
	    check(ControlPanel.whiteBackground, false);
	    assertEquals(Color.black, g.plot.getBackground());
	}
    }

    @Test
    public void bestPlayStopAndRotateMoveEachPlotAlongItsTour() {
	for (DotGraph g : plots()) {
	    quick(g);
	    if (g.tour == null) continue; // SVD-Random has no tour
	    int best = g.findBestPlane();
	    fire(cp.Best);
	    still(g);
	    assertEquals(best, g.tour.position);
	    fire(cp.Tour);
	    assertTrue(g.touring);
	    // Playing the tour moves straight on from the best stop, and from the last stop it wraps
	    // to 0.
	    assertEquals((best + 1) % g.tour.length, g.tour.position);
	    fire(cp.Stop);
	    still(g);
	    int[] before = {g.p1, g.p2, g.p3};
	    fire(cp.Rotate);
	    int[] after = {g.p1, g.p2, g.p3};
	    // On a FastThreePlane, Rotate reorders its three axes without changing which they are. On
	    // the other plots it swaps p1 and p2.
	    if (g instanceof FastThreePlane) {
		assertFalse(Arrays.equals(before, after));
		Arrays.sort(before);
		Arrays.sort(after);
		assertArrayEquals(before, after);
	    } else {
		assertEquals(before[1], after[0]);
		assertEquals(before[0], after[1]);
	    }
	    paint(g);
	}
    }

    /** The axes a tour of g visits. */
    static TreeSet<Integer> toured(DotGraph g) {
	TreeSet<Integer> axes = new TreeSet<Integer>();
	for (int[] stop : g.tour.points) for (int a : stop) axes.add(a);
	return axes;
    }

    @Test
    public void newTourToursTheCentroidsAttributesOrPrincipalComponentsOfEachPlotType() {
	for (DotGraph g : plots()) {
	    quick(g);
	    fire(cp.NewTour);
	    assertEquals(0, g.tour.position);
	    // The scatter plot tours its five attributes and the Jacobi plane the rows of its pca;
	    // every other plot tours four centroids. The axes are numbered from 0, so the last one is
	    // one less than the count.
	    int axes = g instanceof ScatterPlot ? 5 : g instanceof JacobiPlane ? ((JacobiPlane)g).pca.length : 4;
	    assertEquals(axes, toured(g).size());
	    assertEquals(axes - 1, (int)toured(g).last());
	    focus(g);
	    for (int i=0; i<g.tour.length; i++) {
		slide(ControlPanel.tourInput.s, i);
		still(g);
		paint(g);
	    }
	}
	DotGraph scatter = plots()[ControlPanel.SCATTER];
	// Reclustering leaves the scatter plot touring all five attributes.
	scatter.actionPerformed(new ActionEvent(scatter.recluster, ActionEvent.ACTION_PERFORMED, "Recluster"));
	assertEquals(5, toured(scatter).size());
	assertEquals(4, (int)toured(scatter).last());
    }

    @Test
    public void tourLocationMovesEachPlotToThatStop() {
	for (DotGraph g : plots()) {
	    quick(g);
	    // Plots with no tour or a single stop have no stop to slide to.
	    if (g.tour == null || g.tour.length < 2) continue;
	    assertEquals(g.tour.length, ControlPanel.tourInput.MAXIMUM);
	    // The slider's maximum equals the tour length, so n is the index of the last stop.
	    int n = g.tour.length - 1;
	    slide(ControlPanel.tourInput.s, n);
	    assertEquals(n, g.tour.position);
	    assertEquals(g.tour.points[n][0], g.p1);
	    assertEquals(g.tour.points[n][1], g.p2);
	    still(g);
	}
    }

    @Test
    public void recolorPaintsEachPlotTypeByClusterGroupClassOrWhite() {
	for (DotGraph g : plots()) {
	    focus(g);
	    recolor(ControlPanel.CLUSTER);
	    assertEquals(ColorDisplay.CLUSTER, g.colorLegend.type);
	    assertArrayEquals(g.km.getClusterNames(), g.colorLegend.classNames);
	    Color[] colors = g.colorLegend.classColors.clone();
	    // Choosing cluster colours again draws new ones, and each point takes the colour of its
	    // own cluster.
	    recolor(ControlPanel.CLUSTER);
	    assertFalse(Arrays.equals(colors, g.colorLegend.classColors));
	    int[] member = g.km.getClusterMembership();
	    for (int i=0; i<g.km.ndata; i++) assertEquals(g.colorLegend.getClassColor(member[i]), g.data[i].color);
	    recolor(ControlPanel.RNG);
	    assertEquals(ColorDisplay.GROUP, g.colorLegend.type);
	    assertEquals("Group 0", g.colorLegend.classNames[0]);
	    recolor("class");
	    assertEquals(ColorDisplay.CLASS, g.colorLegend.type);
	    assertArrayEquals(new String[] {"x", "y", "z"}, g.colorLegend.classNames);
	    assertEquals(g.colorLegend.getClassColor(2), g.data[12].color);
	    recolor(ControlPanel.DEFAULT);
	    assertNull(g.colorLegend);
	    paint(g);
	}
    }

    @Test
    public void allWhitePlotsStillOpenAClusterOnClickAndClusterAClusterOfEachPlotType() {
	for (DotGraph g : plots()) {
	    focus(g);
	    recolor(ControlPanel.DEFAULT);
	    int c = largest(g);
	    int n = ControlPanel.allPlots.size();
	    // Even with every point white, a click on cluster c opens one more plot, holding that
	    // cluster's rows.
	    g.handlePlotClick(mouse(g, MouseEvent.MOUSE_CLICKED, 1, 1, 0), c);
	    settle();
	    assertEquals(n + 1, ControlPanel.allPlots.size());
	    assertEquals(g.km.getClusterSize(c), focus().km.ndata);
	    focus(g);
	    // Only the Jacobi plane's subcluster command needs a dialog answered, so the reply is set
	    // before it fires.
	    if (g instanceof JacobiPlane) replyTo("OK", new int[] {0, 1, 2, 3});
	    fire(ControlPanel.subcluster.getItem(c));
	    DotGraph d = focus();
	    assertEquals(g.km.getClusterSize(c), d.km.ndata);
	    assertNull(d.colorLegend);
	    paint(d);
	}
    }

    @Test
    public void brushSelectsDraggedPoints() {
	DotGraph g = focus();
	brush(g, 0);
	// Brushing turns on in every open plot. While it is on, a click opens no new plot, and turning
	// it off empties the brushed set.
	for (Object o : ControlPanel.allPlots) assertTrue(((DotGraph)o).brushing);
	assertTrue(g.brushedPoints.myContains(0));
	assertEquals(g.foregroundColor, g.data[0].color);
	int n = ControlPanel.allPlots.size();
	g.handlePlotClick(mouse(g, MouseEvent.MOUSE_CLICKED, 1, 1, 0), 0);
	assertEquals(n, ControlPanel.allPlots.size());
	check(ControlPanel.brushOn, false);
	assertFalse(g.brushing);
	assertEquals(0, g.brushedPoints.size());
    }

    /** The number of g's similarity lines drawn in colour c, or drawn at all if c is null. */
    static int lines(DotGraph g, Color c) {
	int n = 0;
	for (Line l : g.similarityLines) if (c == null ? l.c != null : c.equals(l.c)) n++;
	return n;
    }

    @Test
    public void similarityLinesShow() {
	DotGraph g = focus();
	slide(ControlPanel.percentInput.s, 30);
	// The slider maps 30 to 0.3.
	assertEquals(.3f, g.RNGpercentage, 1e-6);
	// slide tells only the main window's listener; the slider tells its own label too.
	ControlPanel.percentInput.adjustmentValueChanged(null);
	Label shown = find(ControlPanel.percentInput, Label.class, " 30.0 %");
	assertTrue(shown != null && shown.isShowing());
	check(ControlPanel.showRNG, true);
	assertTrue(g.showRNG);
	// Cyan marks the first kind of similarity line, and yellow or pink the second. With both off,
	// no line has a colour, and Line.draw skips every one.
	assertTrue(lines(g, Color.cyan) > 0);
	check(ControlPanel.showRNG2, true);
	assertTrue(g.showRNG2);
	assertTrue(lines(g, Color.yellow) + lines(g, Color.pink) > 0);
	paint(g);
	check(ControlPanel.showRNG, false);
	check(ControlPanel.showRNG2, false);
	assertEquals(0, lines(g, null));
    }

    @Test
    public void hoveringAControlShowsItsHelp() {
	// Each control's mouse listener puts its help text into the shared help area when the mouse
	// enters it.
	cp.Tour.dispatchEvent(new MouseEvent(cp.Tour, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
	assertTrue(ControlPanel.help.getText().startsWith("Runs the guided tour"));
	DotGraph g = focus();
	g.plot.dispatchEvent(new MouseEvent(g.plot, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
	assertTrue(ControlPanel.help.getText().startsWith("To select a cluster for viewing"));
    }

    @Test
    public void whiteBackgroundWhitensAPlotAlreadyShown() {
	DotGraph g = focus();
	java.awt.image.BufferedImage shown = new java.awt.image.BufferedImage(g.plot.getWidth(), g.plot.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
	g.plot.update(shown.getGraphics());
	check(ControlPanel.whiteBackground, true);
	g.plot.update(shown.getGraphics());
	check(ControlPanel.whiteBackground, false);
	// Only the two updates draw into shown, so the pixel near its bottom-left corner records the
	// second frame, drawn after whitening, over the first.
	assertEquals(Color.white.getRGB(), shown.getRGB(1, shown.getHeight() - 2));
    }
}
