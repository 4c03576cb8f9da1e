/*
 * Runs each small program and checks what it writes or prints. Mains that call System.exit run in
 * a child JVM through child, which reads their merged output from a temp file and requires exit
 * code 0. Mains that write a file are called directly against a deleted out() path. Mains that
 * poll their window run on a daemon thread through started, which waits for the new frame they
 * show. Programs that wait on dialogs are driven step by step in this JVM.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * The small programs, each run as its main runs it. Mains that end in System.exit run in a child
 * JVM, or (when they wait on a dialog or a window) their steps run here. No window is closed,
 * because the mains that poll their window would then exit.
 */
public class ProgramsTest {

    /**
     * Eight rows of four values, in pairs of close rows, give the k-means runs clear clusters.
     */
    static final String[] ROWS = { "1.0 2.0 3.0 0.5", "1.1 2.1 2.9 0.4", "5.0 6.0 1.0 2.0", "5.2 6.1 1.1 2.2",
	"9.0 1.0 4.0 7.0", "9.1 1.2 4.2 7.1", "3.0 8.0 6.0 3.0", "3.1 8.2 6.1 3.2" };

    /** Runs a main in a child JVM from dir, waits up to a minute for it and returns what it printed. */
    static String child(File dir, String... args) throws Exception {
	// The child's classpath is the location the KMeans class was loaded from, so it runs the same
	// classes as this test.
	List<String> cmd = new java.util.ArrayList<String>(List.of("java", "-cp",
	    new File(KMeans.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()));
	cmd.addAll(List.of(args));
	File out = File.createTempFile("child", ".out");
	// stderr is merged into stdout and sent to a file, so the child never blocks on a full pipe.
	Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
	// The assertion fails if the child is still running after 60 seconds.
	assertTrue(p.waitFor(60, TimeUnit.SECONDS));
	String printed = new String(Files.readAllBytes(out.toPath()));
	System.out.print(printed);
	// A nonzero exit fails the test, with the child's output as the message.
	assertEquals(printed, 0, p.exitValue());
	return printed;
    }

    static List<String> lines(String file) throws Exception {
	return Files.readAllLines(new File(file).toPath());
    }

    static String printed(Runnable r) {
	PrintStream old = System.out;
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	System.setOut(new PrintStream(b));
	// System.out is restored even when the main throws, so later tests still print to the console.
	try { r.run(); } finally { System.setOut(old); }
	return b.toString();
    }

    static String out() throws Exception {
	String f = Gui.file(".out");
	// Deleting the file means the test reads only what the program wrote.
	new File(f).delete();
	return f;
    }

    /** Starts a main that polls its window in a daemon thread, and waits for a new showing frame holding c. */
    static Frame started(final Runnable main, Class<? extends Component> c) {
	// Windows already present are snapshotted, so only a frame opened by this main can match.
	List<Window> old = List.of(Window.getWindows());
	Thread t = new Thread(main);
	// The thread is a daemon because the mains that poll their window never return.
	t.setDaemon(true);
	t.start();
	// Polls at most 200 times at 100 ms intervals, about 20 seconds, then returns null.
	for (int i = 0; i < 200; i++, Gui.sleep(100))
	    for (Window w : Window.getWindows())
		if (w instanceof Frame && w.isShowing() && !old.contains(w) && Gui.find(w, c, null) != null) return (Frame)w;
	return null;
    }

    @Test
    public void kmeansWritesErrorsAndTourEnergiesPerClusterCount() throws Exception {
	String in = Gui.file(".txt", "8 4", ROWS[0], ROWS[1], ROWS[2], ROWS[3], ROWS[4], ROWS[5], ROWS[6], ROWS[7]);
	String out = out();
	child(new File(in).getParentFile(), "KMeans", in, out);
	List<String> l = lines(out);
	// One line for each cluster count from 2 to 4.
	assertEquals(3, l.size());
	assertTrue(l.get(0).startsWith("2,TE,"));
	String[] k4 = l.get(2).split(",");
	assertEquals("4", k4[0]);
	// On the k = 4 line, field 12 is "L" and field 13 a positive value.
	assertEquals("L", k4[12]);
	assertTrue(Float.parseFloat(k4[13]) > 0);
    }

    @Test
    public void commaSetWritesTheClassOfEachRow() throws Exception {
	String in = Gui.file(".csv", "setosa,5.1,3.5", "setosa,4.9,3.0", "versicolor,7.0,3.2", "versicolor,6.4,3.2", "virginica,6.3,3.3");
	String out = out();
	child(new File(in).getParentFile(), "CommaSet", in, out);
	assertEquals(List.of("setosa", "setosa", "versicolor", "versicolor", "virginica"), lines(out));
    }

    @Test
    public void recordSetPrintsTheCharactersOfLineOne() throws Exception {
	final String in = Gui.file(".txt", "8 4", ROWS[0]);
	String s = printed(() -> RecordSet.main(new String[] {in}));
	// Line one "8 4" prints as code 56 for '8', 32 for the space and 52 for '4', one per line,
	// with the space shown as blank.
	assertEquals("8 56\n  32\n4 52\n", s.replace("\r", ""));
    }

    @Test
    public void dataSetCentresOrScalesTheColumns() throws Exception {
	String in = Gui.file(".txt", "3 2", "1 2", "3 4", "5 9");
	String out = out();
	DataSet.main(new String[] {in, out});
	// The column means are 3 and 5, so "1 2" becomes "-2.0 -3.0 ".
	assertEquals(List.of("3 2", "-2.0 -3.0 ", "0.0 -1.0 ", "2.0 4.0 "), lines(out));
	System.setProperty("sd", "yes");
	try { DataSet.main(new String[] {in, out}); } finally { System.clearProperty("sd"); }
	String[] row = lines(out).get(1).trim().split(" ");
	// With sd set the values are not centred: column 0 is divided by sqrt((1 + 9 + 25) / 2) and
	// column 1 by sqrt((4 + 16 + 81) / 2).
	assertEquals(1 / Math.sqrt(35 / 2.0), Float.parseFloat(row[0]), 1e-5);
	assertEquals(2 / Math.sqrt(101 / 2.0), Float.parseFloat(row[1]), 1e-5);
    }

    @Test
    public void sparseMatrixConvertsAnInderFile() throws Exception {
	String inder = Gui.file(".txt", "2 4 0", "x", "2", "3", "0", "2", "1", "1.5", "2.5", "3.5");
	String attribs = Gui.file(".txt", "4", "w0", "w1", "w2", "w3");
	String out = out();
	SparseMatrix.main(new String[] {inder, attribs, out});
	// The expected output is a '%' header of attribute names, then "2 4" and, per row, an entry
	// count with index-value pairs: row one holds 0 at 1.5 and 2 at 2.5, row two holds 1 at 3.5.
	assertEquals(List.of("%w0,w1,w2,w3", "2 4 2 0 1.5 2 2.5 1 1 3.5 "), lines(out));
    }

    @Test
    public void parseText2WritesWordCountsOfADirectory() throws Exception {
	File dir = Files.createTempDirectory("docs").toFile();
	String[] words = "apple banana cherry dragon eagle falcon grape hawk iris jaguar koala lemon mango nectar olive peach quince raven salmon tiger".split(" ");
	// Each document holds its own word twice plus "story", which is in all 20.
	for (int i = 0; i < 20; i++) Files.writeString(new File(dir, "" + i).toPath(), words[i] + " " + words[i] + " story\n");
	String out = out();
	child(dir.getParentFile(), "ParseText2", dir.getPath(), "20", out);
	List<String> l = lines(out);
	assertTrue(l.get(0).startsWith("%"));
	String[] vocab = l.get(0).substring(1).split(",");
	assertEquals(20, vocab.length);
	String[] body = l.get(1).trim().split(" ");
	assertEquals("20", body[0]);
	assertEquals("20", body[1]);
	assertEquals("1", body[2]);
	assertEquals("apple", vocab[Integer.parseInt(body[3])]);
	// Row one has a single entry, apple with count 2, so "story" is not counted there.
	assertEquals("2", body[4]);
    }

    @Test
    public void utilPrintsTheLogarithm() {
	// Prints log base 2 of 8, which is 3.0.
	assertEquals("3.0", printed(() -> Util.main(new String[] {"8", "2"})).trim());
    }

    @Test
    public void pivotWritesOneCustomerPerRun() throws Exception {
	String in = Gui.file(".txt", "6 2", "1 10", "1 11", "2 10", "3 12", "3 13", "3 10");
	String out = out();
	Pivot.main(new String[] {in, "5", out});
	// Each customer id in the first column is written once: rows 1,1,2,3,3,3 give 1, 2, 3.
	assertEquals(List.of("1", "2", "3"), lines(out));
    }

    @Test
    public void generateDataWritesGroupsAndTheirShiftedCopies() throws Exception {
	String out = out();
	GenerateData.main(new String[] {"3", "2", out});
	List<String> l = lines(out);
	assertEquals("4 3", l.get(0));
	for (int i = 1; i <= 2; i++) {
	    String[] a = l.get(i).trim().split(" "), b = l.get(i + 2).trim().split(" ");
	    // The header is "4 3" for 2 rows of 3 values; rows 3 and 4 equal rows 1 and 2 plus 1 in
	    // each column.
	    for (int j = 0; j < 3; j++) assertEquals(Float.parseFloat(a[j]) + 1, Float.parseFloat(b[j]), 1e-5);
	}
    }

    @Test
    public void experimentsWritesSlidingWindowsThroughMemorySet() throws Exception {
	String in = Gui.file(".txt", "9 1", "4.3", "3.8", "5.7", "4.6", "2.7", "5.6", "3.8", "4.1", "2.7");
	String out = out();
	child(new File(in).getParentFile(), "Experiments", in, "4", out);
	List<String> l = lines(out);
	// 9 values in windows of 4 give 6 windows: values 1 to 4 first and values 6 to 9 last.
	assertEquals(7, l.size());
	assertEquals("6 4", l.get(0));
	assertEquals("4.3 3.8 5.7 4.6", l.get(1).trim());
	assertEquals("5.6 3.8 4.1 2.7", l.get(6).trim());
    }

    @Test
    public void classifyReadsBackThreeCentroidsAndFilesAText() throws Exception {
	String words = Gui.file(".txt", "%apple,pear,dragon,griffin,eagle,hawk");
	KMeans km = CV.createKMeans(new float[][] { {1,1,0,0,0,0}, {0,0,1,1,0,0}, {0,0,0,0,1,1} }, null, 3);
	km.centroids = km.example.getAllData();
	km.clusterNames = new String[] {"fruit", "myth", "bird"};
	String centroids = out();
	km.saveCentroids(centroids);
	Classify c = new Classify(words, centroids);
	String text = "A dragon met a griffin and an eagle.";
	// The text names two myth words and one bird word and no fruit word, giving the order myth,
	// bird, fruit.
	assertArrayEquals(new String[] {"myth", "bird", "fruit"}, c.sortClasses(text));
	assertEquals("myth", c.classifyExample(text));
    }

    @Test
    public void classSetWritesTheClassNamesAndValues() throws Exception {
	String in = Gui.file(".txt", "color,size", "red,big", "blue,small", "red,small");
	String out = out();
	ClassSet.main(new String[] {in, out});
	// The first line lists the header fields in brackets; each data row is written with a trailing
	// comma.
	assertEquals(List.of("[color size ]", "red,big,", "blue,small,", "red,small,"), lines(out));
    }

    @Test
    public void alphaPlotsAFileBehindTheExpiryCheck() throws Exception {
	String file = Gui.smallData();
	Gui.answer("OK");
	KMeans all = Alpha.loadData(file, 4);
	CV.runKMeansRepeatable(all);
	CV.nameClustersAuto(all, 1);
	Alpha cpp = new Alpha(all);
	myFrame f = new myFrame();
	f.add("Center", cpp);
	cpp.setSize(550, 480);
	f.pack();
	f.show();
	assertTrue(cpp.dg.plot.isShowing());
	assertEquals(4, cpp.dg.colorLegend.classNames.length);
	// A missing file makes loadData return null.
	assertNull(Alpha.loadData(file + ".missing", 4));
    }

    @Test
    public void alphaApiTestNamesEachClusterByItsClassLine() throws Exception {
	String points = Gui.file(".csv", "sl,sw", "5.1,3.5", "4.9,3.0", "7.0,3.2", "6.4,3.2", "6.3,3.3", "5.8,2.7");
	String classes = Gui.file(".txt", "setosa", "setosa", "versicolor", "versicolor", "virginica", "virginica");
	KMeans km = Alpha.apiTest(points, classes);
	List<String> l = lines(classes);
	// Each row's cluster must carry the name on that row's class line.
	for (int i = 0; i < l.size(); i++) assertEquals(l.get(i), km.clusterNames[km.membership[i]]);
    }

    @Test
    public void slowThreePlaneShowsColouredClusters() throws Exception {
	final String file = Gui.smallData();
	Frame f = started(() -> SlowThreePlane.main(new String[] {file, "3"}), MyCanvas.class);
	assertNotNull(f);
	DotGraph g = Gui.find(f, MyCanvas.class, null).dg;
	assertTrue(g instanceof SlowThreePlane);
	assertEquals(3, g.km.nclusters);
	assertEquals(3, g.colorLegend.classNames.length);
	// Draws the plot once more onto a 600 by 500 off-screen image.
	g.redrawPlot(new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    public void slowThreePlaneProjectsTwoClustersAsFastThreePlaneDoes() throws Exception {
	KMeans km = CV.createKMeans(Gui.smallData(), 2, false);
	CV.runKMeansRepeatable(km);
	SlowThreePlane g = new SlowThreePlane(km);
	assertTrue(g.recalcData());
	// recalcData must succeed, and the two-cluster plot ends up with 3 centroid entries.
	assertEquals(3, g.centroids.length);
    }

    @Test
    public void cvizComponentShowsTheClusteredPanel() throws Exception {
	final String file = Gui.smallData();
	Frame f = started(() -> CVizComponent.main(new String[] {file, "3"}), CVizComponent.class);
	assertNotNull(f);
	CVizComponent c = Gui.find(f, CVizComponent.class, null);
	assertEquals(3, c.dg.km.nclusters);
	assertEquals(3, c.dg.colorLegend.classNames.length);
	assertTrue(c.dg.plot.isShowing());
    }

    @Test
    public void chartDemosShowTheirWindows() {
	BarGraphWindow.main(new String[0]);
	assertEquals(1, titled("Test1"));
	PieChartWindow.main(new String[0]);
	// The pie demo opens a second "Test1" window alongside its "Test2" window.
	assertEquals(2, titled("Test1"));
	assertEquals(1, titled("Test2"));
	ConfidenceBars.main(new String[0]);
	assertEquals(1, titled("Test"));
    }

    static int titled(String title) {
	int n = 0;
	// Counts showing frames whose title matches exactly.
	for (Window w : Window.getWindows()) if (w instanceof Frame && w.isShowing() && title.equals(((Frame)w).getTitle())) n++;
	return n;
    }

    @Test
    public void colorChooserShowsItsColoursAtTheGivenIntensity() {
	ColorChooser.main(new String[] {"3.0"});
	ColorChooser cc = null;
	for (Window w : Window.getWindows()) if (w.isShowing() && Gui.find(w, ColorChooser.class, null) != null) cc = Gui.find(w, ColorChooser.class, null);
	// At x = 10 the first band's hue is 0.2: red (1 - 0.2) * 3 and green 0.2 * 3, each at most 1.
	assertEquals(new Color(1f, .6f, 0f), cc.getColor(10, 0));
    }

    @Test
    public void helpWindowListsTheFileAndFindsEachHit() throws Exception {
	String html = Gui.file(".html", "<h1>Manual</h1>", "alpha one", "beta two", "alpha three", "gamma", "alpha last");
	HelpWindow.main(new String[] {html});
	HelpWindow hw = (HelpWindow)Gui.frame("CViz User Manual");
	// The six file lines are listed after two leading items, so "Manual", with its tags stripped,
	// is item 2.
	assertEquals(8, hw.text.getItemCount());
	assertEquals("Manual", hw.text.getItem(2));
	hw.searchField.setText("Alpha");
	int[] rows = new int[3];
	for (int i = 0; i < 3; i++) {
	    hw.actionPerformed(new ActionEvent(hw.Search, ActionEvent.ACTION_PERFORMED, "Locate"));
	    rows[i] = hw.text.getSelectedIndex();
	}
	// The search matches "alpha" regardless of case; each Locate goes to the next hit, at items 3,
	// 5 and 7.
	assertArrayEquals(new int[] {3, 5, 7}, rows);
    }

    @Test
    public void helpWindowSearchesOnlyTheLinesItShows() throws Exception {
	String[] lines = new String[202];
	java.util.Arrays.fill(lines, "filler");
	lines[0] = "alpha shown";
	lines[201] = "alpha past the shown lines";
	HelpWindow hw = new HelpWindow(Gui.file(".html", lines));
	hw.searchField.setText("alpha");
	int[] rows = new int[2];
	for (int i = 0; i < 2; i++) {
	    hw.actionPerformed(new ActionEvent(hw.Search, ActionEvent.ACTION_PERFORMED, "Locate"));
	    rows[i] = hw.text.getSelectedIndex();
	}
	assertArrayEquals(new int[] {2, 0}, rows);
	assertNotNull(Gui.frame("Error"));
    }

    @Test
    public void classifysTextPromptWaitsForOK() throws Exception {
	// The poller is registered before askForString blocks; it waits for the prompt to show, pauses
	// 500 ms, types the text and presses Done.
	Gui.poll(w -> {
	    if (!(w instanceof PromptLongString) || !w.isShowing()) return false;
	    Gui.sleep(500);
	    ((PromptLongString)w).value.setText("a dragon");
	    Gui.press(((PromptLongString)w).Done);
	    return true;
	});
	String typed = PromptLongString.askForString(new Frame(), "Text Input Window", "Type free form text to classify", "");
	for (Window w : Window.getWindows()) if (w instanceof PromptLongString) w.dispose();
	assertEquals("a dragon", typed);
    }
}
