/**
 * A data set whose rows are already held in memory.
 */
public class MemorySet extends DataSet {

  public MemorySet(float[][] data) {
    this.data = data;
    this.numRecords = data.length;
    this.rowSize = data[0].length;
    this.memorySize = numRecords;
  }

  public float[] readNextRow() {
    currentRowNum++;
    currentRow = data[currentRowNum];
    return currentRow;
  }

}
