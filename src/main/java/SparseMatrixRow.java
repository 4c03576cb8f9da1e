/*
 * Holds one matrix row, either as parallel arrays of stored values and their column positions or
 * as one full value array, chosen by the constructor used. SparseMatrix reads rows through getData
 * and getAllData, gets unit-length copies from unitize, and walks the position and data arrays
 * directly in its distance, mean and save code.
 */
import java.io.Serializable;
import java.util.Vector;

// Represents a row of a sparse matrix.
//
// Sparse rows hold the values in data and their column indices
// in positions; dense rows hold every column value in data.
public class SparseMatrixRow implements Serializable {
    Vector values;

    int [] positions;
    /**
     * In a sparse row data[i] belongs to column positions[i].
     */
    float [] data;

    /**
     * Stays true unless the dense constructor is used.
     */
    boolean sparse = true;

    public SparseMatrixRow(float[]d, int[]pos) {
	data = d;
	positions = pos;

	// A length mismatch is only reported; the arrays are still kept.
	if (d.length != pos.length)
	    System.out.println("Illegal sparse matrix");
    }

    public SparseMatrixRow(float[]d) {
	data = d;
	sparse = false;
    }

    /**
     * Uses this row's sparse flag alone, and sparse rows match only when the same positions appear
     * in the same order.
     */
    public boolean equals(SparseMatrixRow smr) {
	if (sparse) {
	    if (positions.length != smr.positions.length)
		return false;
	    for (int i = 0; i < positions.length; i++) {			      
		if (positions[i] != smr.positions[i])
		    return false;
		if (data[i] != smr.data[i]) 
		    return false;
	    }
	    return true;
	}

	if (data.length != smr.data.length)
	    return false;
	for (int i = 0; i < data.length; i++)
	    if (data[i] != smr.data[i])
		return false;
	return true;
    }


    // get data for an individual column.  Slow: checks every element for a match
    public float getData(int index) {
	if (!sparse)
	    return data[index];

	for (int i = 0; i < positions.length; i++)
	    if (positions[i] == index)
		return data[i];
	return 0;
    }

    public float [] getAllData(int columns) {
	if (!sparse)
	    return data;

	// Expands into a new array of the given width; a position at or beyond columns overflows it.
	float [] result = Util.emptyFloat(columns);
	for (int i = 0; i < positions.length; i++)
	    result[positions[i]] = data[i];
	return result;
    }

    public SparseMatrixRow unitize() {
	float prod =  (float)Math.sqrt(SparseMatrix.dotProduct(this));
	// A length below 1e-10 or above 1e10 is replaced by 1, so such rows come back with unchanged
	// values.
	if (prod < 1e-10 || prod > 1e10)
	    prod = 1;

	float [] result = new float[data.length];
	for (int i = 0; i < result.length; i++)
	    result[i] = data[i] / prod;

	if (sparse)
	    return new SparseMatrixRow(result, positions);
	else
	    return new SparseMatrixRow(result);
    }

    /**
     * Keeps only entries above zero, so {0,3,-1,2} gives positions {1,3} and data {3,2}.
     */
    public static SparseMatrixRow denseToSparse(int [] dense) {
	MyIntVector positions = new MyIntVector();
	for (int i = 0; i < dense.length; i++)
	    if (dense[i] > 0)
		positions.addElement(i);
	float [] data = new float[positions.size()];
	for (int i = 0; i < data.length; i++)
	    data[i] = dense[positions.myElementAt(i)];
	return new SparseMatrixRow(data, positions.makeArray());
    }
}
