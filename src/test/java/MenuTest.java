/*
 * Tests for the main window's Edit and Execute menus, all run against one window opened once on
 * the class data file, so plots pile up in the shared window across tests. Each test focuses a
 * plot, queues a reply for any dialog it expects, fires a menu item and then checks the newly
 * focused plot: its plot class, cluster count, row count, centroids or names. Because the plot
 * list keeps growing, tests compare counts with a value taken just before the action rather than
 * with fixed totals. Tests that change shared selections, such as the distance menu, set them back
 * before they end.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Edit and Execute menus of the main window: labels and glyphs, New Plot, clustering and
 * its rescaling, cluster surgery, sampling, zooms and naming.
 */
public class MenuTest extends Gui {

    /**
     * Runs once for the class, so every test shares this window and whatever plots earlier tests
     * left in it.
     */
    @BeforeClass
    public static void start() throws Exception {
	open(classData(), null);
    }

    /** A fresh linear plot of the first clustering, coloured by cluster. */
    static DotGraph fresh() {
	return plot(ControlPanel.THREE);
    }

    @Test
    public void enterAttributeLabelsRenamesTheAttributes() {
	// Each test that needs a known starting point makes its own new plot instead of relying on
	// whatever is focused.
	DotGraph g = fresh();
	// One label per attribute; the class data has five attributes, matching the five-coordinate
	// centres used further down.
	replyTo("OK", null, "p", "q", "r", "s", "t");
	fire(cp.editAttribNames);
	assertArrayEquals(new String[] {"p", "q", "r", "s", "t"}, g.km.attribNames);
    }

    @Test
    public void enterClusterLabelsRenamesTheLegendAndTheClusterAClusterMenu() {
	DotGraph g = fresh();
	replyTo("OK", null, "n0", "n1", "n2", "n3");
	fire(cp.editClusterNames);
	// The dialog answered must be the one titled for cluster labels, not some other prompt.
	assertEquals("Enter Cluster Labels", replied);
	String[] names = {"n0", "n1", "n2", "n3"};
	// Renaming must reach three places at once: the k-means names, the colour legend and the
	// cluster submenu.
	assertArrayEquals(names, g.km.getClusterNames());
	assertArrayEquals(names, g.colorLegend.classNames);
	assertArrayEquals(names, labels(ControlPanel.subcluster));
    }

    @Test
    public void enterGlyphsSetsTheGlyphString() {
	fresh();
	replyTo("OK", null, "WXYZ");
	fire(cp.glyphString);
	assertEquals("WXYZ", ColorDisplay.glyphString);
    }

    @Test
    public void newPlotDrawsTheFocusedClusteringInTheChosenPlotType() {
	DotGraph root = focus();
	// The focus is reset to the root before each plot type, so each new plot descends from the
	// root and its name ends with the root's id.
	for (int t=0; t<TYPES.length; t++) {
	    focus(root);
	    int before = ControlPanel.allPlots.size();
	    DotGraph g = plot(t);
	    // Exactly one plot is added per New Plot, whatever was already open.
	    assertEquals(before + 1, ControlPanel.allPlots.size());
	    assertSame(TYPES[t], g.getClass());
	    assertArrayEquals(root.km.getClusterMembership(), g.km.getClusterMembership());
	    assertTrue(g.plotName, g.plotName.endsWith(": Plot " + root.uniqueID));
	    assertTrue(g.getFrame().isShowing());
	    paint(g);
	}
    }

    @Test
    public void clusterNewViewUsesNumClustersAndTheChosenDistance() {
	// Parallel arrays: the distance chosen at index m must yield the k-means class at the same
	// index.
	String[] metrics = {ControlPanel.euclid, ControlPanel.l1, ControlPanel.cos};
	Class<?>[] kinds = {KMeans.class, L1KMeans.class, CosKMeans.class};
	DotGraph root = focus();
	for (int m=0; m<metrics.length; m++) {
	    focus(root);
	    ControlPanel.KMeansType.select(metrics[m]);
	    replyTo("Done", null);
	    fire(cp.cluster);
	    DotGraph g = focus();
	    assertSame(kinds[m], g.km.getClass());
	    // The new clustering takes its count of 3 from the number-of-clusters field, not the
	    // root's 4, and keeps all 24 rows.
	    assertEquals(3, g.km.nclusters);
	    assertEquals(24, g.km.ndata);
	    assertTrue(g.plotName, g.plotName.endsWith(".cluster(3)"));
	}
	// Resets the shared distance choice so later tests in this window cluster with the Euclidean
	// default.
	ControlPanel.KMeansType.select(ControlPanel.euclid);
    }

    /** The plot class a new plot made from a plot of each type has. */
    static final Class<?>[] DESCENDANT_TYPES = {FastThreePlane.class, TwoPlane.class, TwoPlane.class, ScatterPlot.class,
						JacobiPlane.class, JacobiPlane.class, JacobiPlane.class};

    /**
     * Indexed by plot type, matching the order of plots(); for example, type 2 gives a TwoPlane
     * child and types 4 to 6 all give JacobiPlane.
     */
    @Test
    public void clusterOldViewKeepsThePlotTypeOfItsParent() {
	DotGraph[] p = plots();
	for (int t=0; t<p.length; t++) {
	    focus(p[t]);
	    replyTo("Done", null);
	    fire(cp.cluster2);
	    DotGraph g = focus();
	    assertSame(DESCENDANT_TYPES[t], g.getClass());
	    assertEquals(3, g.km.nclusters);
	    // For the first three types the child keeps the very same centroid array object as its
	    // parent's clustering, not a copy.
	    if (t < 3) assertSame(p[t].km.centroids, g.originalCentroids);
	    if (g instanceof JacobiPlane) {
		// Every axis index named by every tour stop must fall within the Jacobi plot's principal
		// components, or painting would read past them.
		for (int[] stop : g.tour.points) for (int axis : stop) assertTrue(axis < ((JacobiPlane)g).pca.length);
	    }
	    paint(g);
	}
    }

    @Test
    public void clusterCentroidsAsSeedsStartsFromTheFocusedCentroids() {
	DotGraph root = focus();
	replyTo("Done", null);
	fire(cp.cluster3);
	DotGraph g = focus();
	assertNotSame(root, g);
	// The new clustering is seeded with the root's centroid array itself, so it keeps 4 clusters
	// and, in this data, ends with the same membership.
	assertSame(root.km.centroids, g.km.seeds);
	assertEquals(4, g.km.nclusters);
	assertArrayEquals(root.km.getClusterMembership(), g.km.getClusterMembership());
    }

    @Test
    public void uniformDataRangeScalesTheChosenAttributesToZeroOne() {
	// Only attribute 0 is picked for rescaling.
	replyTo("OK", new int[] {0});
	replyTo("Done", null);
	fire(cp.normalize);
	KMeans km = focus().km;
	// Starting min at 1 and max at 0 means the loop can only pass if some row really reaches 0 and
	// some row reaches 1.
	float min = 1, max = 0;
	for (int i=0; i<km.ndata; i++) {
	    min = Math.min(min, km.example.getData(i, 0));
	    max = Math.max(max, km.example.getData(i, 0));
	}
	assertEquals(0, min, 1e-6);
	assertEquals(1, max, 1e-6);
	// Attribute 1 was not picked, so it keeps its raw value, which is 8 in row 18.
	assertEquals(8, km.example.getData(18, 1), 1e-6);
    }

    @Test
    public void unitizeAllExamplesClustersUnitRows() {
	replyTo("Done", null);
	fire(cp.unitize);
	KMeans km = focus().km;
	assertEquals(3, km.nclusters);
	for (int i=0; i<km.ndata; i++) {
	    float[] row = km.example.getData(i);
	    // A row dotted with itself is its squared length, so 1 means every row was scaled to unit
	    // length.
	    assertEquals(1, Util.dotProduct(row, row), 1e-4);
	}
    }

    @Test
    public void unitizeCentroidsScalesEachCentroidToUnitLength() {
	DotGraph root = focus();
	fire(cp.unitize2);
	DotGraph g = focus();
	assertTrue(g.plotName.endsWith(".unitize"));
	assertEquals(4, g.km.nclusters);
	for (int c=0; c<4; c++) {
	    assertEquals(1, Util.dotProduct(g.km.centroids[c], g.km.centroids[c]), 1e-4);
	    float[] r = root.km.centroids[c];
	    // Scaling by a positive factor keeps direction, so the ratio of the first two coordinates
	    // is unchanged; for example, {3, 4} becomes {0.6, 0.8} and both give a ratio of 4/3.
	    assertEquals(r[1] / r[0], g.km.centroids[c][1] / g.km.centroids[c][0], 1e-4);
	}
    }

    @Test
    public void clusterAClusterReclustersOneClusterInItsParentsPlotType() {
	DotGraph[] p = plots();
	for (int t=0; t<p.length; t++) {
	    focus(p[t]);
	    assertArrayEquals(p[t].km.getClusterNames(), labels(ControlPanel.subcluster));
	    int c = largest(p[t]);
	    // From the Jacobi type onward, reclustering first asks which attributes to use; the reply
	    // picks four of them.
	    if (t >= ControlPanel.JACOBI) replyTo("OK", new int[] {0, 1, 2, 3});
	    fire(ControlPanel.subcluster.getItem(c));
	    DotGraph g = focus();
	    assertSame(DESCENDANT_TYPES[t], g.getClass());
	    assertEquals(3, g.km.nclusters);
	    assertEquals(p[t].km.getClusterSize(c), g.km.ndata);
	    // The parent records the child plot under the index of the cluster it was made from.
	    assertSame(g, p[t].descendants.getObject(c));
	    assertTrue(g.plotName.endsWith(".select-cluster(" + c + ")"));
	    paint(g);
	}
    }

    @Test
    public void joinSimilarClustersJoinsGroupsAndNeedsTwo() {
	DotGraph g = fresh();
	// The centres of the four groups: A-B is the shortest distance; A-B, B-C and B-D are below the mean.
	float[][] centres = {{1, 2, 3, .5f, 1}, {5, 6, 1, 2, 4}, {9, 1, 4, 7, 2}, {3, 8, 6, 3, 8}};
	CV.setCentroids(g.km, centres, null);
	CV.update(g, g.km);
	// At 1 percent only the closest pair, A and B, is joined, leaving 3 clusters with 12 rows in
	// the first one.
	slide(ControlPanel.percentInput.s, 1);
	fire(cp.joincluster);
	DotGraph joined = focus();
	assertTrue(joined.plotName.endsWith(".joined"));
	assertEquals(3, joined.km.nclusters);
	assertEquals(12, joined.km.getClusterSize(0));

	focus(g);
	// At 100 percent the test expects an error and no new plot.
	slide(ControlPanel.percentInput.s, 100);
	int plots = ControlPanel.allPlots.size();
	fire(cp.joincluster);
	assertNotNull(error());
	assertEquals(plots, ControlPanel.allPlots.size());
    }

    @Test
    public void deleteClustersDropsTheChosenCentroids() {
	DotGraph g = fresh();
	String[] names = g.km.getClusterNames();
	replyTo("OK", new int[] {1});
	fire(cp.deletecluster);
	DotGraph d = focus();
	assertEquals(3, d.km.nclusters);
	assertArrayEquals(new String[] {names[0], names[2], names[3]}, d.km.getClusterNames());
	// Deleting cluster 1 shifts later clusters down, so old centroid 3 is now at index 2 and is
	// the same array object.
	assertSame(g.km.centroids[3], d.km.centroids[2]);
	assertEquals(24, d.km.ndata);
    }

    @Test
    public void flattenClusterHierarchyTakesTheCentroidsOfVisibleDescendants() {
	DotGraph g = fresh();
	int c = largest(g);
	fire(ControlPanel.subcluster.getItem(c));
	DotGraph child = focus();
	focus(g);
	fire(cp.flatten);
	DotGraph flat = focus();
	assertEquals(6, flat.km.nclusters);
	for (int i=0; i<6; i++) {
	    // The child's 3 centroids replace cluster c in place; for c = 1, indices 0, 1–3, 4 and 5
	    // take parent 0, child 0–2, parent 2 and parent 3, which is 4 − 1 + 3 = 6 in all.
	    float[] expected = i < c ? g.km.centroids[i] : i < c + 3 ? child.km.centroids[i - c] : g.km.centroids[i - 2];
	    assertSame(expected, flat.km.centroids[i]);
	}
    }

    @Test
    public void mergeClustersMakesANewPlotAndLeavesItsParentAlone() {
	DotGraph g = fresh();
	// Copies are taken so the later comparisons would catch an in-place change to the parent's own
	// arrays.
	String[] names = g.km.getClusterNames().clone();
	int[] membership = g.km.getClusterMembership().clone();
	replyTo("OK", new int[] {0, 2});
	fire(cp.merge);
	DotGraph m = focus();
	assertEquals(3, m.km.nclusters);
	// Merging 0 and 2 yields the unmerged names around a single cluster named "merged" in the
	// middle.
	assertArrayEquals(new String[] {names[1], "merged", names[3]}, m.km.getClusterNames());
	assertEquals(m.km.getClusterSize(1), g.km.getClusterSize(0) + g.km.getClusterSize(2));
	assertArrayEquals(names, g.km.getClusterNames());
	assertArrayEquals(names, g.colorLegend.classNames);
	assertArrayEquals(membership, g.km.getClusterMembership());
	paint(g);
    }

    @Test
    public void reduceSizeViaSamplingPlotsASample() {
	fire(cp.halfsample);
	DotGraph g = focus();
	assertTrue(g.plotName.contains("Sample from Plot"));
	// A sample must be non-empty and strictly smaller than the 24 rows.
	assertTrue(g.km.ndata > 0 && g.km.ndata < 24);
    }

    @Test
    public void zoomPlotsTheBrushedPointsAndZoomNotTheRest() {
	DotGraph g = fresh();
	// With nothing brushed, zooming shows an error; brushing cluster 0 then gives a plot of
	// exactly the brushed rows.
	fire(cp.zoombrush);
	assertNotNull(error());
	brush(g, 0);
	int brushed = g.brushedPoints.size();
	assertTrue(brushed > 0);
	fire(cp.zoombrush);
	assertEquals(brushed, focus().km.ndata);
	assertTrue(focus().plotName.endsWith(".zoomed"));
	focus(g);
	brush(g, 0);
	fire(cp.notzoombrush);
	// The "not" zoom keeps the complement, so both counts add up to 24.
	assertEquals(24 - brushed, focus().km.ndata);
    }

    @Test
    public void zoomOnAClassValuePlotsThatClassOrTheRest() {
	// Item 0 zooms on the brush; items 1 to 3 are the class values x, y and z.
	assertArrayEquals(new String[] {"Brushed Points", "x", "y", "z"}, labels(cp.zoom));
	DotGraph g = fresh();
	fire(cp.zoom.getItem(1));
	// Class x has 11 rows; the "not" zoom on y leaves 14, so y has 10.
	assertEquals(11, focus().km.ndata);
	assertTrue(focus().plotName.endsWith(".class(0)"));
	focus(g);
	fire(cp.notzoom.getItem(2));
	assertEquals(14, focus().km.ndata);
	focus(g);
	int plots = ControlPanel.allPlots.size();
	fire(cp.zoom.getItem(3));
	assertNotNull(error());
	assertEquals(plots, ControlPanel.allPlots.size());
    }

    @Test
    public void autoGenerateClusterLabelsNamesTheLegendAndTheMenu() {
	DotGraph g = fresh();
	// Runs one step past the naming methods, so the last pass fires the best-naming item instead.
	for (int i=0; i<=ClusterNaming.methodNames.length; i++) {
	    String[] old = {"A", "B", "C", "D"};
	    g.km.setClusterNames(old);
	    // Colouring is set to something else first to prove that naming switches the colouring
	    // back to clusters.
	    ControlPanel.colorType.select(ControlPanel.RNG);
	    fire(i < ClusterNaming.methodNames.length ? ClusterNaming.methodNames[i] : ControlPanel.bestNaming);
	    String[] names = g.km.getClusterNames();
	    assertFalse(Arrays.equals(old, names));
	    assertArrayEquals(names, g.colorLegend.classNames);
	    assertArrayEquals(names, labels(ControlPanel.subcluster));
	    assertEquals(ControlPanel.CLUSTER, ControlPanel.colorType.getSelectedItem());
	}
    }

    @Test
    public void generateCoverWordsNamesTheLegendAndTheMenu() {
	DotGraph g = fresh();
	g.km.setClusterNames(new String[] {"A", "B", "C", "D"});
	fire(cp.cover);
	String[] names = g.km.getClusterNames();
	assertEquals("NONE", names[0]);
	assertArrayEquals(names, g.colorLegend.classNames);
	assertArrayEquals(names, labels(ControlPanel.subcluster));
    }

    @Test
    public void clusterIntoNoNumberOfClustersShowsTheErrorInsteadOfAPlot() {
	int plots = ControlPanel.allPlots.size();
	// A non-numeric count must end in an error window, with no plot added.
	ControlPanel.numClusters.setText("abc");
	Gui.replyTo("Done", null);
	fire(cp.cluster);
	assertNotNull(error());
	assertEquals(plots, ControlPanel.allPlots.size());
    }
}
