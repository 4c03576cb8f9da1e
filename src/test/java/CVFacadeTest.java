/*
 * Exercises the CV facade through JUnit: building clusterings from arrays, files and earlier
 * clusterings, running them, naming clusters, building and showing plots, touring, recolouring,
 * normalizing, charts, display options, outliers, replacing examples and undo. Most tests start
 * from clustered, which clusters the eight rows of DATA from fixed seeds so that its memberships
 * repeat from run to run. shown turns a clustering into a cluster-coloured linear plot on screen.
 * After every test, close calls Gui.closeAll.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

/**
 * The library facade CV, one test per call group, as a caller who builds their own windows uses it.
 */
public class CVFacadeTest {

    /**
     * The rows pair up as 0-1, 2-3, 4-5 and 6-7, and the rows of a pair differ by at most 0.2 in
     * any attribute while the pairs lie several units apart. Seeding with one row of each pair
     * lets four clusters each take one pair.
     */
    static final float[][] DATA = { {1.0f,2.0f,3.0f,0.5f}, {1.1f,2.1f,2.9f,0.4f}, {5.0f,6.0f,1.0f,2.0f},
	{5.2f,6.1f,1.1f,2.2f}, {9.0f,1.0f,4.0f,7.0f}, {9.1f,1.2f,4.2f,7.1f}, {3.0f,8.0f,6.0f,3.0f}, {3.1f,8.2f,6.1f,3.2f} };
    /**
     * One name per column of DATA; the cluster names asserted below are built from these.
     */
    static final String[] NAMES = {"a", "b", "c", "d"};

    @After
    public void close() {
	Gui.closeAll();
    }

    /** Four groups of two rows each, clustered into k clusters with rows 0, 2, 4, 6 as seeds. */
    static KMeans clustered(int k) {
	KMeans km = CV.createKMeans(DATA, NAMES, k);
	// One row of each pair. The seeds are set after createKMeans and before loadData and run, so
	// the run starts from them rather than from whatever createKMeans chose.
	km.seeds = new float[][] { DATA[0], DATA[2], DATA[4], DATA[6] };
	km.loadData();
	km.run();
	// The tests read membership only after this call.
	km.classify();
	return km;
    }

    /**
     * The clusters of (3,0), (2,2) and (5,1) found from seeds (0.1,0) and (1.5,1.6) by the
     * clustering that make derives from them. In Euclidean distance the second seed is the nearer
     * to all three points; in L1 distance not to (3,0), and by angle only to (2,2).
     */
    static int[] clusters(java.util.function.UnaryOperator<KMeans> make) {
	// As worked numbers: for (3,0) the L1 distances are 2.9 to the first seed and 3.1 to the
	// second; by angle, (5,1) lies about 11.3 degrees from the first seed and 35.5 from the
	// second.
	KMeans points = CV.createKMeans(new float[][] { {3, 0}, {2, 2}, {5, 1} }, new String[] {"x", "y"}, 2);
	points.centroids = new float[][] { {0.1f, 0}, {1.5f, 1.6f} };
	KMeans km = make.apply(points);
	// Whichever variant make built, its run starts from the same two points that make was given as
	// centroids.
	km.seeds = points.centroids;
	CV.runKMeans(km);
	return km.membership;
    }

    /**
     * Colours the plot by cluster before it is displayed, so tests can read its legend straight
     * away.
     */
    static DotGraph shown(KMeans km) {
	DotGraph g = CV.createLinearPlot(km);
	CV.recolorCluster(g);
	CV.display(g);
	return g;
    }

    @Test
    public void createsClusteringsFromArraysFilesAndOldClusterings() throws Exception {
	String file = Gui.smallData();
	String classes = Gui.file(".classes", "kind", "x", "x", "y", "y", "z", "z", "w", "w");
	// The file loads that follow are each preceded by an OK answer, except the one that passes
	// false.
	Gui.answer("OK");
	KMeans fromFile = CV.createKMeans(file, 4, 0);
	CV.runKMeans(fromFile);
	assertEquals(8, fromFile.ndata);
	assertArrayEquals(NAMES, CV.getAttribNames(fromFile));
	Gui.answer("OK");
	KMeans withClasses = CV.createKMeans(file, classes, 4);
	CV.runKMeans(withClasses);
	// The class column holds four distinct labels, x, y, z and w.
	assertEquals(4, withClasses.classValues[0].length);
	KMeans noDialog = CV.createKMeans(file, 4, false);
	assertEquals(8, noDialog.ndata);
	KMeans matrix = CV.createKMeans(new SparseMatrix(DATA), NAMES, 2);
	// input_length is the number of columns, four.
	assertEquals(4, matrix.input_length);

	KMeans km = clustered(4);
	assertEquals(3, CV.createKMeans(km, 3).nclusters);
	assertArrayEquals(new int[] {0, 1, 1}, clusters(points -> CV.createL1KMeans(points, 2)));
	assertArrayEquals(new int[] {0, 1, 0}, clusters(points -> CV.createKMeans(CV.createCosKMeans(points, 2))));
	// With true, only rows 0 and 1 are kept; with false, on the next line, the other six are.
	assertEquals(2, CV.createKMeansFromPoints(km, new int[] {0, 1}, true).ndata);
	assertEquals(6, CV.createKMeansFromPoints(km, new int[] {0, 1}, false).ndata);
	// Rows 4 and 5 form one pair, so the cluster of row 4 holds two rows.
	assertEquals(2, CV.createKMeansCluster(km, km.membership[4]).ndata);
	// A sampling fraction of 1.0 keeps all eight rows.
	assertEquals(8, CV.sampleData(km, 1.0f).ndata);
    }

    @Test
    public void runsPlainRepeatableMonitoredAndFromSeeds() throws Exception {
	KMeans km = CV.createKMeans(DATA, NAMES, 4);
	CV.runKMeansRepeatable(km);
	// Seeded with rows 0 to 3: the first group is split and the last two share a cluster.
	assertArrayEquals(new int[] {0, 1, 2, 2, 3, 3, 3, 3}, CV.getMembership(km));
	KMeans plain = CV.createKMeans(DATA, NAMES, 4), monitored = CV.createKMeans(DATA, NAMES, 4);
	CV.runKMeans(plain);
	CV.runKMeansWithMonitor(monitored, new Frame());
	// Once the runs have converged, each centroid equals the mean of its members to within 1e-5.
	for (KMeans run : new KMeans[] {plain, monitored})
	    for (int c=0; c<4; c++) assertArrayEquals(run.getClusterMean(c), run.centroids[c], 1e-5f);
	KMeans seeded = CV.startFromSeeds(clustered(4));
	CV.runKMeans(seeded);
	// Started from the seeds of a four-cluster run, row 0 ends up sharing its cluster only with
	// row 1.
	assertEquals(2, seeded.getClusterSize(seeded.membership[0]));
	assertArrayEquals(new int[] {0, 1, 1}, clusters(CV::startFromSeedsL1));
	assertArrayEquals(new int[] {0, 1, 0}, clusters(CV::startFromSeedsCos));
    }

    @Test
    public void namesEachClusterByItsLargestMeans() {
	KMeans km = clustered(4);
	CV.nameClustersAuto(km, 1);
	// Each cluster is named by its attributes in order of falling mean. The first cluster, for
	// example, holds rows 0 and 1, with means a 1.05, b 2.05, c 2.95 and d 0.45, which ranks them
	// c, b, a, d.
	assertArrayEquals(new String[] {"c", "b", "a", "b"}, CV.getClusterNames(km));
	CV.numDifferentiators = 1;
	CV.nameClusters(km);
	// Each naming takes one attribute more than the last.
	assertArrayEquals(new String[] {"c,b", "b,a", "a,d", "b,c"}, CV.getClusterNames(km));
	CV.nameClusters(km, 0);
	assertArrayEquals(new String[] {"c,b,a", "b,a,d", "a,d,c", "b,c,d"}, CV.getClusterNames(km));
    }

    @Test
    public void buildsEachPlotTypeAndShowsIt() {
	KMeans km = clustered(4);
	DotGraph linear = shown(km);
	assertTrue(linear instanceof FastThreePlane);
	// Each type tours its own axes: the pairs of three centroids, the pairs of four attributes,
	// and the two principal components of three centroids.
	assertEquals(3, CV.createNonLinearPlot(clustered(3)).tour.length);
	assertEquals(6, CV.createScatterPlot(clustered(3)).tour.length);
	assertEquals("[[0, 1]]", java.util.Arrays.deepToString(CV.createSVDPlot(clustered(3)).tour.points));
	assertNotNull(CV.standardView(DATA, NAMES, 3));
	// copy keeps the plot type. Given a clustering, copy builds on that clustering instead, and
	// update switches an existing plot over to it.
	DotGraph same = CV.copy(linear);
	assertTrue(same instanceof FastThreePlane);
	DotGraph onOld = CV.copy(linear, clustered(3));
	assertEquals(3, onOld.km.nclusters);
	CV.update(same, clustered(3));
	assertEquals(3, same.km.nclusters);
    }

    @Test
    public void toursRotatesAndSelectsAxes() {
	DotGraph g = shown(clustered(4));
	CV.setAnimationValues(g, 10, 5);
	// A quarter turn in five frames.
	assertEquals(Math.PI / 10, g.increment, 1e-6);
	CV.startTour(g);
	assertTrue(g.touring);
	CV.stopTour(g);
	// Gives the animation time to end before the position is set.
	Gui.sleep(500);
	int best = g.findBestPlane(), stop = 0;
	while (stop == best || stop == g.tour.position) stop++;
	CV.setTourPosition(g, stop);
	// The stops of this plot are triples, read as p1, p2 and p3.
	assertArrayEquals(g.tour.points[stop], new int[] {g.p1, g.p2, g.p3});
	Gui.sleep(500);
	CV.bestTourPosition(g);
	assertEquals(best, g.tour.position);
	Gui.sleep(500);
	CV.selectAxes(g, new int[] {3, 2, 1});
	assertEquals(3, g.p1);
	CV.rotateAxes(g);
	// rotateAxes kept the first axis, 3, and moved the old third axis, 1, into second place.
	assertEquals(3, g.p1);
	assertEquals(1, g.p2);
	Tour old = g.tour;
	// The new tour is a fresh object starting at stop 0, and the plot shows that first stop.
	CV.newTour(g);
	assertNotSame(old, g.tour);
	assertEquals(0, g.tour.position);
	assertArrayEquals(g.tour.points[0], new int[] {g.p1, g.p2, g.p3});
	assertTrue(CV.getTourEnergy(g) > 0);
	assertTrue(CV.getEnergy(g) > 0);
	assertNotNull(CV.drawGraphArray(g, "Tour"));
    }

    @Test
    public void recolorsByClusterGroupClassAndColour() throws Exception {
	Gui.answer("OK");
	KMeans km = CV.createKMeans(Gui.smallData(), Gui.file(".classes", "kind", "x", "x", "y", "y", "z", "z", "w", "w"), 4);
	CV.runKMeans(km);
	DotGraph g = shown(km);
	assertEquals(ColorDisplay.CLUSTER, g.colorLegend.type);
	CV.recolorGroup(g);
	assertEquals(ColorDisplay.GROUP, g.colorLegend.type);
	CV.recolorClass(g, 0);
	assertEquals(ColorDisplay.CLASS, g.colorLegend.type);
	java.awt.Color[] colors = g.colorLegend.classColors.clone();
	CV.recolorRandom(g);
	// Recolouring at random replaces the class colours. Point 0 then takes the colour of its class
	// in column 0.
	assertFalse(java.util.Arrays.equals(colors, g.colorLegend.classColors));
	assertEquals(g.colorLegend.classColors[km.classes[0][0]], g.data[0].color);
	CV.setColor(g, 1, java.awt.Color.orange);
	assertEquals(java.awt.Color.orange, g.colorLegend.classColors[1]);
	CV.recolorDefault(g);
	assertNull(g.colorLegend);
    }

    @Test
    public void normalizesJoinsFlattensAndReclustersAClusterBelowThePlot() {
	KMeans km = clustered(4);
	// Only column 1 is normalized. Row 7 holds the largest value there, 8.2, and it becomes 1,
	// while column 0 keeps its raw 9.1.
	CV.normalizeData(km, new int[] {1});
	assertEquals(1f, km.example.getData(7, 1), 0.001f);
	assertEquals(9.1f, km.example.getData(5, 0), 0.001f);
	CV.normalizeData(km);
	// After all columns are normalized, row 5's 9.1, the largest value in column 0, also becomes
	// 1.
	assertEquals(1f, km.example.getData(5, 0), 0.001f);
	CV.unitizeData(km);
	// After unitizing, every row has unit length, so its dot product with itself is 1.
	assertEquals(1f, Util.dotProduct(km.example.getData(0), km.example.getData(0)), 0.001f);
	DotGraph g = shown(clustered(4));
	CV.setSimilarityThreshold(g, 0.001f);
	assertEquals(3, CV.joinClusters(g).nclusters);
	// Clusters each of three pairs into two, by Euclidean, L1 and angle distance in turn; each
	// child holds the two rows of one pair.
	DotGraph[] children = {CV.createDescendant(g, g.km.membership[0], 2), CV.createDescendantL1(g, g.km.membership[2], 2),
			       CV.createDescendantCos(g, g.km.membership[4], 2)};
	for (DotGraph child : children) assertEquals(2, child.km.ndata);
	assertEquals(7, CV.flattenHierarchy(g).nclusters);
    }

    @Test
    public void drawsChartsAndABlowUp() throws Exception {
	Gui.answer("OK");
	KMeans km = CV.createKMeans(Gui.smallData(), Gui.file(".classes", "kind", "x", "x", "y", "y", "z", "z", "w", "w"), 4);
	CV.runKMeans(km);
	DotGraph g = shown(km);
	// One chart per cluster, four in all.
	assertEquals(4, CV.drawClusterCharts(g).length);
	assertTrue(CV.drawClusterChart(g, 0).isShowing());
	assertTrue(CV.drawClassCharts(g).isShowing());
	assertTrue(CV.drawPointsChart(g, new int[] {0, 1}).isShowing());
	// Charting rows 0 and 1 also brushes those two points.
	assertEquals(2, g.brushedPoints.size());
	assertTrue(CV.drawDataRange(g).isShowing());
	assertTrue(CV.drawSizesChart(g).isShowing());
	assertTrue(CV.zoomWindow(g).makeWindow().isShowing());
	assertNotNull(g.zoomSquare);
    }

    @Test
    public void setsVisibilityMouseOptionsAndModes() {
	DotGraph g = shown(clustered(4));
	int drawn = Gui.ink(g);
	CV.setVisibleLines(g, true, false);
	assertTrue(Gui.ink(g) > drawn);
	drawn = Gui.ink(g);
	CV.setVisiblePoints(g, false, false, true, false, false);
	assertTrue(Gui.ink(g) < drawn);
	CV.setBackgroundWhite(g, true);
	assertEquals(java.awt.Color.white, g.plot.getBackground());
	CV.setMouseClickBehavior(g, true, false, true);
	// x = width+5 lies right of the plot, on the legend. With the click behaviour set above, this
	// press enlarges no points.
	g.handleLegendClick(new MouseEvent(g.plot, MouseEvent.MOUSE_PRESSED, 0, 0, g.width + 5, 5, 1, false), 0);
	assertEquals(0, Gui.enlarged(g));
	// Density and contour modes swap the plot's drawer for another object, and normal mode puts g
	// itself back.
	CV.setModeDensity(g);
	assertTrue(g.plot.dg instanceof DensityPlot);
	CV.setModeContour(g);
	assertTrue(g.plot.dg instanceof ContourPlot);
	CV.setModeNormal(g);
	assertSame(g, g.plot.dg);
    }

    @Test
    public void hideOutliersClearsWhatShowOutliersFlagged() {
	KMeans km = CV.createKMeans(new float[][] { {0f,0f}, {0.1f,0f}, {0f,0.1f}, {3f,3f}, {9f,9f}, {9.1f,9f}, {9f,9.1f}, {12f,12f} },
				    new String[] {"x", "y"}, 2);
	// Rows 3, (3,3), and 7, (12,12), lie about 4.2 from their seeds, while every other row lies
	// within 0.1 of its seed.
	km.seeds = new float[][] { {0f,0f}, {9f,9f} };
	km.loadData();
	km.run();
	km.classify();
	DotGraph g = shown(km);
	CV.showOutliers(g);
	assertTrue(g.data[3].outlier);
	assertTrue(g.data[7].outlier);
	CV.hideOutliers(g);
	assertFalse(g.data[3].outlier);
	assertFalse(g.data[7].outlier);
	assertFalse(g.outliersDisplayed);
    }

    @Test
    public void showOutliersFlagsAMemberOfEachCosineCluster() {
	// Viewed by angle, the mean of the first cluster, (3,0.1), points about 1.9 degrees above the
	// x axis. Row 0, at 0 degrees, lies farthest off it: 1.9 degrees, against 0.95 for row 2. Rows
	// 3 to 5 mirror this about the diagonal.
	KMeans km = CV.createCosKMeans(CV.createKMeans(new float[][] { {2f,0f}, {3f,0.1f}, {4f,0.2f}, {0f,2f}, {0.1f,3f}, {0.2f,4f} },
						       new String[] {"x", "y"}, 2), 2);
	km.seeds = new float[][] { {1f,0f}, {0f,1f} };
	CV.runKMeans(km);
	DotGraph g = shown(km);
	CV.showOutliers(g);
	assertTrue(g.data[0].outlier);
	assertTrue(g.data[3].outlier);
    }

    @Test
    public void setExamplesFilesTheNewPointsByTheCentroids() {
	KMeans km = clustered(4);
	float[][] newer = { DATA[6], DATA[4], DATA[2], DATA[0], DATA[1], {9.2f,1.1f,4.1f,7.2f} };
	// Each new row is filed under the nearest of the four centroids: rows 3 and 4 share a pair,
	// and the last row joins row 1, a copy of DATA[4].
	CV.setExamples(km, newer);
	assertEquals(6, km.ndata);
	int[] m = CV.getMembership(km);
	assertEquals(6, m.length);
	assertEquals(m[3], m[4]);
	assertEquals(m[1], m[5]);
	assertEquals(1, km.getClusterSize(m[0]));
	assertEquals(2, km.getClusterSize(m[1]));
	// By squared distance, (3,8,6,3) is 55.25 from the first centroid and 105 from the second, and
	// (5,6,1,2) is 38.25 from the first and 75 from the second. The first cluster therefore takes
	// rows 0, 2, 3 and 4.
	CV.setCentroids(km, new float[][] { DATA[0], DATA[4] }, null);
	assertEquals(2, CV.getNumClusters(km));
	assertEquals(4, CV.getClusterSize(km, km.membership[0]));
    }

    @Test
    public void undoGoesBackToTheClusteringBeforeARecluster() throws Exception {
	DotGraph g = shown(clustered(4));
	KMeans first = g.km;
	assertFalse(CV.canUndo(g));
	// Presses Recluster on the event thread. After one undo, the plot is back on the same
	// clustering object and has nothing left to undo.
	Gui.edt(() -> g.actionPerformed(new ActionEvent(g.recluster, ActionEvent.ACTION_PERFORMED, "Recluster")));
	assertTrue(CV.canUndo(g));
	CV.undo(g);
	assertSame(first, g.km);
	assertFalse(CV.canUndo(g));
    }
}
