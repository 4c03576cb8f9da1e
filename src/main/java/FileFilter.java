/*
 * Accepts any file name that contains the key as a substring, printing each name it checks.
 */
import java.io.File;
import java.io.FilenameFilter;

public class FileFilter implements FilenameFilter {

  String key = "";

  public FileFilter(String s) {
    key = s;
  }

  public boolean accept(File dir, String name) {
    System.out.println("Accept called with "+name);
    if (name.indexOf(key)>-1) return true;
    return false;
  }

}
