import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Url mode, the applet and the update check, against the loopback stand-in server.
 */
public class UrlModeTest {
    static File dir;
    static HttpServer server;
    static String base;

    @BeforeClass
    public static void serve() throws Exception {
	dir = Files.createTempDirectory("www").toFile();
	write("data.csv", "a,b,c,d", "1.0,2.0,3.0,0.5", "1.1,2.1,2.9,0.4", "5.0,6.0,1.0,2.0",
	      "5.2,6.1,1.1,2.2", "9.0,1.0,4.0,7.0", "9.1,1.2,4.2,7.1", "3.0,8.0,6.0,3.0", "3.1,8.2,6.1,3.2");
	write("cents.csv", "one,1,2,3,0.5", "two,5,6,1,2", "three,9,1,4,7", "four,3,8,6,3");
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

    @Test
    public void appletStartOpensAControlPanelOnTheServersData() throws Exception {
	CVizApplet applet = AppletHost.run(new String[] {"url=" + base, "data0=data.csv", "centroids0=cents.csv"});
	applet.numClusters.setText("4");
	Gui.press(Gui.find(applet, "Start"));
	assertNotNull(Gui.frame("Plot(L) 0: data.csv"));
	DotGraph g = ControlPanel.getCurrentFocus();
	assertEquals(8, g.km.ndata);
	assertEquals(4, g.km.nclusters);
	assertEquals("a", g.km.attribNames[0]);
    }

    @Test
    public void namingRunSendsTheNamesAndSaveObjectPostsIt() throws Exception {
	ControlPanel cp = new ControlPanel(base, "data.csv");
	cp.urlout = base + "names";
	cp.centroidsFile = "cents.csv";
	cp.runNaming();
	List<String> queries = Files.readAllLines(new File(dir, "queries.log").toPath());
	assertEquals(4, queries.size());
	assertTrue(queries.get(0).startsWith("one&cname="));
	assertTrue(queries.get(3).startsWith("four&cname="));

	cp.initialclusters = 4;
	cp.open();
	cp.cpl.actionPerformed(new ActionEvent(cp.saveobject, ActionEvent.ACTION_PERFORMED, "Save Java Object..."));
	CvizData saved = CvizData.load(base, "java.obj");
	assertEquals(8, saved.makeKMeans().ndata);
    }

    @Test
    public void updateCheckAndDownloadReachTheStandInThroughTheProxySetting() throws Exception {
	write("cviz2/update.date", "latest release", "2001", "10", "30", "08", "31");
	write("cviz2/ctour.jar", "jar bytes");
	System.setProperty("http.proxyHost", "127.0.0.1");
	System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	assertFalse(CheckDate.latestVersion(new GregorianCalendar(2001, 9, 30, 8, 30)));
	assertTrue(CheckDate.latestVersion(new GregorianCalendar(2001, 9, 30, 8, 31)));
	File jar = File.createTempFile("ctour", ".jar");
	Ftp.downloadJarFile(jar.getPath());
	assertEquals("jar bytes", Files.readAllLines(jar.toPath()).get(0));
    }
}
