/*
 * Stores a matrix as an array of rows that are either sparse (parallel value and column-index
 * arrays) or dense (one full value array), and computes statistics, normalizations, distances and
 * transposes over them. Several methods judge the whole matrix by row 0, so all rows are expected
 * to be of one kind. Matrices are read from several text layouts: the percent-marked layout that
 * saveSparseFile writes and readDataFromAngeloFile reads back, a plus-marked layout of pos:value
 * lines, fixed-width or space-separated point files read into a preallocated matrix, and a
 * three-section line file read by convertInderFile. main chains that conversion with an
 * attribute-name file and saveSparseFile.
 */
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.Serializable;

public class SparseMatrix implements Serializable {
    /**
     * Row storage; the rows-and-columns constructor leaves every slot null until addRow fills it.
     */
    SparseMatrixRow[] smr;
    int [] pointNumber; // this list translate matrix number to spread sheet row 

    /**
     * Number of rows, kept equal to smr.length by both constructors.
     */
    int length;
    /**
     * Logical width; sparse rows are expanded to this many values by getData(int) and getAllData.
     */
    int columns;


    /**
     * Rows start out null, so every row must be set with addRow before getData, mean or the other
     * whole-matrix methods run.
     */
    public SparseMatrix(int rows, int inputColumns) {
	smr = new SparseMatrixRow[rows];
	length = rows;
	columns = inputColumns;
    }

    /**
     * Each dense row keeps the caller's array itself. The width is taken from data[0], so at least
     * one row is needed and all rows should be that long.
     */
    public SparseMatrix(float [][] data) {
	length = data.length;
	smr = new SparseMatrixRow[data.length];
	for (int i = 0; i < length; i++)
	    smr[i] = new SparseMatrixRow(data[i]);
	columns = data[0].length;
    }

    /**
     * Min-max scales each column to [0,1]: a column 2, 4, 6 gives min 2 and diff 4, so 0, 0.5, 1.
     * A constant column becomes all zeros.
     */
    public SparseMatrix getNormalizedData() {
	// Only row 0 is checked, so a matrix whose first row is sparse is returned as it is.
	if (smr[0].sparse)
	    return this; // no normalization for sparse

	float min, max;
	float[][] result = new float[length][columns];
	for (int col = 0; col < columns; col++) {
	    max = -Float.MAX_VALUE;
	    min = Float.MAX_VALUE;
	    for (int row = 0; row < length; row++) {
		float temp = getData(row, col);
		if (temp < min)
		    min = temp;
		if (temp > max)
		    max = temp;
	    }

	    float diff = max - min; // normalize to [0,1]
	    for (int row = 0; row < length; row++) {
		if (diff == 0)
		    result[row][col] = 0;
		else
		    result[row][col] = (getData(row, col) - min)/diff;
	    }
	}

	return new SparseMatrix(result);
    }

    /**
     * Each row is divided by its own Euclidean length through unitize; rows keep their index and
     * sparse rows stay sparse.
     */
    public SparseMatrix getUnitVectors() {
	SparseMatrix sm = new SparseMatrix(length, columns);
	for (int row = 0; row < length; row++) {
	    sm.addRow(getRow(row).unitize(), row);
	}

	return sm;
    }

    /**
     * Normalize data only for the column indices supplied;
     * the other columns are copied unchanged.
     */
    public SparseMatrix getNormalizedData(int[] indices) {
	// Same scaling as getNormalizedData(), applied only to the listed columns; Util.isMember
	// decides membership for each column.
	if (smr[0].sparse)
	    return this; // no normalization for sparse

	float min, max;
	float[][] result = new float[length][columns];
	for (int col = 0; col < columns; col++) {
	    max = -Float.MAX_VALUE;
	    min = Float.MAX_VALUE;
	    // Columns not listed in indices are copied as they are.
	    if (Util.isMember(col, indices)) {
		for (int row = 0; row < length; row++) {
		    float temp = getData(row, col);
		    if (temp < min)
			min = temp;
		    if (temp > max)
			max = temp;
		}
		
		float diff = max - min; // normalize to [0,1]
		for (int row = 0; row < length; row++) {
		    if (diff == 0)
			result[row][col] = 0;
		    else
			result[row][col] = (getData(row, col) - min)/diff;
		}
	    }
	    else {
		for (int row = 0; row < length; row++)
		    result[row][col] = getData(row,col);
	    }
	}

	return new SparseMatrix(result);
    }

    /**
     * Selects rows by index in the given order; duplicates give repeated rows. The new matrix
     * holds the same row objects (sparse) or the same row arrays (dense), so changing its values
     * changes this one.
     */
    public SparseMatrix getData(int [] rowList) {
	if (rowList == null || rowList.length == 0)
	    return this;

	if (smr[0].sparse) {
	    SparseMatrix sm = new SparseMatrix(rowList.length, columns);
	    for (int i = 0; i < rowList.length; i++)
		sm.smr[i] = smr[rowList[i]];
	    return sm;
	}

	float [][] newdata = new float[rowList.length][0];
	for (int i = 0; i < rowList.length; i++)
	    newdata[i] = smr[rowList[i]].data;

	// The dense constructor takes the width from newdata[0].
	return new SparseMatrix(newdata);
    }

    /**
     * Dense rows come back as their own arrays, not copies; sparse rows are expanded into new
     * arrays of width columns.
     */
    public float [][] getAllData() {
	float[][] temp = new float[length][0];
	for (int i = 0; i < length; i++)
	    temp[i] = getData(i);
	return temp;
    }

    /**
     * For sparse rows this is a linear search over the stored positions, and a column not stored
     * reads as 0.
     */
    public float getData(int row, int col) {
	return smr[row].getData(col);
    }

    public float [] getData(int row) {
	return smr[row].getAllData(columns);
    }

    public SparseMatrixRow getRow(int index) {
	return smr[index];
    }

    public void addRow(SparseMatrixRow smr2, int row) {
	smr[row] = smr2;
    }

    /**
     * Sparse rows touch only their stored positions, so cost follows the number of nonzeros rather
     * than the width of center.
     */
    public static float dotProduct(SparseMatrixRow smr, float [] center) {
	float result = 0;

	if (!smr.sparse)
	    return Util.dotProduct(smr.data, center);

	for (int i = 0; i < smr.positions.length; i++)
	    result += smr.data[i] * center[smr.positions[i]];

	return result;
    }

    /**
     * The result has center's length, and each element costs one getData call, which for sparse
     * rows is a linear search.
     */
    public static float [] diff(SparseMatrixRow smr, float [] center) {
	float [] result = new float[center.length];
	for (int i = 0; i < center.length; i++)
	    result[i] = smr.getData(i) - center[i];

	return result;
    }

    /**
     * Squared Euclidean length of the row; unitize takes its square root.
     */
    public static float dotProduct(SparseMatrixRow smr) {
	float result = 0;

	if (!smr.sparse)
	    return Util.dotProduct(smr.data, smr.data);

	for (int i = 0; i < smr.positions.length; i++)
	    result += smr.data[i] * smr.data[i];

	return result;
    }

    /**
     * Only smr1 decides which path is taken, so both rows must be of the same kind.
     */
    public static float distance(SparseMatrixRow smr1, SparseMatrixRow smr2) {

	if (!smr1.sparse)
	    return Util.distance(smr1.data, smr2.data);
    
	// Merge walk: ii is the current column and i and j point at the next stored entry of each row.
	// Positions must be ascending in both rows, or an entry is never matched.
	int i = 0, j = 0, ii = 0;
	float result = 0;
	while (i < smr1.positions.length || j < smr2.positions.length) {
	    float temp;
	    // Both rows store column ii: add the squared difference. If only one row stores it, the
	    // other counts as 0, so its value squared is added. Example: positions {0,2} values {1,3}
	    // against positions {2} values {1} gives 1 + (3-1)^2 = 5, distance sqrt(5).
	    if (i < smr1.positions.length && j < smr2.positions.length && 
		ii == smr1.positions[i] && ii == smr2.positions[j]) {		
		temp = smr1.data[i] - smr2.data[j];
		result += temp*temp;
		i++;
		j++;
	    }
	    else if (i < smr1.positions.length &&  ii == smr1.positions[i]) {
		result += smr1.data[i]*smr1.data[i];
		i++;
	    }
	    else if (j < smr2.positions.length &&  ii == smr2.positions[j]) {
		result += smr2.data[j]*smr2.data[j];
		j++;
	    }
	    ii++;
	}

	return (float)Math.sqrt(result);
    }

    /**
     * Row 0 of the result holds the column minimums and row 1 the maximums. Missing sparse entries
     * read as 0 and take part.
     */
    public float [][] minMaxValues() {
	float [][] minMax = new float[2][columns];
	for (int i = 0; i < columns; i++) {
	    float min = Float.MAX_VALUE;
	    float max = - Float.MAX_VALUE;
	    for (int j = 0; j < length; j++) {
		float temp = getData(j, i); 
		if (temp < min)
		    min = temp;
		if (temp > max)
		    max = temp;
	    }
	    minMax[0][i] = min;
	    minMax[1][i] = max;
	}

	return minMax;
    }

    /**
     * Column means over all rows. Sparse rows add only their stored entries, which counts missing
     * ones as 0, and the sums are divided by length.
     */
    public float [] mean() {
	float [] result = Util.emptyFloat(columns);
	for (int row = 0; row < length; row++) {
	    if (smr[row].sparse) {
		for (int i = 0; i < smr[row].positions.length; i++)
		    result[smr[row].positions[i]] += smr[row].data[i];
	    }
	    else {
		for (int i = 0; i < result.length; i++) {
		    result[i] += getData(row, i);
		}
	    }
	}

	return Util.divide(result, length);
    }

    /**
     * Same as mean() but over the row indices in members, divided by how many there are; an empty
     * set divides by zero.
     */
    public float [] mean(MyIntVector members) {
	float [] result = Util.emptyFloat(columns);
	for (int k = 0; k < members.size(); k++) {
	    int row = members.myElementAt(k);
	    if (smr[row].sparse) {
		for (int i = 0; i < smr[row].positions.length; i++)
		    result[smr[row].positions[i]] += smr[row].data[i];
	    }
	    else {
		for (int i = 0; i < result.length; i++) {
		    result[i] += getData(row, i);
		}
	    }
	}
	
	return Util.divide(result, members.size());
    }

    /**
     * Sample standard deviation with an n-1 divisor; the width comes from mean, not from columns.
     * With one row or none the zero-filled array comes back at once, so the 1e-10 floor below is
     * not applied.
     */
    public float [] calculateSD(float [] mean) {
	float [] sd = Util.emptyFloat(mean.length);
	if (length <= 1)
	    return sd;

	for (int row = 0; row < length; row++) {
	    for (int col = 0; col < mean.length; col++) {
		float temp = mean[col] - getData(row, col);
		sd[col] += temp * temp;
	    }
	}

	sd = Util.divide(sd, length-1);
	for (int j = 0; j < sd.length; j++) {

	    sd[j]  = (float)Math.sqrt(sd[j]);

	    if (sd[j] == 0)
	    	sd[j] = 1e-10f; // avoid a zero deviation
	    
	}

	return sd;
    }

    /**
     * A token ends at the first space after at least one other character, or at the end of the
     * file. Leading spaces are skipped, and newlines become part of the token. Tokens over 100
     * characters do not fit in buf.
     */
    static public String getNextNumber(BufferedReader file) {
	char[] buf = new char[100];
	int sp = 0;
	boolean first = true;
	boolean read = false;
	try {
	    while (true) {
		// The int from read() is cast to char, so end of stream (-1) shows up as the char value
		// (char)-1.
		char ch =(char)file.read();
		if (ch == (char)-1)
		    return new String(buf, 0, sp);
		if (ch == ' ') {
		    if (read)
			return new String(buf, 0, sp);
		    if (!first) 
			first = true;
		}
		else {
		    first = false;
		    read = true;
		    buf[sp++] = ch;
		}
	    }
	    
	}
	catch (Exception e) {
	    e.printStackTrace();
	}

	return "";
    }

    /**
     * Reads exactly size characters as one fixed-width field and trims it, so with size 10 the
     * field "    12    " gives "12".
     */
    static public String getNextNumber(BufferedReader file, int size) 
	throws Exception {
	char[] buf = new char[size];
	String result = "";
	try {

	    int len = file.read(buf, 0, size);
	    // A second read covers a short first read; if the stream ends, len is -1 and the array
	    // sizes below no longer fit.
	    if (len < size) {
		// read() may return fewer characters than requested,
		// so read the remainder into a second char array
		char[] buf2 = new char[size - len];
		file.read(buf2, 0, size - len);
		result = new String(buf,0,len) + new String(buf2,0,size-len);
	    }
	    else 
		result = new String(buf, 0, size);	    
	}
	catch (Exception e) {
	    throw e;
	}

	return result.trim();
    }
    
    /**
     * Skips leading spaces, then collects characters up to the next space or end of stream.
     * Newlines are not separators, so in space-separated data they stay inside the token.
     */
    static private String getNextNumberSp(BufferedReader file) throws Exception {
	StringBuffer result = new StringBuffer("");
	char ch;
	try {
	    ch = (char)file.read();
	    while (ch == ' ')   // skip spaces
		ch = (char)file.read(); 
	    while (ch != ' ' && ch != (char)-1) {
		result = result.append(ch);
		ch = (char)file.read();
	    }	    
	}
	catch (Exception e) {
	    throw e;
	}

	return new String(result);
    }

    /**
     * Consumes one character; a '%' marks the layout written by saveSparseFile, and a following
     * readLine then returns the rest of that header line.
     */
    static public boolean isAngeloFile(BufferedReader file) {
	try {
	    char ch =(char)file.read();
	    if (ch == '%')
		return true;
	}
	catch (Exception e) {
	    e.printStackTrace();
	}

	return false;
    }

    /**
     * Opens and closes its own reader, so no caller's reader position is affected.
     */
    static public boolean isAngeloFile(String fname) {
	BufferedReader file = Util.openReadFile(fname);
	boolean angelo = isAngeloFile(file);
	try {
	    file.close();
	}
	catch (Exception e) {
	}
	return angelo;
    }

    /**
     * Called after isAngeloFile has consumed the '%', so the line read is the column-name header;
     * an I/O failure gives null.
     */
    static public String[] getAngeloHeader(BufferedReader file) {
	StringVector sv;
	try {
	    String temp = file.readLine();
	    sv = new StringVector(temp);
	    return sv.getStringArray();
	}
	catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }


    /**
     * Consumes one character; '+' marks the layout read by readDataFromTackFile.
     */
    static public boolean isTackFile(BufferedReader file) {
	try {
	    char ch =(char)file.read();
	    if (ch == '+')
		return true;
	}
	catch (Exception e) {
	    e.printStackTrace();
	}

	return false;
    }

    static public String[] getTackHeader(BufferedReader file) {
	StringVector sv;
	try {
	    String temp = file.readLine();
	    sv = new StringVector(temp);
	    return sv.getStringArray();
	}
	catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Accepts the file only when its first two 10-character fields both trim to "0"; any read
     * error counts as not sparse. The reader is closed either way.
     */
    static public boolean isSparseFile(String fname) {
	BufferedReader file = Util.openReadFile(fname);
	try {
	    // check the first two elements; must be zeroes
	    String s = getNextNumber(file, 10);
	    if (!s.equals("0"))
		return false;
	    s = getNextNumber(file, 10);
	    if (!s.equals("0"))
		return false;
	} catch (Exception e) {
	    return false;
	} finally {
	    try {
		file.close();
	    } catch (Exception e) {
	    }
	}
	
	return true;
    }

    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is SparseMatrix. Rows must match in order.
     */
    public boolean equals(SparseMatrix s) {
	if (length != s.length)
	    return false;
	if (columns != s.columns)
	    return false;
	for (int i = 0; i < length; i++)
	    if (!getRow(i).equals(s.getRow(i)))
		return false;
	return true;
    }

    /**
     * Reads the body written by saveSparseFile once the header has been read: rows and columns,
     * then per row a count followed by that many position and value pairs, all separated by single
     * spaces on one line.
     */
    static public SparseMatrix readDataFromAngeloFile(BufferedReader file) {
	try {
	    int rows = Util.atoi(getNextNumberSp(file));
	    int cols = Util.atoi(getNextNumberSp(file));
	    SparseMatrix result = new SparseMatrix(rows, cols);
	    
	    for (int row = 0; row < result.length; row++) {
		int elements = Util.atoi(getNextNumberSp(file));

		int [] positions = new int[elements];
		float [] data = new float[elements];
		for (int i = 0; i < elements; i++) {
		    positions[i] = Util.atoi(getNextNumberSp(file));
		    data[i] = Util.atof(getNextNumberSp(file));
		}
		result.addRow(new SparseMatrixRow(data, positions), row);
		// True only when row+1 is a multiple of 100: at row 99, 100/100 is 1 and 100/100.0f is
		// 1.0, so progress is printed every 100 rows.
		if ((row+1)/100 == (row+1)/100.0f)
		    System.out.println((row+1) + " rows read in.");
	    }
	    return result;
	}
	catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }


    /**
     * The first line gives rows and columns; each later line starts with the point number,
     * followed by pos:value entries, so "3:0.5" gives position 3 and value 0.5. An error gives
     * null.
     */
    static public SparseMatrix readDataFromTackFile(BufferedReader file) {
	try {
	    int rows = Util.atoi(getNextNumberSp(file));
	    int cols = Util.atoi(getNextNumberSp(file));
	    String temp = file.readLine(); // read end of line
	    SparseMatrix result = new SparseMatrix(rows, cols);
	    result.pointNumber = new int[rows];
	    for (int row = 0; row < result.length; row++) {
		temp = file.readLine();
		StringVector sv = new StringVector(temp);
		// The first token is the point number, so one fewer entry than tokens.
		int elements = sv.size()-1;

		int [] positions = new int[elements];
		float [] data = new float[elements];
		result.pointNumber[row] = Util.atoi(sv.myElementAt(0));
		for (int i = 0; i < elements; i++) {
		    String entry = sv.myElementAt(i+1);
		    int index = entry.indexOf(":");
		    positions[i] = Util.atoi(entry.substring(0, index));
		    data[i] = Util.atof(entry.substring(index+1, entry.length()));
		}
		result.addRow(new SparseMatrixRow(data, positions), row);
		if ((row+1)/100 == (row+1)/100.0f)
		    System.out.println((row+1) + " rows read in.");
	    }
	    return result;
	}
	catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Fills the preallocated rows from fixed-width fields: two skipped 10-character fields, a
     * count, then count pairs of a 10-character position and a 20-character value.
     */
    public void readDataFromFile(String infile) {
	BufferedReader file = Util.openReadFile(infile);
	int columnsFound = 0;

	try {
	    for (int row = 0; row < length; row++) {
		String s = getNextNumber(file, 10); // skip . and point number
		s = getNextNumber(file, 10);
		int elements = Util.atoi(getNextNumber(file, 10));	    

		int [] dim = new int[elements];
		float [] par = new float[elements];
		for (int i = 0; i < elements; i++) {
		    dim[i] = Util.atoi(getNextNumber(file, 10));
		    columnsFound = Math.max(dim[i],columnsFound);
		    par[i] = Util.atof(getNextNumber(file, 20));
		}
		addRow(new SparseMatrixRow(par,dim), row);
		if ((row+1)/100 == (row+1)/100.0f)
		    System.out.println((row+1) + " rows read in.");
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	
	// Widens columns to cover the largest position seen: with columns 5 and a largest position of
	// 7 it becomes 8. It is never narrowed.
	columns = Math.max(columns, columnsFound + 1);
	System.out.println("Created sparse data set of " + length + " rows and " + columns + " columns.");
    }

    /**
     * Space-separated version that builds dense rows. The columns parameter shadows the field and
     * sets each row's width; a position at or beyond it overflows result. The field itself is
     * unchanged and is what the final message prints.
     */
    public void readDataFromFile(String infile, int columns) {
	BufferedReader file = Util.openReadFile(infile);
	for (int row = 0; row < length; row++) {
	    String s = getNextNumber(file); // skip . and point number
	    s = getNextNumber(file);
	    float [] result = Util.emptyFloat(columns);
	    int elements = Util.atoi(getNextNumber(file));
	    for (int i = 0; i < elements; i++) {
		int dim = Util.atoi(getNextNumber(file));
		float par = Util.atof(getNextNumber(file));
		result[dim] = par;
	    }
	    addRow(new SparseMatrixRow(result), row);

	    if ((row+1)/100 == (row+1)/100.0f)
		System.out.println((row+1) + " rows read in.");
	}
	System.out.println("Created dense data set of " + length + " rows and " + this.columns + " columns.");
    }

    /**
     * Reads row data directly, so rows must be dense. Every nonzero value is kept: {0,3,-1,2}
     * becomes positions {1,2,3}, data {3,-1,2}. Positions come out ascending, as distance needs.
     */
    public SparseMatrix sparseFromDense() {
	SparseMatrix sm = new SparseMatrix(length, columns);
	for (int row = 0; row < length; row++) {
	    SparseMatrixRow smr = getRow(row);
	    int count = 0;
	    for (int j = 0; j < smr.data.length; j++)  // count nonzero elements
		if (smr.data[j] != 0)
		    count++;
	    float [] data = new float[count];
	    int [] positions = new int[count];
	    count = 0;

	    // add to sparse matrix
	    for (int j = 0; j < smr.data.length; j++)
		if (smr.data[j] != 0) {
		    data[count] = smr.data[j];
		    positions[count++] = j;
		}	    
	    sm.addRow(new SparseMatrixRow(data, positions), row);
	}
	return sm;
    }

    // make a new sparse transposed matrix, keeping only values > 0
    public SparseMatrix transpose() {
	// Columns become rows, and positions are the original row indices in ascending order, so
	// distance can use the result. Values at or below zero are dropped: a column 0, 2, -1, 5
	// becomes positions {1,3}, data {2,5}.
	SparseMatrix tm = new SparseMatrix(columns, length);
	for (int col = 0; col < columns; col++) {
	    
	    int count = 0;
	    for (int row = 0; row < length; row++) {
		float value = getData(row, col);
		if (value > 0)
		    count++;
	    }

	    float [] data = new float[count];
	    int [] positions = new int[count];
	    count = 0;
	    for (int row = 0; row < length; row++) {
		float value = getData(row, col);
		if (value > 0) {
		    data[count] = value;
		    positions[count++] = row;	
		}
	    }	

	    tm.addRow(new SparseMatrixRow(data, positions), col);
	}
	return tm;
    }

    /**
     * Writes nothing unless row 0 is sparse. Output is "%" plus comma-joined names on one line,
     * then rows, columns and every row's count and position and value pairs all on a single
     * space-separated line, the form readDataFromAngeloFile expects.
     */
    public void saveSparseFile(String filename, String[] columnNames) {
	if (!getRow(0).sparse)
	    return;

	PrintWriter file = Util.openWriteFile(filename);
	file.print("%");
	int i;
	for (i = 0; i < columnNames.length-1; i++)
	    file.print(columnNames[i] + ",");
	file.println(columnNames[i]);
	file.print(length + " " + columns + " ");

	for (i = 0; i < length; i++) {
	    SparseMatrixRow smr = getRow(i);
	    file.print(smr.positions.length + " ");
	    for (int j = 0; j < smr.positions.length; j++) {
		file.print(smr.positions[j] + " " + smr.data[j] + " ");
	    }
	}	
	file.close();	    
    }

    // convert an old line-based sparse matrix file into a SparseMatrix
    static public SparseMatrix convertInderFile(String fname) {
	try {
	    BufferedReader file = Util.openReadFile(fname);

	    String temp = file.readLine();
	    
	    StringVector sv = new StringVector(temp, " ");
	    int length = Util.atoi(sv.myElementAt(0));
	    int columns = Util.atoi(sv.myElementAt(1));
	    int go = Util.atoi(sv.myElementAt(2));
	    temp = file.readLine();

	    SparseMatrix sm = new SparseMatrix(length, columns);
	    int sum = 0, oldSum = 0;
	    for (int i = 0; i < length; i++) {
		temp = file.readLine();
		sum = Util.atoi(temp);
		int elements = sum - oldSum;
		oldSum = sum;
		float[]data = new float[elements];
		int[] positions = new int[elements];
		// Rows are created with zeroed arrays first, so the position and value sections can be
		// read in the order they appear.
		sm.addRow(new SparseMatrixRow(data, positions), i);
	    }	   
	    for (int i = 0; i < length; i++) {
		SparseMatrixRow smr = sm.getRow(i);
		for (int j = 0; j < smr.positions.length; j++) {
		    smr.positions[j] = Util.atoi(file.readLine());
		}
	    }

	    for (int i = 0; i < length; i++) {
		SparseMatrixRow smr = sm.getRow(i);
		for (int j = 0; j < smr.positions.length; j++) {
		    smr.data[j] = Util.atof(file.readLine());
		}
	    }
	    return sm;
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;	    
	}
    }

    /**
     * Arguments are the three-section file, an attribute file whose first line is the name count
     * followed by one name per line, and the output path.
     */
    public static void main(String[] args) {
	if (args.length != 3) {
	    System.out.println("Usage = [infile, attribsfile, outfile]");
	    return;
	}
	try {
	    SparseMatrix sm = convertInderFile(args[0]);
	    BufferedReader br = Util.openReadFile(args[1]);
	    String temp = br.readLine();
	    int len = Util.atoi(temp);
	    String [] attribs = new String[len];
	    for (int i = 0; i < len; i++) 
		attribs[i] = br.readLine();
	    
	    sm.saveSparseFile(args[2], attribs);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
