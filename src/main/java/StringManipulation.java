import java.io.File;

/**
 * Names the companion files of a data file: for "dir/iris.csv" the class file is
 * "dir/iris.classes". A name is returned only when that file exists, otherwise "".
 */
public class StringManipulation {

    public static String getClassFile(String datafile) {
	return companion(datafile, ".classes");
    }

    public static String getClassLabelFile(String datafile) {
	return companion(datafile, ".classlabels");
    }

    public static String getAttribFile(String datafile) {
	return companion(datafile, ".attriblabels");
    }

    static String companion(String datafile, String extension) {
	String base = datafile;
	int dot = base.lastIndexOf('.');
	if (dot > base.lastIndexOf(File.separatorChar)) base = base.substring(0, dot);
	String name = base + extension;
	if (new File(name).isFile()) return name;
	return "";
    }

}
