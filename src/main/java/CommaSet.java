/*
 * Reads comma-delimited records from a local file or a URL and works out their shape: how many
 * records and columns there are, whether the first line is a header, which column holds the class
 * and which hold non-numeric categories. Constructors set these fields and leave dataStream open
 * at the start of the source, and reset reopens it. readMargin turns each record's class value
 * into an index into classNames, switching to user-chosen breakpoints when the first class value
 * is numeric. adjustForCategories replaces each category column of the loaded data with one 0/1
 * column per distinct value. When sample is set, the readers visit only sampled lines, in the
 * order given by order.
 */
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

public class CommaSet extends RecordSet implements Serializable {
    String theLine = "";
    /**
     * Distinct class labels set by readMargin or readMarginQuantitative; the class indexes they
     * return point into it.
     */
    String[] classNames;

    /**
     * attribNames lists column names without the class column, and adjustForCategories swaps each
     * category column's name for one name per value; originalAttribNames keeps the header's names
     * in file order.
     */
    StringVector attribNames, originalAttribNames;
    /**
     * Per category column, its distinct values in first-seen order, filled by readCategories and
     * read by adjustForCategories.
     */
    StringVector[] tempNames;
    /**
     * Keeps hasMargin from removing the class column's name from attribNames a second time.
     */
    boolean classNameRemoved = false;
    String classAttribute;

    /**
     * Sets the delimiter that the static helpers below split and count on.
     */
    public CommaSet() {
        delimiter = ',';
    }

    public CommaSet(String s, boolean sel) {
        this();
        infile = s;
        // Both counts open the file afresh, so they start from its first line; a header line is
        // counted in numRecords and taken back out below.
        rowSize = fileWidth(infile);
        numRecords = fileLength(infile);
        if (hasHeader(s)) {
            numRecords--;
            try {
                BufferedReader r = Util.openReadFile(infile);
                StringVector header = new StringVector(r.readLine());
                if (!sel) { // if not selection
                    // skip marks the class column, which the readers and adjustForCategories pass
                    // over; without a selection every column stays in use.
                    skip = header.positionOf("class");
                    useColumns = new boolean[rowSize];
                    for (int i = 0; i < useColumns.length; i++) {
                        useColumns[i] = true;
                    }
                    attribNames = (StringVector) header.clone();
                    attribNames.remove("class");
                } else { // assume column selection is wanted
                    PromptForAttributes dialog = new PromptForAttributes(
                            new Frame(),
                            "Select Attributes to Use",
                            header);
                    dialog.show();
                    useColumns = dialog.getValue();
                    skip = dialog.selectedColumn;
                    if (skip > -1) {
                        classAttribute = dialog.classColumn.getSelectedItem();
                    }
                    attribNames = dialog.selectedStrings;
                }

                // rowSize becomes the number of selected columns: 6 header fields with 5 selected
                // give 5.
                rowSize = 0;
                originalAttribNames = header;
                for (int i = 0; i < useColumns.length; i++) {
                    if (useColumns[i]) {
                        rowSize++;
                    }
                }

                // Set on both paths, so hasMargin leaves attribNames as chosen here.
                classNameRemoved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // hasMargin runs after useColumns and skip are set, so it keeps that class column instead
        // of searching the header; a class column takes one off the attribute count.
        if (hasMargin(infile)) {
            rowSize--;
        }

        // Left open at the file's first line; reset reopens it the same way.
        dataStream = Util.openReadFile(infile);
    }

    /**
     * Defaults to asking the user which columns to use.
     */
    public CommaSet(String s) {
        this(s, true);
    }

    public CommaSet(String s, int numRecs, int rs) {
        this();

        System.out.println("About to create comma set of " + numRecs +
                " records and " + rs + " columns");

        infile = s;
        rowSize = rs;
        numRecords = numRecs;
        // Sizes come from the caller; hasMargin runs only for what it sets in skip, attribNames
        // and categoryColumns, and its result is not used.
        hasMargin(infile);

        dataStream = Util.openReadFile(infile);
    }

    public CommaSet(String urlname, String fname) {
        this();

        infile = fname;
        url = urlname;

        try {
            dataStream = Util.openReadURL(url, infile);
            attribNames = new StringVector(dataStream.readLine());
            // The first line was already consumed as the attribute names, so the width is counted
            // on the second line.
            rowSize = fileWidth(dataStream);
            dataStream.close();

            // Each count needs a fresh stream from the start of the resource.
            dataStream = Util.openReadURL(url, infile);
            numRecords = fileLength(dataStream);
            dataStream.close();

            if (hasHeader(url, infile)) {
                numRecords--;
                // Kept as the full header for adjustForCategories; hasMargin may still remove the
                // class name from attribNames.
                originalAttribNames = (StringVector) attribNames.clone();
            } else {
                // Without a header the first line was data, so it is not kept as names.
                attribNames = null;
            }

            boolean hasM = hasMargin(infile);
            // Every column is used, as in the local file without column selection.
            useColumns = new boolean[rowSize];
            for (int i = 0; i < useColumns.length; i++) {
                useColumns[i] = true;
            }
            if (hasM) {
                rowSize--;
            }

            System.out.println("About to create comma set of " + numRecords +
                    " records and " + rowSize + " columns");

            dataStream = Util.openReadURL(url, infile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the current and saved rows, then closes and reopens the same local file or URL so
     * reading restarts from the top; a failed close is only printed.
     */
    public void reset() {
        currentRow = null;
        savedRow = null;
        currentRowNum = -1;

        try {
            dataStream.close();
        } catch (Exception e) {
            System.out.println("My Error DataSet(2): " + e);
        } // end of try-catch

        if (url == null) {
            dataStream = Util.openReadFile(infile);
        } else {
            dataStream = Util.openReadURL(url, infile);
        } // end of if-else

    }

    /**
     * A first line starting with % is rejected; an empty first line fails at charAt(0) and, like
     * any read error, gives false.
     */
    public static boolean isCommaFile(String fname) {
        BufferedReader r = Util.openReadFile(fname);
        try {
            String firstLine = r.readLine();
            if (firstLine.charAt(0) == '%') {
                return false;
            }
            if (firstLine.indexOf(",") >= 0) {
                String line = r.readLine();
                Vector v1 = new StringVector(line, ",");
                line = r.readLine();
                Vector v2 = line == null ? v1 : new StringVector(line, ",");
                line = r.readLine();
                Vector v3 = line == null ? v1 : new StringVector(line, ",");
                line = r.readLine();
                Vector v4 = line == null ? v1 : new StringVector(line, ",");
                // Accepted only when the first line has a comma and the next lines, at least one
                // and at most four, split into the same number of fields.
                if (v1.size() == v2.size() &&
                        v1.size() == v3.size() &&
                        v1.size() == v4.size()) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks only the first line: any comma accepts it, a space without a comma rejects it, and a
     * single field with neither is accepted. A missing first line gives false through the caught
     * exception.
     */
    public static boolean isCommaFile(String urlname, String fname) {
        BufferedReader r = Util.openReadURL(urlname, fname);
        try {
            String firstLine = r.readLine();
            if (firstLine.indexOf(",") >= 0) {
                return true;
            }
            if (firstLine.indexOf(" ") >= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Expands each category column into one column per distinct value, 1 for the record's value
     * and 0 for the rest. With rowSize 3 and one category column holding red, green and blue, rs
     * becomes 3 + 3 - 1 = 5, and a green record gets 0, 1, 0 in that column's place. Needs data
     * loaded with rows in the order readCategories reads them, and originalAttribNames set from a
     * header.
     */
    public void adjustForCategories() {
        if (categoryColumns == null) {
            return;
        }

        int[] attribCount = new int[categoryColumns.size()];
        int[][] attribIndex = new int[categoryColumns.size()][];
        int rs = rowSize;
        StringVector[] categoryNames = new StringVector[categoryColumns.size()];
        // Must run before the loop below, since it fills tempNames.
        int[][] tempIndex = readCategories(infile, categoryColumns);
        for (int i = 0; i < categoryColumns.size(); i++) {
            attribCount[i] = tempNames[i].size();
            categoryNames[i] = tempNames[i];
            rs += attribCount[i] - 1;
        }

        float[][] newData = new float[data.length][rs];
        for (int i = 0; i < data.length; i++) {
            int m = 0; // position in new array
            int n = 0; // location in old array
            int p = 0;

            // Walks the file's columns in order; the class column and unselected columns have no
            // slot in data, so neither index advances for them.
            for (int q = 0; q < originalAttribNames.size(); q++) {
                if (q == skip) {
                    continue;
                }

                if (!useColumns[q]) {
                    continue;
                }
                // mapping originalAttribNames to attribNames.

                if (categoryColumns.myContains(q)) {
                    // The category column still holds one slot in data, so n moves past it.
                    n++;
                    int ind = categoryColumns.positionOf(q);
                    // Names change only on the first record: the column's single name at m is
                    // replaced by name.value for each value, such as color.red and color.green.
                    if (i==0) {
                        attribNames.removeElementAt(m);
                    }
                    for (int j = 0; j < attribCount[ind]; j++) {
                        newData[i][m + j] = 0;
                        // add attributes to vector.

                        if (i == 0) {
                            attribNames.insertElementAt(originalAttribNames.myElementAt(q) +
                                    "." + categoryNames[ind].myElementAt(j),
                                    m + j);
                        }

                    }
                    // tempIndex gives this record's value position in first-seen order, choosing
                    // which of the new columns gets 1.
                    newData[i][m + tempIndex[ind][i]] = 1F;
                    m += attribCount[ind];
                    continue;
                }
                newData[i][m] = data[i][n];
                m++;
                n++;
            }
        }

        rowSize = rs;
        data = newData;
    }

    /**
     * @param b: passed in reader.
     * @return true if b has header.
     */

    public static boolean hasHeader(BufferedReader b) {
        try {
            String line = b.readLine();
            int start = line.indexOf(delimiter);
            if (start < 0) {
                start = -1;
            }
            int stop = line.indexOf(delimiter, start + 1);
            if (stop < 0) {
                stop = line.length();
            }
            if (Util.isNumber(line.substring(start + 1, stop))) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each call opens a new reader, so the file's first line is always the one tested.
     */
    public static boolean hasHeader(String s) {
        return hasHeader(Util.openReadFile(s));
    }

    public static boolean hasHeader(String url, String s) {
        return hasHeader(Util.openReadURL(url, s));
    }

    /*
     * @param s: current file name
     * @return: true if margin attributes exist
     */

    public boolean hasMargin(String s) {
        BufferedReader b = null;
        boolean categoriesKnown = false;
        if (categoryColumns != null) {
            categoriesKnown = true;
        }

        if (url == null) {
            b = Util.openReadFile(s);
        } else {
            b = Util.openReadURL(url, s);
        }

        try {
            // In both header cases b is still at the first line, since hasHeader reads through its
            // own reader.
            if (url == null && hasHeader(s)) {
                // header present: handled below
            } else if (url != null && hasHeader(url, s)) {
                // header present: handled below
            } else {
                // Without a header, a non-numeric first field, as in setosa,5.1,3.5, makes column
                // 0 the class column.
                String line = b.readLine();
                int start = line.indexOf(delimiter);
                if (start < 0) {
                    start = line.length();
                }
                boolean isNumber = Util.isNumber(line.substring(0, start));
                if (isNumber) {
                    return false;
                } else {
                    skip = 0;
                    return true;
                }
            }

            // With a header, the first line gives the names and the next one the first data row.
            String heads = b.readLine();
            String firstRow = b.readLine();
            StringVector vec = new StringVector(heads);
            StringVector firstRowValues = new StringVector(firstRow);
            if (attribNames == null && categoryColumns != null) {
                attribNames = vec;
            }
            int column = vec.positionOf("class");
            // A column selection made earlier fixes skip, so the header's class field is used only
            // when there is no selection.
            if (useColumns == null) {
                skip = column;
            } else {
                column = skip;
            }
            if (attribNames != null && column > -1 && !classNameRemoved) {
                attribNames.removeElementAt(column);
                classNameRemoved = true;
            }

            // Categories found before this call are kept as they are, so repeated calls do not add
            // the same columns again.
            if (categoriesKnown) {
                if (column > -1) {
                    return true;
                }
                return false;
            }

            // non-numeric values in the first data row mark category columns
            for (int i = 0; i < vec.size(); i++) {
                boolean numeric = Util.isNumber(firstRowValues.myElementAt(i));

                if (!numeric) {
                    // The class column is never a category, and with a selection only used columns
                    // count.
                    if (i != skip) {
                        if (categoryColumns == null) {
                            categoryColumns = new MyIntVector();
                        }

                        if (useColumns != null) {
                            if (useColumns[i]) {
                                categoryColumns.addElement(i);
                            }
                        } else {
                            categoryColumns.addElement(i);
                        }
                    }
                }
            }

            if (column > -1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * Reads the class column of each record and fills classNames.
     * @param: fname the name of the file
     * @return: class index of each record.
     */

    public int[] readMargin(String fname) {
        StringVector vec = new StringVector();
        BufferedReader b = null;
        int count = 0;
        int nr = numRecords;
        if (sample != null) {
            nr = sample.length;
        }
        int[] temp = new int[nr];
        boolean header = false;

        if (url == null) {
            b = Util.openReadFile(fname);
        } else {
            b = Util.openReadURL(url, fname);
        }

        try {
            if (url == null && hasHeader(fname)) {
                b.readLine();
            } else if (url != null && hasHeader(url, fname)) {
                b.readLine();
            }

            for (int i = 0; i < temp.length; i++) {
                while (sample != null && count < (int) sample[order[i]]) {
                    b.readLine();
                    count++;
                }

                String line = b.readLine();
                count++;

                StringVector tokens = new StringVector(line);
                String newC = "";
                // A line with too few fields gets the class error instead of failing.
                if (skip >= tokens.size()) {
                    System.out.println(tokens.makeString());
                    System.out.println("Size of string (" + tokens.size() +
                            ") does not fit.");
                    newC = "error";
                } else {
                    newC = tokens.myElementAt(skip);
                }

                //check if continuous class after first number... then return
                // read MarginQuant.
                if (!header && (Util.isNumber(newC))) {
                    b.close();
                    return readMarginQuantitative(fname);
                } // end of if ((COND))

                header = true;

                int h = vec.positionOf(newC);
                if (h == -1) {
                    temp[i] = vec.size();
                    vec.addElement(newC);
                } else {
                    temp[i] = h;
                } // end of if-else
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        classNames = new String[vec.size()];
        for (int i = 0; i < classNames.length; i++) {
            classNames[i] = vec.myElementAt(i);
        }
        return temp;
    }

    /**
     * Reads every class value as a number, offers the quartiles as default breakpoints in a dialog
     * and bins each record by the three breakpoints the user returns, giving classes 0 to 3.
     * Returns null on a read failure.
     */
    public int[] readMarginQuantitative(String fname) {
        BufferedReader b = null;
        int count = 0;
        int nr = numRecords;
        if (sample != null) {
           nr = sample.length;
        }
        int[] temp = new int[nr];
        float[] values = new float[nr];
        String[] ans = new String[3];
        String[] msg = new String[3];
        float[] cuts = new float[3];

        // Read from the url when the set came from one, as readMargin does. The first line is
        // always skipped as a header.
        if (url == null) {
            b = Util.openReadFile(fname);
        } else {
            b = Util.openReadURL(url, fname);
        }

        try {
            b.readLine();

            for (int i = 0; i < temp.length; i++) {
                while (sample != null && count < (int) sample[order[i]]) {
                    b.readLine();
                    count++;
                }

                String line = b.readLine();
                count++;

                StringVector tokens = new StringVector(line);
                String newC = "";
                if (skip >= tokens.size()) {
                    System.out.println(tokens.makeString());
                    System.out.println("Size of string (" + tokens.size() +
                            ") does not fit.");
                    newC = "error";
                } else {
                    newC = tokens.myElementAt(skip);
                }

                values[i] = Util.atof(newC);
            }

                System.out.println("Starting sort");
                // Each ranks entry is used as the position in values of the value at that rank.
                int[] ranks = Index.run(values);
                // Quartiles by rank: with 8 values they are the values ranked 2, 4 and 6, counting
                // from zero; with fewer than 4 the third is the largest.
                float q1 = values[ranks[values.length / 4]];
                float q3 = values[ranks[Math.min(values.length - 1, values.length - values.length / 4)]];
                float median = values[ranks[values.length / 2]];

                ans[0] = String.valueOf(q1);
                msg[0] = "25th percentile"; // 25
                ans[1] = String.valueOf(median);
                msg[1] = "50th percentile";
                ans[2] = String.valueOf(q3);
                msg[2] = "75th percentile"; // 75

                PromptString dialog = new PromptString(
                    new Frame(),
                    "Enter breakpoints for continuous class value",
                    msg, ans);
                dialog.show();

                ans = dialog.getValue();

                for (int i = 0; i < ans.length; i++) {
                    cuts[i] = Util.atof(ans[i]);
                }

            // assign each value the index of the first breakpoint above it
            for (int i = 0; i < temp.length; i++) {
                // With cuts 1, 2 and 3, value 0.5 gets class 0, value 2 gets class 2 because it is
                // not below 2, and 3 or more gets class 3 through the check after the loop.
                for (int j = 0; j < cuts.length; j++) {
                    if (values[i] < cuts[j]) {
                        temp[i] = j;
                        break;
                    }
                }

                if (values[i] >= cuts[cuts.length-1]) {
                    temp[i] = cuts.length;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Labels follow the four bins: cuts 1, 2 and 3 give <1.0, >1.0;<2.0, >2.0;<3.0 and >3.0.
        classNames = new String[4];
        for (int i = 1; i < cuts.length; i++) {
            classNames[i] = ">" + cuts[i-1] + ";<" + cuts[i];
        }
        classNames[0] = "<" + cuts[0];
        classNames[3] = ">" + cuts[cuts.length-1];

        return temp;
    }

    /*
     * Reads the raw class value of each record.
     */

    public String[] readMarginStrings(String fname) {
        BufferedReader b = null;
        int count = 0;
        int nr = numRecords;

        if (sample != null) {
            nr = sample.length;
        } // end of if ()

        String[] temp = new String[nr];

        if (url == null) {
            b = Util.openReadFile(fname);
        } else {
            b = Util.openReadURL(url, fname);
        }

        try {
            if (url == null && hasHeader(fname)) {
                b.readLine();
            } else if (url != null && hasHeader(url, fname)) {
                b.readLine();
            }

            for (int i = 0; i < temp.length; i++) {
                while (sample != null && count < (int) sample[order[i]]) {
                    b.readLine();
                    count++;
                }

                String line = b.readLine();
                count++;

                StringVector tokens = new StringVector(line);
                String newC = "";

                if (skip >= tokens.size()) {
                    System.out.println(tokens.makeString());
                    System.out.println("Size of string (" + tokens.size() +
                            ") does not fit.");
                    newC = "error";
                } else {
                    newC = tokens.myElementAt(skip);
                }

                temp[i] = newC;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return temp;
    }

    /**
     * For each column index in in, numbers that column's values in first-seen order and stores the
     * value list in tempNames; the result is indexed by position in in, then by record, so red,
     * blue, red give 0, 1, 0. Always skips the first line as a header and walks sampled lines as
     * readMargin does.
     */
    public int[][] readCategories(String fname,
                                  MyIntVector in) {
        tempNames = new StringVector[in.size()];
        for (int i = 0; i < tempNames.length; i++) {
            tempNames[i] = new StringVector();
        }

        BufferedReader b = null;
        int count = 0;
        int nr = numRecords;
        if (sample != null) {
           nr = sample.length;
        }

        int[][] temp = new int[in.size()][nr];

        if (url == null) {
            b = Util.openReadFile(fname);
        } else {
            b = Util.openReadURL(url, fname);
        }

        try {
            b.readLine();

            for (int i = 0; i < nr; i++) {
                while (sample != null && count < (int) sample[order[i]]) {
                    b.readLine();
                    count++;
                }

                String line = b.readLine();
                count++;

                StringVector tokens = new StringVector(line);
                for (int j = 0; j < in.size(); j++) {
                    String newC = tokens.myElementAt(in.myElementAt(j));
                    int h = tempNames[j].positionOf(newC);
                    if (h == -1) {
                        temp[j][i] = tempNames[j].size();
                        tempNames[j].addElement(newC);
                    } else {
                        temp[j][i] = h;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return temp;
    }

    /**
     * Counts the delimiters on one line plus one, so a,b,c gives 3; a missing line gives 0.
     */
    public static int fileWidth(BufferedReader b) {
        int width = 1;
        try {
            String line = b.readLine();
            for (int i = 0; i < line.length(); i++) {
                if (line.charAt(i) == delimiter) {
                    width++;
                }
            }
            return width;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int fileWidth(String s) {
        return fileWidth(Util.openReadFile(s));
    }

    /**
     * Counts lines until the first empty one; at end of file readLine returns null, the equals
     * call throws, and the count so far is returned, so a file without blank lines has all its
     * lines counted.
     */
    public static int fileLength(BufferedReader b) {
        int length = 0;
        try {
            String line = b.readLine();
            while (!(line.equals(""))) {
                length++;
                line = b.readLine();
            }
            return length;
        } catch (Exception e) {

        }
        return length;
    }

    public static int fileLength(String s) {
        return fileLength(Util.openReadFile(s));
    }

    /**
     * Writes the class name of each record in the file named by the first argument to the file
     * named by the second, one per line, after the column selection dialog.
     */
    public static void main(String[] args) {
        CommaSet set = new CommaSet(args[0]);
        try {
            int[] list = set.readMargin(args[0]);
            PrintWriter p = Util.openWriteFile(args[1]);
            for (int i = 0; i < list.length; i++) {
                p.println(set.classNames[list[i]]);
            }
            p.close();
        } // end of try
        catch (Exception e) {
            e.printStackTrace();
        }

        System.exit(0);
    } // end of main ()

}
