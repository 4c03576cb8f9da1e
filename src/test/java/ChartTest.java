/*
 * Tests the chart windows that the plot opens, driving their buttons, checkboxes, choices and
 * mouse clicks as a user would. start opens the class data file and keeps its focused plot in g,
 * which most tests share. act delivers a menu item's action to a plot, with the item's label as
 * the command. pressNow presses a button and then waits, and change reports a selection to a
 * window's item listener. The tests leave changes on g, such as renamed clusters and new legend
 * colours.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The chart windows the plot opens: bar graphs, pie charts, confidence bars, graph array pages,
 * the string display window and the colour chooser.
 */
public class ChartTest extends Gui {

    static DotGraph g;

    @BeforeClass
    public static void start() throws Exception {
	open(classData(), null);
	g = focus();
    }

    static void act(DotGraph plot, MenuItem item) throws Exception {
	edt(() -> plot.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel())));
    }

    /** Presses b and waits for its handler. */
    static void pressNow(Button b) throws Exception {
	press(b);
	edt(() -> {});
    }

    static void change(java.awt.event.ItemListener w, ItemSelectable c) throws Exception {
	edt(() -> w.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED)));
    }

    @Test
    public void barChartNormalizesSortsAndRenamesItsCluster() throws Exception {
	act(g, g.stats);
	int c = 0;  // k-means may leave a cluster empty, and its chart holds NaN
	while (g.km.getClusterSize(c) == 0) c++;
	String name = g.km.getClusterNames()[c];
	BarGraphWindow w = (BarGraphWindow)showing("Satistics for cluster " + name + " (size").get(0);
	DoubleBarGraph bg = w.bg;
	// With normalizing on, every whole-data bar is 1.
	for (float v : bg.originals) assertEquals(1f, v, 0f);
	w.Normalize.setState(false);
	change(w, w.Normalize);
	// With normalizing off, the first bars are the overall means and the second bars are the means
	// of cluster c.
	assertArrayEquals(g.km.example.mean(), bg.originals, 1e-5f);
	assertArrayEquals(g.km.getClusterMean(c), bg.secondoriginals, 1e-5f);
	w.Sort2.select(2);
	change(w, w.Sort2);
	// Sort choice 2 orders by the cluster mean minus the overall mean. With Sort1 in its starting
	// state the order falls; cleared, it rises.
	for (int i=1; i<bg.order.length; i++)
	    assertTrue(bg.secondoriginals[bg.order[i-1]] - bg.originals[bg.order[i-1]] >= bg.secondoriginals[bg.order[i]] - bg.originals[bg.order[i]]);
	w.Sort1.setState(false);
	change(w, w.Sort1);
	for (int i=1; i<bg.order.length; i++)
	    assertTrue(bg.secondoriginals[bg.order[i-1]] - bg.originals[bg.order[i-1]] <= bg.secondoriginals[bg.order[i]] - bg.originals[bg.order[i]]);
	w.Sort2.select(0);
	change(w, w.Sort2);
	// Choice 0 restores the attributes' own order, 0 to 4.
	assertArrayEquals(new int[] {0, 1, 2, 3, 4}, bg.order);

	w.ClusterName.setText("renamed");
	pressNow(w.Done);
	// OK carries the new name to the clustering, the colour legend and the subcluster menu.
	// Cancel, below, leaves the old name in place.
	assertEquals("renamed", g.km.clusterNames[c]);
	assertEquals("renamed", g.colorLegend.classNames[c]);
	assertEquals("renamed", ControlPanel.subcluster.getItem(c).getLabel());
	assertFalse(w.isShowing());
	BarGraphWindow other = (BarGraphWindow)showing("Satistics for cluster " + g.km.clusterNames[c + 1] + " (size").get(0);
	other.ClusterName.setText("not kept");
	pressNow(other.Cancel);
	assertNotEquals("not kept", g.km.clusterNames[c + 1]);
	assertFalse(other.isShowing());
    }

    @Test
    public void barChartOfZerosSaysNoDataAndTakesTheMouse() throws Exception {
	DoubleBarGraph bg = new DoubleBarGraph(new float[] {0, 0}, null, new String[] {"a", "b"});
	bg.mouseMoved(new MouseEvent(bg, MouseEvent.MOUSE_MOVED, 0, 0, 60, 200, 0, false));
	// When every value is zero, no bar heights are computed, and a mouse move over the chart still
	// goes through.
	assertNull(bg.barheights);
    }

    @Test
    public void pieChartSelectsAClickedSliceInEveryPieShowsTheBackgroundAndRecolors() throws Exception {
	act(g, g.stats);
	PieChartWindow w = (PieChartWindow)showing("class for Plot " + g.uniqueID).get(0);
	int c = 0;
	while (g.km.getClusterSize(c) == 0) c++;
	PieChart pie = w.pc[c];
	int slice = 0;
	while (pie.slices[slice] == 0) slice++;
	// The click aims at the middle of the first non-empty slice, half the radius out from the
	// centre; a slice of 0.25 would give 45 degrees. y is subtracted because screen y grows
	// downward.
	double angle = Math.toRadians(360 * pie.slices[slice] / 2);
	int x = pie.xcenter + (int)(pie.diameter / 4 * Math.cos(angle)), y = pie.ycenter - (int)(pie.diameter / 4 * Math.sin(angle)) - 1;
	if (x == pie.xcenter) x++;  // a click straight above the centre counts as 270 degrees
	int cx = x, cy = y;
	edt(() -> click(pie, cx, cy, 0));
	// The click selects the same slice in every pie and in the Background window, whose pie holds
	// the window's allData.
	for (PieChart p : w.pc) assertEquals(slice, p.selected);
	PieChartWindow back = (PieChartWindow)showing("Background").get(0);
	assertEquals(slice, back.pc[0].selected);
	assertArrayEquals(w.allData, back.pc[0].originals, 0f);

	Color[] before = w.legend.classColors.clone();
	pressNow(w.Recolor);
	assertFalse(Arrays.equals(before, w.legend.classColors));
	// After recolouring, every pie shares the legend's new colour array.
	for (PieChart p : w.pc) assertSame(w.legend.classColors, p.colors);
    }

    @Test
    public void confidenceBarsShowTheMeanOfAClickedRow() throws Exception {
	edt(() -> fire(cp.chart4));
	ConfidenceBars bars = find((Container)showing("Data Ranges for ").get(0), ConfidenceBars.class, null);
	// Each row takes two bar widths plus a gap, so this point lies two pixels into row 1. A click
	// below the bars then clears the label.
	edt(() -> click(bars, 40, bars.topmargin + (2*bars.barwidth + bars.barspace) + 2, 0));
	assertEquals("mean = " + g.km.example.mean()[1], bars.labelstrings[1]);
	assertEquals("", bars.labelstrings[0]);
	edt(() -> click(bars, 40, bars.getHeight() + 50, 0));
	assertEquals("", bars.labelstrings[1]);
    }

    @Test
    public void graphArrayPagesThroughTheTourAndMovesThePlotToAClickedStop() throws Exception {
	DotGraph t = plot(ControlPanel.THREE);
	// Three increases take the plot from four clusters to seven, and C(7,3)=35 stops.
	for (int k=5; k<=7; k++) act(t, t.increaseClusters);
	assertEquals(35, t.tour.length);
	act(t, t.graphArray);
	GraphArrayWindow first = (GraphArrayWindow)showing("Tour for Plot " + t.uniqueID).get(0);
	// A page holds 20 thumbnails, so the 35 stops fill one page and 15 on the next.
	assertEquals(20, first.sdg.length);
	assertFalse(first.Previous.isEnabled());
	pressNow(first.Next);
	GraphArrayWindow second = (GraphArrayWindow)showing("Tour for Plot " + t.uniqueID).get(0);
	assertFalse(first.isShowing());
	assertEquals(20, second.start);
	assertEquals(15, second.sdg.length);
	assertFalse(second.Next.isEnabled());
	pressNow(second.Previous);
	GraphArrayWindow back = (GraphArrayWindow)showing("Tour for Plot " + t.uniqueID).get(0);
	assertEquals(0, back.start);

	DotGraph thumb = back.sdg[5];
	// A click on thumbnail 5 moves the plot to stop 5.
	edt(() -> thumb.handlePlotClick(new MouseEvent(thumb.plot, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, false), -1));
	CV.stopTour(t);
	assertEquals(5, t.tour.position);
	assertArrayEquals(t.tour.points[5], new int[] {t.p1, t.p2, t.p3});

	Color[] before = back.legend.classColors.clone();
	pressNow(back.Recolor);
	assertFalse(Arrays.equals(before, back.legend.classColors));
	// Every thumbnail on the page shares the page's legend object.
	for (DotGraph s : back.sdg) assertSame(back.legend, s.colorLegend);
    }

    @Test
    public void clickOnAClassLegendEntryEnlargesItsPointsAndListsEachClustersShareHighestFirst() throws Exception {
	// Through CV, not the Recolor button: a late window activation may have moved the focus off g.
	CV.recolorClass(g, 0);
	// x = width+5 lies on the legend. Entry 1 is class 1, and only the rows whose class in column
	// 0 is 1 get enlarged.
	edt(() -> g.handleLegendClick(mouse(g, MouseEvent.MOUSE_PRESSED, g.width + 5, 5, 0), 1));
	int members = 0;
	for (int i=0; i<g.km.ndata; i++) if (g.km.getClasses()[i][0] == 1) members++;
	assertEquals(members, enlarged(g));
	StringDisplayWindow w = (StringDisplayWindow)showing(g.km.classValues[0][1]).get(0);
	String[] lines = w.values.getText().split("\n");
	float last = 100;
	for (int i=0; i<g.km.nclusters; i++) {
	    // The share follows the last blank in each of the first nclusters lines, with one trailing
	    // character cut off. The shares must not rise down the list.
	    float share = Float.parseFloat(lines[i].substring(lines[i].lastIndexOf(' ') + 1, lines[i].length() - 1));
	    assertTrue(share <= last);
	    last = share;
	}
	pressNow(w.Done);
	assertFalse(w.isShowing());
    }

    @Test
    public void shiftClickOnALegendEntryRecolorsItWithTheSwatchClickedInTheColorChooser() throws Exception {
	CV.recolorCluster(g);
	final Object[] seen = new Object[4];
	// The legend click at the end doesn't return until this thread presses Done, so the thread
	// drives the chooser meanwhile and passes what it saw back through seen.
	new Thread() {
	    public void run() {
		ColorChooserWindow w = (ColorChooserWindow)dialog("Select a New Color");
		try {
		    seen[0] = ColorChooser.randomColors.clone();
		    pressNow(w.Recolor);
		    seen[1] = ColorChooser.randomColors;
		    w.intensity.s.setValue(60);
		    edt(() -> w.intensity.s.dispatchEvent(new AdjustmentEvent(w.intensity.s, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 60)));
		    seen[2] = w.cc.intensity;
		    ColorChooser cc = w.cc;
		    // Clicks in the third square right of halfway, in the top row. The assert ties that
		    // swatch to randomColors[order[1]].
		    edt(() -> click(cc, cc.halfway + cc.squarewidth / 2 + 2 * cc.squarewidth + 2, cc.squarewidth / 2 + 2, 0));
		    seen[3] = ColorChooser.randomColors[ColorChooser.order[1]];
		} catch (Exception e) {
		    e.printStackTrace();
		}
		press(w.Done);
	    }
	}.start();
	edt(() -> g.handleLegendClick(mouse(g, MouseEvent.MOUSE_PRESSED, g.width + 5, 5, InputEvent.SHIFT_MASK), 2));
	assertFalse(Arrays.equals((Color[])seen[0], (Color[])seen[1]));
	assertEquals(3f, (Float)seen[2], 0f);
	assertEquals(seen[3], g.colorLegend.getClassColor(2));
	// Every member of cluster 2 takes the chosen colour.
	for (int i=0; i<g.km.ndata; i++) if (g.km.membership[i] == 2) assertEquals(seen[3], g.data[i].color);
    }

    @Test
    public void rangeBarsStayRightOfTheNamesWhenMeanLessSdIsBelowTheMinimum() throws Exception {
	BarGraphWindow w = new BarGraphWindow("Data Ranges", new float[] {1, 1}, new float[] {0.5f, 2}, new float[] {2, 3},
					      new float[] {3.5f, 4}, new float[] {10, 5}, new String[] {"a", "b"});
	// Every second bar must start at or to the right of leftmargin.
	ConfidenceBars bars = find(w, ConfidenceBars.class, null);
	for (int i=0; i<2; i++) assertTrue(bars.verticalaxis + bars.secondbarheights[i] >= bars.leftmargin);
    }
}
