import static org.junit.Assert.*;

import java.awt.Frame;
import org.junit.After;
import org.junit.Test;

/**
 * The library facade CV, one test per call group, as a caller who builds their own windows uses it.
 */
public class CVFacadeTest {

    static final float[][] DATA = { {1.0f,2.0f,3.0f,0.5f}, {1.1f,2.1f,2.9f,0.4f}, {5.0f,6.0f,1.0f,2.0f},
	{5.2f,6.1f,1.1f,2.2f}, {9.0f,1.0f,4.0f,7.0f}, {9.1f,1.2f,4.2f,7.1f}, {3.0f,8.0f,6.0f,3.0f}, {3.1f,8.2f,6.1f,3.2f} };
    static final String[] NAMES = {"a", "b", "c", "d"};

    @After
    public void close() {
	Gui.closeAll();
    }

    /** Four groups of two rows each, clustered into k clusters with rows 0, 2, 4, 6 as seeds. */
    static KMeans clustered(int k) {
	KMeans km = CV.createKMeans(DATA, NAMES, k);
	km.seeds = new float[][] { DATA[0], DATA[2], DATA[4], DATA[6] };
	km.loadData();
	km.run();
	km.classify();
	return km;
    }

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
	Gui.answer("OK");
	KMeans fromFile = CV.createKMeans(file, 4, 0);
	CV.runKMeans(fromFile);
	assertEquals(8, fromFile.ndata);
	assertArrayEquals(NAMES, CV.getAttribNames(fromFile));
	Gui.answer("OK");
	KMeans withClasses = CV.createKMeans(file, classes, 4);
	CV.runKMeans(withClasses);
	assertEquals(4, withClasses.classValues[0].length);
	KMeans noDialog = CV.createKMeans(file, 4, false);
	assertEquals(8, noDialog.ndata);
	KMeans matrix = CV.createKMeans(new SparseMatrix(DATA), NAMES, 2);
	assertEquals(4, matrix.input_length);

	KMeans km = clustered(4);
	assertEquals(3, CV.createKMeans(km, 3).nclusters);
	assertTrue(CV.createL1KMeans(km, 3) instanceof L1KMeans);
	assertTrue(CV.createKMeans(CV.createCosKMeans(km, 3)) instanceof CosKMeans);
	assertEquals(2, CV.createKMeansFromPoints(km, new int[] {0, 1}, true).ndata);
	assertEquals(6, CV.createKMeansFromPoints(km, new int[] {0, 1}, false).ndata);
	assertEquals(2, CV.createKMeansCluster(km, km.membership[4]).ndata);
	assertEquals(8, CV.sampleData(km, 1.0f).ndata);
    }

    @Test
    public void runsPlainRepeatableMonitoredAndFromSeeds() throws Exception {
	KMeans km = CV.createKMeans(DATA, NAMES, 4);
	CV.runKMeansRepeatable(km);
	assertEquals(8, CV.getMembership(km).length);
	KMeans plain = CV.createKMeans(DATA, NAMES, 4);
	CV.runKMeans(plain);
	assertEquals(4, CV.getClusterNames(plain).length);
	KMeans seeded = CV.startFromSeeds(clustered(4));
	CV.runKMeans(seeded);
	assertEquals(2, seeded.getClusterSize(seeded.membership[0]));
	assertTrue(CV.startFromSeedsL1(seeded) instanceof L1KMeans);
	assertTrue(CV.startFromSeedsCos(seeded) instanceof CosKMeans);
	KMeans monitored = CV.createKMeans(DATA, NAMES, 4);
	CV.runKMeansWithMonitor(monitored, new Frame());
	assertEquals(4, monitored.nclusters);
    }

    @Test
    public void namesAndReadsTheClustering() {
	KMeans km = clustered(4);
	CV.nameClusters(km);
	CV.nameClustersAuto(km, 1);
	CV.nameClusters(km, 0);
	assertEquals(4, CV.getClusterNames(km).length);
	CV.setClusterNames(km, new String[] {"p", "q", "r", "s"});
	CV.setAttribNames(km, new String[] {"w", "x", "y", "z"});
	assertEquals("q", CV.getClusterNames(km)[1]);
	assertEquals("x", CV.getAttribNames(km)[1]);
	assertEquals(4, CV.getNumClusters(km));
	int c = CV.getMembership(km)[2];
	assertEquals(5.1f, CV.getCentroid(km, c)[0], 0.001f);
	assertEquals(2, CV.getClusterSize(km, c));
	assertArrayEquals(DATA[3], CV.getExamplePoint(km, 3), 0f);
	CV.setClassValues(km, new String[] {"kind"}, new String[][] {{"x", "y"}});
	assertEquals("kind", km.classNames[0]);
    }

    @Test
    public void buildsEachPlotTypeAndShowsIt() {
	KMeans km = clustered(4);
	DotGraph linear = shown(km);
	assertTrue(linear instanceof FastThreePlane);
	assertSame(linear.plot, CV.getView(linear));
	assertSame(km, CV.getKMeans(linear));
	assertTrue(CV.createNonLinearPlot(km) instanceof TwoPlane);
	assertTrue(CV.createScatterPlot(km) instanceof ScatterPlot);
	assertTrue(CV.createSVDPlot(clustered(3)) instanceof JacobiPlane);
	assertNotNull(CV.getDisplayButton(linear));
	assertNotNull(CV.standardView(DATA, NAMES, 3));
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
	assertEquals(5, g.frames);
	CV.startTour(g);
	assertTrue(g.touring);
	CV.stopTour(g);
	Gui.sleep(500);
	CV.setTourPosition(g, 2);
	assertEquals(2, g.tour.position);
	CV.selectAxes(g, new int[] {3, 2, 1});
	assertEquals(3, g.p1);
	CV.rotateAxes(g);
	assertEquals(3, g.p1);
	assertEquals(1, g.p2);
	CV.newTour(g);
	assertEquals(4, g.tour.length);
	CV.bestTourPosition(g);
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
	CV.recolorRandom(g);
	CV.setColor(g, 1, java.awt.Color.orange);
	assertEquals(java.awt.Color.orange, g.colorLegend.classColors[1]);
	CV.recolorDefault(g);
	assertNull(g.colorLegend);
    }

    @Test
    public void normalizesJoinsFlattensAndReclustersAClusterBelowThePlot() {
	KMeans km = clustered(4);
	CV.normalizeData(km);
	assertEquals(1f, km.example.getData(5, 0), 0.001f);
	CV.normalizeData(km, new int[] {1});
	CV.unitizeData(km);
	assertEquals(1f, Util.dotProduct(km.example.getData(0), km.example.getData(0)), 0.001f);
	DotGraph g = shown(clustered(4));
	CV.setSimilarityThreshold(g, 0.001f);
	assertEquals(3, CV.joinClusters(g).nclusters);
	DotGraph child = CV.createDescendant(g, g.km.membership[0], 2);
	assertEquals(2, child.km.ndata);
	CV.createDescendantL1(g, g.km.membership[2], 2);
	CV.createDescendantCos(g, g.km.membership[4], 2);
	assertEquals(7, CV.flattenHierarchy(g).nclusters);
    }

    @Test
    public void drawsChartsAndABlowUp() throws Exception {
	Gui.answer("OK");
	KMeans km = CV.createKMeans(Gui.smallData(), Gui.file(".classes", "kind", "x", "x", "y", "y", "z", "z", "w", "w"), 4);
	CV.runKMeans(km);
	DotGraph g = shown(km);
	assertEquals(4, CV.drawClusterCharts(g).length);
	assertTrue(CV.drawClusterChart(g, 0).isShowing());
	assertTrue(CV.drawClassCharts(g).isShowing());
	assertTrue(CV.drawPointsChart(g, new int[] {0, 1}).isShowing());
	assertEquals(2, g.brushedPoints.size());
	assertTrue(CV.drawDataRange(g).isShowing());
	assertTrue(CV.drawSizesChart(g).isShowing());
	assertTrue(CV.zoomWindow(g).makeWindow().isShowing());
	assertNotNull(g.zoomSquare);
    }

    @Test
    public void setsVisibilityMouseOptionsAndModes() {
	DotGraph g = shown(clustered(4));
	CV.setVisiblePoints(g, false, false, true, false, false);
	assertFalse(g.showClusters);
	assertFalse(g.showPoints);
	CV.setVisibleLines(g, true, false);
	assertTrue(g.showRNG);
	CV.setBackgroundWhite(g, true);
	CV.setMouseClickBehavior(g, true, false, true);
	assertTrue(g.enableClick);
	assertFalse(g.enableLegendClick);
	CV.setModeDensity(g);
	assertTrue(g.plot.dg instanceof DensityPlot);
	CV.setModeContour(g);
	assertTrue(g.plot.dg instanceof ContourPlot);
	CV.setModeNormal(g);
	assertSame(g, g.plot.dg);
	CV.setClass(g, 0);
	assertEquals(0, g.selectedClass);
    }

    @Test
    public void hideOutliersClearsWhatShowOutliersFlagged() {
	KMeans km = CV.createKMeans(new float[][] { {0f,0f}, {0.1f,0f}, {0f,0.1f}, {3f,3f}, {9f,9f}, {9.1f,9f}, {9f,9.1f}, {12f,12f} },
				    new String[] {"x", "y"}, 2);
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
    public void setExamplesFilesTheNewPointsByTheCentroids() {
	KMeans km = clustered(4);
	float[][] newer = { DATA[6], DATA[4], DATA[2], DATA[0], DATA[1], {9.2f,1.1f,4.1f,7.2f} };
	CV.setExamples(km, newer);
	assertEquals(6, km.ndata);
	int[] m = CV.getMembership(km);
	assertEquals(6, m.length);
	assertEquals(m[3], m[4]);
	assertEquals(m[1], m[5]);
	assertEquals(1, km.getClusterSize(m[0]));
	assertEquals(2, km.getClusterSize(m[1]));
	CV.setCentroids(km, new float[][] { DATA[0], DATA[4] }, null);
	assertEquals(2, CV.getNumClusters(km));
	assertEquals(4, CV.getClusterSize(km, km.membership[0]));
    }

    @Test
    public void undoGoesBackOneClustering() {
	DotGraph g = shown(clustered(4));
	assertFalse(CV.canUndo(g));
	g.oldkm = g.km;
	CV.update(g, clustered(3));
	assertTrue(CV.canUndo(g));
	CV.undo(g);
	assertEquals(4, g.km.nclusters);
	assertFalse(CV.canUndo(g));
    }
}
