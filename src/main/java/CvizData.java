/*
 * Holds a clustering result in serializable form and rebuilds a KMeans from it. The constructor
 * keeps the sparse example matrix itself or, for dense data, the row arrays from getAllData.
 * makeKMeans reverses this and recomputes membership, class assignment and names as needed. load
 * and save move the object through Java serialization to a file or a URL, and openObjectStream
 * limits which classes a stream may name.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

public class CvizData implements Serializable {
  float example_data[][];
  float centroids[][];
  int classes[][];
  int membership[];
  String attribNames[];
  String classNames[];
  String clusterNames[];
  String classValues[][];
  SparseMatrix example_matrix;

  public CvizData (KMeans instance) {
    attribNames = instance.attribNames;
    classNames = instance.classNames;
    centroids = instance.centroids;
    classes = instance.classes;
    classValues = instance.classValues;
    membership = instance.membership;
    clusterNames = instance.clusterNames;

    // Only row 0 is checked, so the matrix needs at least one row and is treated as wholly sparse
    // or wholly dense.
    if (instance.example.getRow(0).sparse) {
      example_matrix = instance.example;
    }
    else {
      example_data = instance.example.getAllData();
    }
  }

  public KMeans makeKMeans() {
    KMeans ret = new KMeans();
    if (example_matrix != null) {
      ret.example = example_matrix;
    }
    else {
      ret.example = new SparseMatrix(example_data);
    }
    ret.centroids = centroids;
    ret.classes = classes;
    ret.membership = membership;
    ret.clusterNames = clusterNames;
    ret.classValues = classValues;
    ret.attribNames = attribNames;
    ret.classNames = classNames;

    // Counts come from the restored data; centroids must hold at least one row to give
    // input_length.
    ret.ndata = ret.example.length;
    ret.input_length = centroids[0].length;
    ret.nclusters = centroids.length;

    // classify always runs afterwards, on membership that was either restored or recomputed here.
    if (membership == null) {
      ret.computeMembership();
    }

    ret.classify();

    if (clusterNames == null) {
      ret.makeDefaultClusterNames();
    }
    return ret;
  }

  /**
   * Takes a KMeans, so it overloads rather than overrides Object.equals. It compares examples,
   * centroids, classes, membership and cluster names in that order, printing the first difference;
   * attribute names, class names and class values are not compared.
   */
  public boolean equals(KMeans original) {
    if (original.example.getRow(0).sparse) {
      if (! example_matrix.equals(original.example)) {
        System.out.println("Examples not the same");
        return false;
      }
    }
    else {
      if (! Util.equals(example_data,original.example.getAllData())) {
        System.out.println("Examples not the same");
        return false;
      }
    }
    if (! Util.equals(centroids,original.centroids)) {
      System.out.println("Centroids not the same");
      return false;
    }
    if (! Util.equals(classes,original.classes)) {
      System.out.println("Classes not the same");
      return false;
    }
    if (! Util.equals(membership,original.membership)) {
      System.out.println("membership not the same");
      return false;
    }
    if (! Util.equals(clusterNames,original.clusterNames)) {
      System.out.println("cluster names not the same");
      return false;
    }
    return true;
  }

  public static CvizData load(String filename) {
    CvizData saved = null;
    ObjectInputStream objs = null;
    try (FileInputStream fs = new FileInputStream(filename)) {
      objs = openObjectStream(fs);
      // Any failure, including a missing file, a rejected class or a wrong object type, is
      // swallowed and yields null.
      saved = (CvizData)objs.readObject();
    } catch (Exception e) {};
    return saved;
  }

  public static CvizData load(String context,String filename) {
    CvizData saved = null;
    ObjectInputStream objs = null;
    try { 
      URL where = new URL(context);
      // filename is resolved relative to context, so it may be a relative path.
      URL url = new URL(where,filename);
      try (InputStream i = url.openStream()) {
        objs = openObjectStream(i);
        saved = (CvizData)objs.readObject();
      }
    } catch (Exception e) {};
    return saved;
  }

  private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
    return new ObjectInputStream(in) {
      protected Class<?> resolveClass(ObjectStreamClass desc)
          throws IOException, ClassNotFoundException {
        String name = desc.getName();
        int dims = 0;
        // Array names start with one '[' per dimension, e.g. "[[F" gives dims 2 and base "F".
        while (dims < name.length() && name.charAt(dims) == '[') {
          dims++;
        }
        String base = name.substring(dims);
        if (dims > 0) {
          // A one-letter base is a primitive element type, which is always allowed.
          if (base.length() == 1) {
            return super.resolveClass(desc);
          }
          // Object arrays name their element as L...; so the wrapper is stripped before the
          // package check.
          if (base.startsWith("L") && base.endsWith(";")) {
            base = base.substring(1, base.length() - 1);
          }
        }
        // Classes with no package, or under java.lang or java.util, pass; any other name is
        // rejected, and load turns that into null.
        if (base.indexOf('.') < 0 || base.startsWith("java.lang.")
            || base.startsWith("java.util.")) {
          return super.resolveClass(desc);
        }
        throw new InvalidClassException(name, "class not permitted in saved data");
      }
    };
  }

  public void save(String filename) {
    ObjectOutputStream objs = null;
    try {
      FileOutputStream fs = new FileOutputStream(filename);
      objs = new ObjectOutputStream(fs);
      objs.writeObject(this);
      objs.flush();
      fs.close();
    } catch (Exception e) { e.printStackTrace(); };
  }

  public void save(String context,String filename) {
    ObjectOutputStream objs = null;
    try {
      URL where = new URL(context);
      URL url = new URL(where,filename);
      URLConnection connection = url.openConnection();
      // Enables writing a request body.
      connection.setDoOutput(true);
      OutputStream o = connection.getOutputStream();
      objs = new ObjectOutputStream(o);
      objs.writeObject(this);
      objs.flush();
      o.close();
      // Connections such as HTTP send the request only once the response is read, so opening and
      // closing this stream completes the transfer.
      connection.getInputStream().close();
    } catch (Exception e) { e.printStackTrace(); }
  }
}
