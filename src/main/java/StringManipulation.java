import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Names the companion files of a data file: for "dir/iris.csv" the class file is
 * "dir/iris.classes". A name is returned only when that file exists, otherwise "". With a url
 * the class file is looked for on that server.
 */
public class StringManipulation {

    public static String getClassFile(String url, String datafile) {
	return companion(url, datafile, ".classes");
    }

    public static String getClassLabelFile(String datafile) {
	return companion(null, datafile, ".classlabels");
    }

    public static String getAttribFile(String datafile) {
	return companion(null, datafile, ".attriblabels");
    }

    static String companion(String url, String datafile, String extension) {
	String base = datafile;
	int dot = base.lastIndexOf('.');
	if (dot > base.lastIndexOf(File.separatorChar)) base = base.substring(0, dot);
	String name = base + extension;
	if (url == null) return new File(name).isFile() ? name : "";
	try {
	    new URL(new URL(url), name).openStream().close();
	    return name;
	} catch (IOException e) {
	    return "";
	}
    }

}
