/*
 * Tests for loading data into the main window. Each test opens a fresh window, either empty as
 * File > Open finds it or built straight from a data file and class file. It queues file choices
 * and dialog answers, fires a File menu item and checks the k-means of the focused plot: attribute
 * names, row values, class values and cluster setup. The files are written on the fly in comma,
 * plain, dense, sparse, token, fixed-width and text formats, including document folders. Because
 * the distance, unitize and window settings are static and shared, each test ends by closing all
 * windows and putting them back to their defaults.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Label;
import java.io.File;
import java.io.PrintWriter;
import org.junit.After;
import org.junit.Test;

/**
 * Opening data in the main window: every format, a sample, a class file, the start options, and
 * the reader rules behind them.
 */
public class OpenDataTest {

    /**
     * Runs after every test, because tests change static settings such as the L1 and cosine
     * distances and unitizing; without this the next test would inherit them.
     */
    @After
    public void close() {
	Gui.closeAll();
	ControlPanel.unitize_data = false;
	ControlPanel.metricName = ControlPanel.euclid;
	ControlPanel.KMeansType.select(ControlPanel.euclid);
    }

    /** A main window opened without a file, set to 2 clusters, as File > Open finds it. */
    static ControlPanel empty() {
	ControlPanel cp = new ControlPanel();
	cp.open();
	// Two clusters keeps the small test files clusterable.
	ControlPanel.numClusters.setText("2");
	return cp;
    }

    /** File > Open Data File of file, the monitor closed when done; returns the focused k-means. */
    static KMeans open(ControlPanel cp, String file) {
	// The file choice and the "Done" answer are queued before the menu item fires, so the dialogs
	// find their replies waiting.
	Gui.choose(file);
	Gui.answer("Done");
	Gui.fire(cp.open);
	return ControlPanel.getCurrentFocus().km;
    }

    static String comma() throws Exception {
	return Gui.file(".csv", "a,b,class,c", "1.0,2.0,x,0.5", "1.1,2.1,x,0.4", "5.0,6.0,y,2.0", "5.2,6.1,y,2.2",
			"9.0,1.0,x,7.0", "9.1,1.2,y,7.1", "3.0,8.0,x,3.0", "3.1,8.2,y,3.2");
    }

    /**
     * The first three fields and the odd ones after them are 10 wide, the even ones after index 2
     * are 20 wide; for (0,0,2,0,1,2,4), fields 4 and 6 get 20 characters each.
     */
    static String fixed(int... row) {
	String s = "";
	for (int i = 0; i < row.length; i++) s += String.format(i > 2 && i % 2 == 0 ? "%20s" : "%10s", row[i]);
	return s;
    }

    @Test
    public void openDataFileShowsAPlotOfEachFormat() throws Exception {
	ControlPanel cp = empty();
	Gui.answer("OK");
	KMeans km = open(cp, comma());
	assertArrayEquals(new String[] {"a", "b", "c"}, km.attribNames);
	// The class column is taken out of the attributes, leaving a, b and c with "class" as the
	// class name.
	assertEquals("class", km.classNames[0]);
	assertEquals(8, km.ndata);
	km = open(cp, Gui.file(".txt", "x,1,2,3", "x,1,2,4", "y,7,8,9", "y,7,9,9", "x,1,3,3"));
	assertEquals(5, km.ndata);
	// The leading field of each line is the class, so three attributes remain.
	assertEquals(3, km.input_length);
	assertArrayEquals(new String[] {"x", "y"}, km.classValues[0]);
	km = open(cp, Gui.file(".dat", "4 3", "1 2 3", "1 2 4", "7 8 9", "7 9 9"));
	assertArrayEquals(new float[] {1, 2, 4}, km.example.getData(1), 0);
	// Read as 4 rows of 3 columns, each row a count followed by index–value pairs; row 3 has
	// (0,3.0) and (1,1.0), giving {3,1,0}.
	km = open(cp, Gui.file(".sp", "%w0,w1,w2", "4 3 2 0 1.0 2 4.0 1 1 2.5 1 2 1.0 2 0 3.0 1 1.0"));
	assertArrayEquals(new String[] {"w0", "w1", "w2"}, km.attribNames);
	assertArrayEquals(new float[] {3, 1, 0}, km.example.getData(3), 0);
	// Each row lists index:value pairs, so row 0 with 0:1.5 and 2:3 becomes {1.5,0,3}.
	km = open(cp, Gui.file(".tk", "+w0,w1,w2", "5 3 ", "7,0:1.5,2:3", "9,1:2", "4,0:1", "3,2:2.5", "2,0:1,1:1"));
	assertArrayEquals(new String[] {"w0", "w1", "w2"}, km.attribNames);
	assertArrayEquals(new float[] {1.5f, 0, 3}, km.example.getData(0), 0);
	// The fixed-width reader asks a question, answered with 4.
	Gui.answer("OK", "4");
	km = open(cp, Gui.file(".fw", fixed(0, 0, 2, 0, 1, 2, 4) + fixed(0, 1, 1, 1, 2) + fixed(0, 2, 1, 2, 1)
				 + fixed(0, 3, 2, 0, 3, 1, 1)));
	assertEquals(4, km.ndata);
	assertEquals(4f, km.example.getData(0)[2], 0);
	assertEquals(1f, km.example.getData(3)[1], 0);
    }

    @Test
    public void openSampleReadsThatManyRowsAndTooManyShowsAnError() throws Exception {
	ControlPanel cp = empty();
	String file = comma();
	Gui.choose(file);
	// The sample size dialog gets 5, and a second "OK" is queued only after that answer thread has
	// run.
	Thread t = Gui.answer("OK", "5");
	Gui.after(t, "OK");
	Gui.answer("Done");
	Gui.fire(cp.opensample);
	assertEquals(5, ControlPanel.getCurrentFocus().km.ndata);
	Gui.choose(file);
	t = Gui.answer("OK", "100");
	Gui.after(t, "OK");
	Gui.fire(cp.opensample);
	// Asking for 100 rows from an 8-row file shows an error, and the earlier 5-row plot keeps the
	// focus.
	assertTrue(text(Gui.frame("Error")).startsWith("Sample size: 100 greater"));
	assertEquals(5, ControlPanel.getCurrentFocus().km.ndata);
    }

    /**
     * The error window's first component is the label holding the message.
     */
    static String text(Frame f) {
	return ((Label)f.getComponent(0)).getText();
    }

    @Test
    public void openClassFileFromTheFileMenuAddsItsClasses() throws Exception {
	ControlPanel cp = empty();
	boolean inMenu = false;
	for (int i = 0; i < cp.file.getItemCount(); i++) inMenu |= cp.file.getItem(i) == cp.classmenuitem;
	assertTrue(inMenu);
	open(cp, Gui.file(".dat", "4 3", "1 2 3", "1 2 4", "7 8 9", "7 9 9"));
	Gui.choose(Gui.file(".cls", "color,size", "red,big", "red,small", "blue,big", "blue,big"));
	Gui.answer("Done");
	Gui.fire(cp.classmenuitem);
	KMeans km = ControlPanel.getCurrentFocus().km;
	assertArrayEquals(new String[] {"color", "size"}, km.classNames);
	// Row 2 is "blue,big", the second colour value, so its first class is 1.
	assertEquals(1, km.classes[2][0]);
	// The colouring menu has five entries once the two class columns are added.
	assertEquals(5, ControlPanel.colorType.getItemCount());
    }

    @Test
    public void aMissingOrBrokenFileShowsTheErrorWindow() throws Exception {
	// A missing file given at start-up shows the error window instead of a plot.
	new ControlPanel("/nonexistent/data.csv", "", ControlPanel.THREE).open();
	assertTrue(text(Gui.frame("Error")).startsWith("Illegal input data file"));
	Gui.closeAll();
	ControlPanel cp = empty();
	KMeans km = open(cp, Gui.file(".dat", "4 3", "1 2 3", "1 2 4", "7 8 9", "7 9 9"));
	// The word "two" breaks the number parse, so the error window opens and the previous k-means
	// stays focused.
	Gui.choose(Gui.file(".dat", "4 3", "1 2 3", "1 two 4", "7 8 9", "7 9 9"));
	Gui.fire(cp.open);
	assertNotNull(Gui.frame("Error"));
	assertSame(km, ControlPanel.getCurrentFocus().km);
    }

    @Test
    public void startOptionsTakeEffect() throws Exception {
	String data = Gui.file(".txt", "x,1,2,3", "x,1,2,4", "y,7,8,9", "y,7,9,9", "x,1,3,3", "y,8,8,8");
	ControlPanel cp = new ControlPanel(data, Gui.file(".cls", "kind", "p", "p", "q", "q", "p", "q"), ControlPanel.THREE);
	// Overrides the cluster count used when the window opens on a file, so 3 clusters appear.
	cp.initialclusters = 3;
	Gui.answer("Done");
	cp.open();
	KMeans km = ControlPanel.getCurrentFocus().km;
	assertEquals(3, km.nclusters);
	assertArrayEquals(new String[] {"kind"}, km.classNames);
	cp = new ControlPanel(data, "", ControlPanel.THREE);
	cp.centroidsFile = Gui.file(".cen", "low,1,2,3", "high,7,8,9");
	ControlPanel.KMeansType.select(ControlPanel.l1);
	// Both the menu selection and the static distance name are set, and the L1 k-means is what the
	// test then expects.
	ControlPanel.metricName = ControlPanel.l1;
	cp.open();
	km = ControlPanel.getCurrentFocus().km;
	assertTrue(km instanceof L1KMeans);
	assertArrayEquals(new float[] {7, 8, 9}, km.centroids[1], 0);
	// Under L1, rows 1,2,3, 1,2,4 and 1,3,3 are nearest "low" and the rest are nearest "high".
	assertArrayEquals(new int[] {0, 0, 1, 1, 0, 1}, km.membership);
	// Row 0 has pairs (0,3) and (1,4); unitized with length 5 this becomes {0.6,0.8,0}.
	String sparse = Gui.file(".sp", "%w0,w1,w2", "3 3 2 0 3 1 4 1 2 2 2 0 1 1 1 ");
	File dir = new File(sparse + ".docs");
	dir.mkdir();
	new PrintWriter(new File(dir, "0")).append("the first document").close();
	cp = new ControlPanel(sparse, "", ControlPanel.THREE);
	cp.initialclusters = 2;
	ControlPanel.KMeansType.select(ControlPanel.cos);
	ControlPanel.metricName = ControlPanel.cos;
	ControlPanel.unitize_data = true;
	Gui.answer("Done");
	cp.open();
	// With the text folder set, charting the brushed point 0 opens a window titled with that
	// document's path.
	ControlPanel.textDir = dir.getPath();
	DotGraph g = ControlPanel.getCurrentFocus();
	km = g.km;
	assertTrue(km instanceof CosKMeans);
	assertArrayEquals(new float[] {0.6f, 0.8f, 0}, km.example.getData(0), 1e-6f);
	g.brushedPoints.addElement(0);
	Gui.fire(cp.chart3);
	assertNotNull(Gui.frame(dir.getPath() + "/0"));
    }

    @Test
    public void commaReaderKeepsColumnsRightWhenAColumnLeftOfTheClassIsUnticked() throws Exception {
	ControlPanel cp = empty();
	// Column a, left of the class, is unticked; rows must still line up, so row 3 "5,y,6,3,1"
	// gives {6,3,1} and class y, index 1.
	Gui.untick("a");
	KMeans km = open(cp, Gui.file(".csv", "a,class,b,d,c", "1,x,2,0,5", "1,x,2,1,4", "5,y,6,2,2", "5,y,6,3,1"));
	assertArrayEquals(new String[] {"b", "d", "c"}, km.attribNames);
	assertArrayEquals(new float[] {6, 3, 1}, km.example.getData(3), 0);
	assertArrayEquals(new String[] {"x", "y"}, km.classValues[0]);
	assertEquals(1, km.classes[3][0]);
    }

    @Test
    public void categoryColumnsBecomeOneColumnPerValue() throws Exception {
	String file = Gui.file(".csv", "a,kind,b,class", "1,p,2,x", "1,q,3,x", "7,p,8,y", "7,r,9,y", "1,q,2,x");
	String[] names = {"a", "kind.p", "kind.q", "kind.r", "b"};
	KMeans km = CV.createKMeans(file, 2, false);
	assertArrayEquals(names, km.attribNames);
	// The kind column's values p, q and r each become a 0/1 column; row 3 has r, giving
	// {7,0,0,1,9}.
	assertArrayEquals(new float[] {7, 0, 0, 1, 9}, km.example.getData(3), 0);
	Gui.answer("OK");
	km = open(empty(), file);
	assertArrayEquals(names, km.attribNames);
	assertArrayEquals(new float[] {1, 0, 1, 0, 3}, km.example.getData(1), 0);
    }

    @Test
    public void numericClassIsBinnedAtTheBreakpoints() throws Exception {
	ControlPanel cp = empty();
	Thread t = Gui.answer("OK");
	// The class column is numeric, so the test expects a second dialog and answers it with
	// breakpoints 3, 5 and 7.
	Gui.after(t, "OK", "3", "5", "7");
	KMeans km = open(cp, Gui.file(".csv", "a,b,c,class", "1,1,0,1", "1,2,0,2", "2,1,0,3", "2,2,0,4", "8,8,1,5", "8,9,1,6", "9,8,1,7", "9,9,1,8"));
	int[] bins = new int[8];
	for (int i = 0; i < 8; i++) bins[i] = km.classes[i][0];
	// Values 1 to 8 fall into bins 0,0,1,1,2,2,3,3, and the top bin is labelled ">7.0".
	assertArrayEquals(new int[] {0, 0, 1, 1, 2, 2, 3, 3}, bins);
	assertEquals(">7.0", km.classValues[0][3]);
    }

    @Test
    public void textFileThenTextDirectoryWithIndexAndClassFile() throws Exception {
	String[] lines = new String[20];
	File dir = new File(Gui.file(".d", "").replace(".d", "docs"));
	dir.mkdir();
	// The class file sits beside the folder, named after it with ".classes": header "topic", then
	// "early" for documents 0–9 and "late" for the rest.
	PrintWriter classes = new PrintWriter(dir + ".classes");
	classes.println("topic");
	for (int i = 0; i < 20; i++) {
	    String word = "word" + (char)('a' + i) + " other" + (char)('a' + i);
	    // Every third line gets a third word, which the folder documents do not have.
	    lines[i] = word + (i % 3 == 0 ? " more" + (char)('a' + i) : "");
	    new PrintWriter(new File(dir, "" + i)).append(word).close();
	    classes.println(i < 10 ? "early" : "late");
	}
	classes.close();
	new PrintWriter(new File(dir, "index.txt")).append("0 0").close();
	ControlPanel cp = empty();
	assertEquals(20, open(cp, Gui.file(".txt", lines)).ndata);
	Gui.answer("Yes");
	KMeans km = open(cp, dir.getPath());
	assertEquals(20, km.ndata);
	// Each folder document has two words, so each sparse row holds two positions.
	for (int i = 0; i < 20; i++) assertEquals(2, km.example.getRow(i).positions.length);
	assertArrayEquals(new String[] {"topic"}, km.classNames);
	// Document 15 is "late", the second class value.
	assertEquals(1, km.classes[15][0]);
    }

    @Test
    public void aTextDirectoryIsReadWithoutKeepingItsDocumentsOpen() throws Exception {
	File dir = new File(Gui.file(".d", "").replace(".d", "many"));
	dir.mkdir();
	for (int i = 0; i < 200; i++) new PrintWriter(new File(dir, "" + i)).append("wa" + (char)(97 + i % 20) + " wb" + (char)(97 + i % 15)).close();
	ControlPanel cp = empty();
	// Counts the process's open file descriptors through the Linux /proc folder.
	int before = new File("/proc/self/fd").list().length;
	assertEquals(200, open(cp, dir.getPath()).ndata);
	int after = new File("/proc/self/fd").list().length;
	// Reading 200 documents must not leave most of them open; fewer than 100 new descriptors are
	// allowed.
	assertTrue(before + " open files before, " + after + " after", after < before + 100);
    }

    @Test
    public void legendAndClusterMenuShowTheGeneratedNamesAfterOpenDataFile() throws Exception {
	ControlPanel cp = empty();
	Gui.answer("OK");
	KMeans km = open(cp, comma());
	// The generated cluster names join three of the attribute names with commas.
	assertTrue(km.getClusterNames()[0], km.getClusterNames()[0].matches("[abc],[abc],[abc]"));
	assertArrayEquals(km.getClusterNames(), ControlPanel.getCurrentFocus().colorLegend.classNames);
	assertArrayEquals(km.getClusterNames(), Gui.labels(ControlPanel.subcluster));
    }

    @Test
    public void dataOfTwoAttributesIsNamedByBothAndOpens() throws Exception {
	Gui.answer("Done");
	ControlPanel cp = new ControlPanel(Gui.file(".dat", "4 2", "1 2", "1 3", "8 9", "9 8"), "", ControlPanel.THREE);
	cp.initialclusters = 2;
	cp.open();
	KMeans km = ControlPanel.getCurrentFocus().km;
	String both = km.attribNames[0] + "," + km.attribNames[1], swapped = km.attribNames[1] + "," + km.attribNames[0];
	// With only two attributes, each generated name must be both attribute names in one order or
	// the other.
	for (String name : km.getClusterNames()) assertTrue(name, name.equals(both) || name.equals(swapped));
	assertArrayEquals(km.getClusterNames(), Gui.labels(ControlPanel.subcluster));
    }

    @Test
    public void aTextFileThatKeepsNoWordsShowsTheErrorWindowAndAddsNoPlot() throws Exception {
	ControlPanel cp = empty();
	Gui.choose(Gui.file(".txt", "the red apple fell from the tree in autumn", "a small dog barked at the passing car",
			  "rain came down over the quiet town", "she sang a song to the sleeping child",
			  "old ships sail slowly into the harbor", "bright stars shine above the dark hills",
			  "he wrote a letter to his brother", "cold wind blew across the empty field"));
	Gui.fire(cp.open);
	// The test expects this file to end in the centroid error and leave no plot in focus.
	assertTrue(text(Gui.frame("Error")).startsWith("Illegal cluster centroids"));
	assertNull(ControlPanel.getCurrentFocus());
    }
}
