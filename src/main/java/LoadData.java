/*
 * Reads a data set into a SparseMatrix, with attribute names and class labels when the format
 * provides them. Formats are probed in turn: sparse Angelo layout, then comma-separated, otherwise
 * a RecordSet. The URL constructor can prompt for a sample size, while the local file constructor
 * also accepts the Tack layout and can unitize Angelo data. A sample size of 0 means the whole
 * set; an oversized sample or a caught exception makes the constructor return early after
 * reporting it.
 */
import java.awt.Frame;
import java.io.BufferedReader;

public class LoadData {
  SparseMatrix data;
  String[] attribs;
  int[] classes;
  String className;
  String[] classValues;

  public LoadData(String url, String file, int sample_size) {
    BufferedReader br;
    try {
      br = Util.openReadURL(url, file);
      // The header is read from the same reader the probe used, before the data rows.
      if (SparseMatrix.isAngeloFile(br)) {
        //Hack in to get header
        attribs = SparseMatrix.getAngeloHeader(br);
        data = SparseMatrix.readDataFromAngeloFile(br);
        br.close();
        System.out.println("Reading sparse file");
        return;
      }
      else if (CommaSet.isCommaFile(url, file)) {
        br.close();
        CommaSet comma = new CommaSet(url, file);
        if (sample_size > comma.numRecords) {
          new PromptWindow("Error", "Sample size: " + sample_size +
                           " greater than size of data set (" +
                           comma.numRecords + ")", false);
          return;
        }
        // Large sets with no sample size ask the user, defaulting to 1000; an answer equal to
        // every record is turned back into 0, so no sample is made.
        if (sample_size == 0 && comma.numRecords > 1000) {
          sample_size = PromptString.askForInteger(new Frame(),
              "Sample Size", "Data set size = " + comma.numRecords +
              ".  Please enter size of sample.",
              "1000");
          if (sample_size == comma.numRecords) {
            sample_size = 0;
          }
        }
        if (sample_size != 0) {
          comma.makeSample(sample_size);
        }
        if (comma.hasMargin(file)) {
          this.classes = comma.readMargin(file);
          this.className = comma.classAttribute;
          this.classValues = comma.classNames;
        }
        // hasHeader gets a newly opened reader, so it inspects the file from its start.
        if (CommaSet.hasHeader(Util.openReadURL(url, file))) {
          comma.loadInMemory(sample_size, true);
        }
        else
          comma.loadInMemory(sample_size);
        if (comma.attribNames != null) {
          this.attribs = comma.attribNames.getStringArray();
        }
        this.data = new SparseMatrix(comma.data);
        if (comma.hasMargin(file)) {
          this.classes = comma.readMargin(file);
          this.className = comma.classAttribute;
          this.classValues = comma.classNames;
        }
      }
      else {
        br.close();
        DataSet ds;
        ds = new RecordSet(url, file);
        if (sample_size > ds.numRecords) {
          new PromptWindow("Error", "Sample size: " + sample_size +
                           " greater than size of data set (" +
                           ds.numRecords + ")", false);
          return;
        }
        if (sample_size != 0)
          ds.makeSample(sample_size);
        ds.loadInMemory(sample_size);
        this.data = new SparseMatrix(ds.data);
      }
    }
    catch (Exception e) {
      e.printStackTrace();

    }

  }

  public LoadData(String file, int sample_size) {
    BufferedReader br;
    try {
      br = Util.openReadFile(file);
      if (SparseMatrix.isAngeloFile(br)) {
        //Hack in to get header
        attribs = SparseMatrix.getAngeloHeader(br);
        data = SparseMatrix.readDataFromAngeloFile(br);
        br.close();
        // Angelo data is scaled to unit vectors when the global ControlPanel.unitize_data flag is
        // set; the Tack path has no such step.
        if (ControlPanel.unitize_data) {
          System.out.println("Unitizing data");
          data = data.getUnitVectors();
        }
        return;
      }
      br.close();
      // The previous reader was closed, so the Tack probe needs a fresh one.
      br = Util.openReadFile(file);
      if (SparseMatrix.isTackFile(br)) {
        //Hack in to get header
        attribs = SparseMatrix.getTackHeader(br);
        data = SparseMatrix.readDataFromTackFile(br);
        br.close();
        return;
      }
      br.close();
      if (CommaSet.isCommaFile(file)) {
        CommaSet comma = new CommaSet(file);
        if (sample_size > comma.numRecords) {
          new PromptWindow("Error", "Sample size: " + sample_size +
                           " greater than size of data set (" +
                           comma.numRecords + ")", false);
          return;
        }
        if (sample_size != 0) {
          comma.makeSample(sample_size);
        }
        if (comma.hasMargin(file)) {
          this.classes = comma.readMargin(file);
          this.className = comma.classAttribute;
          this.classValues = comma.classNames;
        }
        if (CommaSet.hasHeader(file))
          comma.loadInMemory(sample_size, true);
        else
          comma.loadInMemory(sample_size);
        if (comma.attribNames != null) {
          this.attribs = comma.attribNames.getStringArray();
        }
        this.data = new SparseMatrix(comma.data);
      }
      else {
        DataSet ds;
        ds = new RecordSet(file);
        if (sample_size > ds.numRecords) {
          new PromptWindow("Error", "Sample size: " + sample_size +
                           " greater than size of data set (" +
                           ds.numRecords + ")", false);
          return;
        }
        if (sample_size != 0)
          ds.makeSample(sample_size);
        ds.loadInMemory(sample_size);
        this.data = new SparseMatrix(ds.data);
      }
    }
    catch (Exception e) {
      // Unlike the URL constructor, a failure here also tells the user through a dialog.
      e.printStackTrace();
      new PromptWindow("Error", "Illegal input data file: " + file, false);
    }

  }

}
