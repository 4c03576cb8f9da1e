/*
 * Tests the File menu's save and read items on a main window opened on eight rows of four
 * attributes plus a class column, clustered into four. Each test fires an item with Gui.fire while
 * a poll thread from Gui.choose fills in the item's file dialog. It then reads the written file,
 * or reopens it, and compares the result with the focused plot's clustering. Dialogs that a step
 * will show are answered by helper threads started before that step.
 */
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The File menu's saves and their round trips back through the readers.
 */
public class FileMenuTest {

    /**
     * The main window opened before each test, and the plot focused right after opening, which the
     * tests compare against.
     */
    ControlPanel cp;
    DotGraph focus;

    @Before
    public void start() throws Exception {
	cp = new ControlPanel(Gui.file(".csv", "a,b,c,d,class", "1.0,-2.0,3.0,0.5,x", "1.1,-2.1,2.9,0.4,x",
				       "5.0,6.0,-1.0,2.0,y", "5.2,6.1,-1.1,2.2,y", "9.0,1.0,4.0,-7.0,x",
				       "9.1,1.2,4.2,-7.1,y", "3.0,8.0,6.0,3.0,x", "3.1,8.2,6.1,3.2,y"), "", ControlPanel.THREE);
	// Four clusters fix the four lines of the membership file and the four centroid lines of the
	// plot export.
	cp.initialclusters = 4;
	// These helpers answer the attribute dialog and the clustering monitor that open shows.
	Gui.answer("OK");
	Gui.answer("Done");
	cp.open();
	focus = ControlPanel.getCurrentFocus();
    }

    @After
    public void close() {
	// Every window goes, the main window included, so each test starts from a freshly built one.
	Gui.closeAll();
    }

    /** Fires item with path chosen in its file dialog; returns the new focus's k-means. */
    KMeans fire(java.awt.MenuItem item, String path) {
	// The chooser thread must already be polling when the item's handler shows its file dialog.
	Gui.choose(path);
	Gui.fire(item);
	// A save leaves the focus unchanged, so the old k-means comes back; a read or open returns the
	// new plot's.
	return ControlPanel.getCurrentFocus().km;
    }

    /**
     * Values pass through text files, so each row is matched within 1e-5 rather than exactly.
     */
    static void assertSameRows(KMeans expected, KMeans actual) {
	assertEquals(expected.ndata, actual.ndata);
	for (int i = 0; i < expected.ndata; i++)
	    assertArrayEquals(expected.example.getData(i), actual.example.getData(i), 1e-5f);
    }

    @Test
    public void saveCentroidsOfTwoClustersThenReadThemBack() throws Exception {
	ControlPanel.numClusters.setText("2");
	// Answers the monitor of the two-cluster run that Cluster starts.
	Gui.answer("Done");
	Gui.fire(cp.cluster);
	KMeans km = ControlPanel.getCurrentFocus().km;
	String file = Gui.file(".cen");
	fire(cp.savecentroids, file);
	// Refocuses the original plot through the Windows menu, so the centroids are read back onto
	// the same data.
	for (int i = 0; i < ControlPanel.windows.getItemCount(); i++)
	    if (ControlPanel.windows.getItem(i).getLabel().equals(focus.plotName)) Gui.fire(ControlPanel.windows.getItem(i));
	assertSame(focus, ControlPanel.getCurrentFocus());
	KMeans back = fire(cp.readcentroids, file);
	assertNotSame(km, back);
	assertEquals(2, back.nclusters);
	assertArrayEquals(km.getClusterNames(), back.getClusterNames());
	for (int c = 0; c < 2; c++) assertArrayEquals(km.centroids[c], back.centroids[c], 1e-5f);
	// Equal membership shows the read-back centroids reassign every point as before.
	assertArrayEquals(km.membership, back.membership);
    }

    @Test
    public void saveExamplesThenReadThemBackWithNamedAttributes() throws Exception {
	String file = Gui.file(".csv");
	fire(cp.savepoints, file);
	int plots = ControlPanel.allPlots.size();
	// Answers the attribute dialog that reading the points shows.
	Gui.answer("OK");
	assertSameRows(focus.km, fire(cp.readpoints, file));
	assertEquals(plots + 1, ControlPanel.allPlots.size());
	// A non-numeric value in the data rows must show an error and add no plot.
	fire(cp.readpoints, Gui.file(".dat", "2 4", "1 2 3 4", "1 2 x 4"));
	assertNotNull(Gui.frame("Error"));
	assertEquals(plots + 1, ControlPanel.allPlots.size());
    }

    @Test
    public void saveSparseExamplesKeepsNegativeValues() throws Exception {
	String file = Gui.file(".sp");
	fire(cp.savesparse, file);
	// Opening the sparse file runs a clustering whose monitor this answers.
	Gui.answer("Done");
	KMeans back = fire(cp.open, file);
	assertNotSame(focus.km, back);
	assertSameRows(focus.km, back);
    }

    @Test
    public void saveMembershipListsEachClustersPoints() throws Exception {
	String file = Gui.file(".mem");
	fire(cp.savemembers, file);
	List<String> lines = Files.readAllLines(Paths.get(file));
	assertEquals(4, lines.size());
	int count = 0;
	for (int c = 0; c < 4; c++)
	    for (String p : lines.get(c).split(",")) {
		// An empty cluster's line splits to one empty string, which is skipped.
		if (p.isEmpty()) continue;
		assertEquals(c, focus.km.membership[Integer.parseInt(p)]);
		count++;
	    }
	// Each of the eight points appears exactly once across the four lines.
	assertEquals(8, count);
    }

    @Test
    public void exportPlotWritesCentroidsThenPoints() throws Exception {
	String file = Gui.file(".plot");
	fire(cp.saveplot, file);
	List<String> lines = Files.readAllLines(Paths.get(file));
	assertEquals(focus.km.centroids.length + 8, lines.size());
	assertTrue(lines.get(0).endsWith(",Centroid," + focus.km.getClusterNames()[0]));
	assertTrue(lines.get(4 + 7).endsWith("," + focus.km.getClusterNames()[focus.km.membership[7]]));
    }

    @Test
    public void saveTextDescriptionDescribesThePlot() throws Exception {
	String file = Gui.file(".txt");
	fire(cp.save, file);
	String text = new String(Files.readAllBytes(Paths.get(file)));
	assertTrue(text.contains(focus.plotName + "\n Number of points = 8\n Attribute Means: \n  a: "));
    }

    @Test
    public void saveJavaObjectThenOpenItKeepsItsNames() throws Exception {
	String file = Gui.file(".obj");
	fire(cp.saveobject, file);
	KMeans back = fire(cp.open, file);
	assertNotSame(focus.km, back);
	assertSameRows(focus.km, back);
	assertArrayEquals(new String[] {"a", "b", "c", "d"}, back.attribNames);
	assertArrayEquals(new String[] {"class"}, back.classNames);
	// The Colors choice gains the reopened class column as its fourth item.
	assertEquals(4, ControlPanel.colorType.getItemCount());
	assertEquals("class", ControlPanel.colorType.getItem(3));
	Gui.fire(ClusterNaming.methodNames[0]);
	assertTrue(back.getClusterNames()[0].matches("[abcd],[abcd],[abcd]"));
    }

    @Test
    public void printAsksForAPrintJobAndDrawsThePlotOnIt() throws Exception {
	// The Print item shows a Message dialog; this thread disposes it, and must finish within five
	// seconds.
	Thread asked = Gui.poll(w -> {
	    if (!(w instanceof Dialog) || !w.isShowing() || !"Message".equals(((Dialog)w).getTitle())) return false;
	    w.dispose();
	    return true;
	});
	Gui.fire(cp.print);
	asked.join(5000);
	assertFalse("no print dialog was shown", asked.isAlive());
	final BufferedImage page = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
	final boolean[] ended = {false};
	// Fills the page with the graphics' default colour, white, as the (0, 0) check expects.
	page.getGraphics().fillRect(0, 0, 600, 600);
	focus.print(new PrintJob() {
		public Graphics getGraphics() { return page.getGraphics(); }
		public java.awt.Dimension getPageDimension() { return new java.awt.Dimension(600, 600); }
		public int getPageResolution() { return 72; }
		public boolean lastPageFirst() { return false; }
		public void end() { ended[0] = true; }
	    }, "Cluster Visualization");
	assertTrue(ended[0]);
	// The plot drew black at (1, 1) but left the corner pixel white.
	assertEquals(0, page.getRGB(1, 1) & 0xffffff);
	assertEquals(0xffffff, page.getRGB(0, 0) & 0xffffff);
    }

    @Test
    public void exitClosesEveryWindow() throws Exception {
	Gui.fire(cp.exit);
	assertFalse(cp.isDisplayable());
	assertFalse(focus.getFrame().isDisplayable());
    }

    @Test
    public void readCentroidsOfAFileThatHoldsNoneShowsTheErrorAndNoPlot() throws Exception {
	int plots = ControlPanel.allPlots.size();
	// A file with no centroid data must show an error and leave the plot count unchanged.
	fire(cp.readcentroids, Gui.file(".txt", "no centroids", "in here"));
	assertNotNull(Gui.frame("Error"));
	assertEquals(plots, ControlPanel.allPlots.size());
    }
}
