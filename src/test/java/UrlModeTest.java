/*
 * Exercises url mode against a LoopbackServer serving a temporary directory. serve writes data,
 * class, centroid and update files there and starts the server on a free port, and stop shuts it
 * down and closes the windows. Each test opens a ControlPanel, the applet or LoadData on base.
 * ProgramsTest.printed collects what the server prints, so tests check which request lines
 * arrived. Update checks run a child JVM whose hosts file sends the update hosts to a second
 * server on port 80.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Url mode, the applet and the update check, against the loopback stand-in server started on a
 * free port; the update hosts are reached through stubs/hosts with the stand-in on port 80.
 */
public class UrlModeTest {
    static File dir;
    static HttpServer server;
    static String base;

    @BeforeClass
    public static void serve() throws Exception {
	dir = Files.createTempDirectory("www").toFile();
	// A header and eight rows in four close pairs, each pair near one row of cents.csv, so the
	// fifth row (index 4) lies by the third centroid.
	String[] rows = {"a,b,c,d", "1.0,2.0,3.0,0.5", "1.1,2.1,2.9,0.4", "5.0,6.0,1.0,2.0",
			 "5.2,6.1,1.1,2.2", "9.0,1.0,4.0,7.0", "9.1,1.2,4.2,7.1", "3.0,8.0,6.0,3.0", "3.1,8.2,6.1,3.2"};
	write("data.csv", rows);
	write("kinds.csv", rows);
	// One label per data row after the header, so rows 0 and 1 share a class and row 2 differs.
	write("kinds.classes", "kind", "p", "p", "q", "q", "r", "r", "s", "s");
	write("cents.csv", "one,1,2,3,0.5", "two,5,6,1,2", "three,9,1,4,7", "four,3,8,6,3");
	write("cviz2/update.date", "latest release", "2001", "10", "30", "08", "31");
	write("cviz2/ctour.jar", "jar bytes");
	// Port 0 lets the system pick a free port, so base is built from the port actually bound.
	server = LoopbackServer.start(dir, 0);
	base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stop() {
	server.stop(0);
	Gui.closeAll();
    }

    static void write(String name, String... lines) throws Exception {
	new File(dir, name).getParentFile().mkdirs();
	Files.write(new File(dir, name).toPath(), java.util.Arrays.asList(lines));
    }

    static int count(String s, String part) {
	// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
	// matches: "xAyA" on "A" gives three pieces, count 2.
	return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Opens the main window on the server's data.csv and cents.csv, as -Durl and -Dcentroids do. */
    static ControlPanel open() {
	ControlPanel cp = new ControlPanel(base, "data.csv", "cents.csv");
	// urlout must be set before open so that saving names has somewhere to send them.
	cp.urlout = base + "names";
	cp.initialclusters = 4;
	cp.open();
	return cp;
    }

    @Test
    public void appletStartOpensAControlPanelOnTheServersData() throws Exception {
	CVizApplet applet = AppletHost.run(new String[] {"url=" + base, "data0=data.csv", "centroids0=cents.csv"});
	applet.numClusters.setText("4");
	Gui.press(Gui.find(applet, java.awt.Button.class, "Start"));
	assertNotNull(Gui.frame("Plot(L) 0: data.csv"));
	DotGraph g = ControlPanel.getCurrentFocus();
	assertEquals(8, g.km.ndata);
	assertEquals(4, g.km.nclusters);
	assertEquals("a", g.km.attribNames[0]);
	// Pressing Start again and draining the event queue must leave the static choice lists at 7
	// and 3 items.
	Gui.press(Gui.find(applet, java.awt.Button.class, "Start"));
	Gui.edt(() -> {});
	assertEquals(7, ControlPanel.plotType.getItemCount());
	assertEquals(3, ControlPanel.KMeansType.getItemCount());
    }

    @Test
    public void controlPanelLoadsDataClassesAndCentroidsOverHttp() throws Exception {
	ControlPanel cp = new ControlPanel(base, "kinds.csv", "cents.csv");
	Gui.answer("Yes");
	String asked = ProgramsTest.printed(() -> cp.open());
	KMeans km = ControlPanel.getCurrentFocus().km;
	assertEquals(8, km.ndata);
	// Four attribute columns, a to d.
	assertEquals(4, km.input_length);
	assertEquals("kind", km.classNames[0]);
	assertEquals(km.classes[0][0], km.classes[1][0]);
	assertNotEquals(km.classes[1][0], km.classes[2][0]);
	assertArrayEquals(new String[] {"one", "two", "three", "four"}, cp.originalClusterNames);
	assertEquals(2, km.membership[4]);
	// The request log shows the data, class file and centroids all came over HTTP.
	assertTrue(asked, asked.contains("GET /kinds.csv") && asked.contains("GET /kinds.classes") && asked.contains("GET /cents.csv"));
    }

    @Test
    public void namingRunSendsOneRequestPerClusterWithItsName() throws Exception {
	ControlPanel cp = new ControlPanel(base, "data.csv");
	cp.urlout = base + "names";
	cp.centroidsFile = "cents.csv";
	String sent = ProgramsTest.printed(() -> cp.runNaming());
	// cents.csv names four clusters, so four requests are expected, each query starting with the
	// cluster's name followed by cname=.
	assertEquals(sent, 4, count(sent, "GET /names?"));
	assertTrue(sent, sent.contains("GET /names?one&cname=") && sent.contains("GET /names?four&cname="));
    }

    @Test
    public void saveClusterNamesSendsOneRequestPerCluster() throws Exception {
	ControlPanel cp = open();
	String sent = ProgramsTest.printed(() -> Gui.fire(cp.savenames));
	assertEquals(sent, 4, count(sent, "GET /names?"));
	assertTrue(sent, sent.contains("GET /names?two&cname="));
    }

    @Test
    public void saveJavaObjectPostsItAndItReopens() throws Exception {
	ControlPanel cp = open();
	KMeans saved = ControlPanel.getCurrentFocus().km;
	// The server stores a POST body as the file at its path, so the next ControlPanel can GET
	// java.obj back.
	assertTrue(ProgramsTest.printed(() -> Gui.fire(cp.saveobject)).contains("POST /java.obj"));
	new ControlPanel(base, "java.obj").open();
	assertEquals(8, ControlPanel.getCurrentFocus().km.ndata);
	assertArrayEquals(saved.membership, ControlPanel.getCurrentFocus().km.membership);
	assertArrayEquals(saved.clusterNames, ControlPanel.getCurrentFocus().km.clusterNames);
    }

    @Test
    public void aFileTheServerLacksOpensNoPlot() throws Exception {
	int plots = ControlPanel.allPlots.size();
	assertTrue(ProgramsTest.printed(() -> new ControlPanel(base, "missing.csv").open()).contains("GET /missing.csv"));
	// A 404 must not add a plot.
	assertEquals(plots, ControlPanel.allPlots.size());
    }

    @Test
    public void commaFileWithACategoryColumnReadsOverHttp() throws Exception {
	write("colours.csv", "a,colour,b,class", "1,red,2,x", "3,blue,4,y", "5,red,6,x");
	LoadData remote = new LoadData(base, "colours.csv", 0);
	// The text column becomes one column per value in first-seen order, and the class column is
	// left out of the attributes.
	assertArrayEquals(new String[] {"a", "colour.red", "colour.blue", "b"}, remote.attribs);
	// The second row holds a=3, red 0, blue 1 and b=4.
	float[] blueRow = {3, 0, 1, 4};
	for (int j = 0; j < 4; j++) assertEquals(blueRow[j], remote.data.getData(1, j), 0f);
	assertArrayEquals(new int[] {0, 1, 0}, remote.classes);
    }

    @Test
    public void commaFileWithANumericClassIsBinnedOverHttp() throws Exception {
	write("scores.csv", "a,b,class", "1,2,1", "2,3,2", "3,4,3", "4,5,4", "5,6,5", "6,7,6", "7,8,7", "8,9,8");
	Gui.after(Gui.answer("OK"), "OK"); // the url reader reads the class column twice, each time asking for breakpoints
	// Classes 1 to 8 fall two to a bin, in four bins.
	assertArrayEquals(new int[] {0, 0, 1, 1, 2, 2, 3, 3}, new LoadData(base, "scores.csv", 0).classes);
    }

    /** Runs a main in a child JVM that finds the update hosts in stubs/hosts, served on port 80. */
    static String throughHostsFile(String... args) throws Exception {
	HttpServer updates = LoopbackServer.start(dir, 80);
	try {
	    // The child JVM resolves host names from stubs/hosts, which sends the update hosts to this
	    // server.
	    List<String> cmd = new ArrayList<String>(List.of("-Djdk.net.hosts.file=" + new File("stubs/hosts").getAbsolutePath()));
	    cmd.addAll(List.of(args));
	    return ProgramsTest.child(dir, cmd.toArray(new String[0]));
	} finally {
	    // Stopping in finally frees port 80 even when the child run fails.
	    updates.stop(0);
	}
    }

    @Test
    public void checkDatePrintsTheServedDateAndThatAnUpdateIsDue() throws Exception {
	String out = throughHostsFile("CheckDate");
	assertTrue(out, out.contains("Date = 10/30/2001") && out.contains("You need to update"));
	CheckDate.url = base + "cviz2/";
	// GregorianCalendar months start at 0, so 9 is October, matching the served 10/30/2001 08:31.
	assertTrue(CheckDate.latestVersion(new GregorianCalendar(2001, 9, 30, 8, 31)));
    }

    @Test
    public void ftpWritesTheServedJar() throws Exception {
	File jar = new File(dir, "downloaded.jar");
	throughHostsFile("Ftp", jar.getPath());
	// Ftp must write the served jar's text to the path it was given.
	assertEquals("jar bytes", Files.readAllLines(jar.toPath()).get(0));
    }
}
