/*
 * Copies a jar file from a fixed web base to the local path given as the first argument, one byte
 * at a time, and prints any exception it hits.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Ftp {

  public static void downloadJarFile(String jarDestination) {
    try {
      URL base = new URL(url);
      InputStream in = new URL(base, datafile).openStream();
      DataInputStream din = new DataInputStream(in);
      FileOutputStream writer = new FileOutputStream(jarDestination);
      DataOutputStream dout = new DataOutputStream(writer);
      // Continually load the bytes of data
      boolean loop = true;
      // The EOFException from readByte marks the end of input and is where both streams get
      // closed.
      while (loop) {
        byte b = 0;
        try {
          b = din.readByte();
          dout.writeByte(b);
        }
        catch (EOFException ex) {
          dout.close();
          din.close();
          loop = false;
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static void main(String[] args) {
    Ftp.downloadJarFile(args[0]);
  }

  static String url = "http://downloads.example/cviz2/";
  static String datafile = "ctour.jar";
}
