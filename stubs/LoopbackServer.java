import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for the web servers the program talks to: the data server named by -Durl or the
 * applet's url parameter, the receiver of cluster names named by -Durlout, and the update and
 * download hosts (point their names at this machine with -Djdk.net.hosts.file=stubs/hosts and
 * run this server on port 80). It serves one directory on loopback: every request line is
 * printed, GET returns the file at the request's path, POST stores the body as that file, and
 * a request with a query string (the cluster names sent to urlout) is answered empty.
 * Usage: java -cp target/classes LoopbackServer directory port
 */
public class LoopbackServer implements HttpHandler {
  File dir;

  public LoopbackServer(File dir) {
    this.dir = dir;
  }

  public static HttpServer start(File dir, int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", new LoopbackServer(dir));
    server.start();
    return server;
  }

  public void handle(HttpExchange ex) throws IOException {
    URI uri = ex.getRequestURI();
    File f = new File(dir, uri.getPath());
    ex.getResponseHeaders().add("Content-Type", "text/plain");
    System.out.println(ex.getRequestMethod() + " " + uri);
    if (uri.getRawQuery() != null) {
      ex.sendResponseHeaders(200, -1);
    } else if (ex.getRequestMethod().equals("POST")) {
      f.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(f);
      ex.getRequestBody().transferTo(out);
      out.close();
      ex.sendResponseHeaders(200, -1);
    } else if (f.isFile()) {
      byte[] body = Files.readAllBytes(f.toPath());
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
    } else {
      ex.sendResponseHeaders(404, -1);
    }
    ex.close();
  }

  public static void main(String[] args) throws IOException {
    start(new File(args[0]), Integer.parseInt(args[1]));
    System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + args[1] + "/");
  }
}
