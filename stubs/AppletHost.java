import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.net.URL;
import java.util.Properties;

/**
 * Stand-in for the browser or applet viewer that hosts CVizApplet: it runs the applet in a
 * Frame and answers getParameter from its arguments, each given as name=value
 * (data0=..., centroids0=..., size0=..., url=...).
 * Usage: java -cp target/classes AppletHost url=http://127.0.0.1:8080/ data0=iris.csv
 */
public class AppletHost implements AppletStub {
  Properties parameters = new Properties();

  public AppletHost(String[] args) {
    for (String arg : args) {
      int eq = arg.indexOf('=');
      parameters.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
    }
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return null; }
  public URL getCodeBase() { return null; }
  public String getParameter(String name) { return parameters.getProperty(name); }
  public AppletContext getAppletContext() { return null; }
  public void appletResize(int width, int height) { }

  public static CVizApplet run(String[] args) {
    CVizApplet applet = new CVizApplet();
    applet.setStub(new AppletHost(args));
    Frame frame = new myFrame();
    frame.add(applet);
    applet.init();
    frame.pack();
    frame.show();
    applet.start();
    return applet;
  }

  public static void main(String[] args) {
    run(args);
  }
}
