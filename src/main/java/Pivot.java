/*
 * Turns a record file of customer and item-code rows into a per-customer table of category counts,
 * or into a list of customer IDs. Item codes are mapped to categories either through a count file
 * loaded by the first constructor or, when a numeric limit is given, used as categories directly.
 * Both writers scan the input once and treat each run of consecutive rows with the same customer
 * in column 0 as one customer, so the input must already be grouped by customer. createTable can
 * also read one purchase value per input row from catFile and one column name per category from
 * attFile.
 */
import java.io.BufferedReader;
import java.io.PrintWriter;

public class Pivot {

  /**
   * Rows read from the count file: column 0 is an item code and column 1 is its category.
   */
  int[][] mapping;
  int maxCategory;
  int minCategory;
  /**
   * Number of categories from minCategory to maxCategory inclusive; categories 3 to 7 give 5.
   */
  int size; 

  String catFile;
  String attFile; 

  public Pivot(String countFile) { 
    try {
      //initialize category mapping
      DataSet r = new RecordSet(countFile);
      r.allInt = true;
      r.loadInMemory();
      mapping = new int[r.numRecords][r.rowSize];
      for (int i = 0; i < r.numRecords; i++) {
        for (int j = 0; j < r.rowSize; j++) {
          mapping[i][j] = (int)r.data[i][j];
        }
      } 
      //initialize max and min categories
      minCategory = mapping[0][1];
      maxCategory = mapping[0][1];
      for (int i = 1; i < mapping.length; i++) {
        maxCategory = Math.max(mapping[i][1], maxCategory);
        minCategory = Math.min(mapping[i][1], minCategory);
      }
      size = maxCategory - minCategory + 1; 
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public Pivot(int catLimit) {
    minCategory = 0; 
    maxCategory = catLimit;
    // No mapping is kept, so getCategory returns each code unchanged, and codes must lie between 0
    // and catLimit.
    size = maxCategory + 1;
  }

  public void createTable(String input, String output) {
    try {
      PrintWriter pw = Util.openWriteFile(output);
      RecordSet r = new RecordSet(input);
      BufferedReader catBR = null; 
      BufferedReader attBR = null; 
      // Without catFile every row is worth 0, and the purchase columns are not written.
      String catStr = "0"; 
      String attStr = "";
      float[] curRow;
      //variables for tallying up purchase amounts per customer
      float totalPurchase = 0.0f; 
      int numItems = 0;
      float curValue;
      if(catFile != null) {
        catBR = Util.openReadFile(catFile);
      }
      if(attFile != null) {
        attBR = Util.openReadFile(attFile);
      }
      r.allInt = true;
      int[] customerStats = null;
      int customerID = -1;
      //write names
      for (int i = 0; i < size - 1; i++) {
        if(attFile == null) {
          pw.print("a" + i + ",");
        } else {
          attStr = attBR.readLine();
          pw.print(attStr + ",");
        }
      }
      if(attFile == null) {
        pw.print("a" + (size - 1));
      } else {
        attStr = attBR.readLine();
        pw.print(attStr);
      }
      if(catBR != null) {
        pw.print(",purchase amount,num items,avg price");
      }
      pw.println();
      for (int i = 0; i < r.numRecords; i++) {
        curRow = r.readNextRow();
        if(catBR != null) {
          catStr = catBR.readLine();
        }
        // Values in catFile are divided by 100, so a line reading 250 counts as 2.5.
        curValue = Util.atof(catStr)/100.0f;
        numItems++;
        totalPurchase += curValue;
        int curCust = (int)curRow[0];
        // An unmapped code gives -1, and incrementing customerStats at -1 throws, ending the run
        // through the catch.
        int category = getCategory((int)curRow[1]);
        if (customerID == -1) { //first one
          customerStats = new int[size]; 
          customerStats[category]++;
          customerID = curCust;
          // numItems restarts at 0 on a customer's first row, so it counts that customer's rows
          // minus one until the next customer's row is counted.
          numItems = 0;
        } else { //else, start up a new section
          if (customerID != curCust) {
            for (int j = 0; j < size - 1; j++) {
              pw.print(customerStats[j] + ",");
            }
	    pw.print(customerStats[size-1]);
            if(catBR != null) {
              // The current row already belongs to the next customer, so its value is taken back
              // out of the total. For values 1, 2 and 3 followed by 4, this writes 6, 3 items and
              // an average of 2.0.
              pw.print("," + (totalPurchase - curValue) + "," + numItems + "," + ((totalPurchase - curValue)/numItems));
            }
            pw.println();
            customerStats = new int[size];
            customerStats[category]++;
            customerID = curCust;
            // The new customer's total starts with this row's value, which was already added
            // above.
            totalPurchase = curValue;
            numItems = 0;
          } else {
            customerStats[category]++;
          }
        }
        // True only for multiples of 1000, so progress prints once every thousand rows.
        if(i/1000 == i/1000.0f) System.out.println("Finished line " + i);
      } //end of for loop
      //print out last line
      for (int i = 0; i < size - 1; i++ ) {
        pw.print(customerStats[i] + ",");
      }
      pw.print(customerStats[size-1]);
      if(catBR != null) {
        // numItems restarted at 0 on this customer's first row, so that row is added here.
        pw.print("," + totalPurchase + "," + (numItems + 1) + "," + 
                                          (totalPurchase/(numItems + 1)));
      }
      pw.println();
      pw.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void createCustomerList(String input, String output) {
    try {
      PrintWriter pw = Util.openWriteFile(output);
      RecordSet r = new RecordSet(input);
      r.allInt = true;
      float[] curRow;
      int customerID = -1;
      int customer = 0;
      for (int i = 0; i < r.numRecords; i++) {
        curRow = r.readNextRow();
        customer = (int)curRow[0]; 
        if (customerID == -1) { //first one
          customerID = customer;
        } else { //else, start up a new section
          if (customerID != customer) {
            pw.println(String.valueOf(customerID));
            customerID = customer;
          }
        }
        if(i/1000 == i/1000.0f) System.out.println("Finished line " + i);
      } //end of for loop
      //print out last line
      pw.println(String.valueOf(customer));
      pw.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Mapped categories are shifted so the smallest becomes index 0; with no mapping, the code
   * itself is the index.
   */
  public int getCategory(int num) {
    if(mapping == null) {
      return num;
    }
    for (int i = 0; i < mapping.length; i++) {
      if(num == mapping[i][0]) {
        return mapping[i][1] - minCategory;  
      }
    }
    System.out.println("Mapping for " + num + " not found");
    return -1;
  }

  public static void main(String[] args) {
    String input = args[0];
    String categories = args[1];
    String output = args[2];
    Pivot pivot = null;
    // The second argument is a category limit if it is numeric, otherwise the path of a count
    // file.
    if(Util.isNumber(categories)) {
      pivot = new Pivot(Util.atoi(categories));
    } else {
      pivot = new Pivot(categories);
    }
    if(args.length > 3) {
      pivot.catFile = args[3];
      if(args.length > 4) {
        pivot.attFile = args[4];
      }
    }
    // From the command line, only the customer list is produced.
    pivot.createCustomerList(input,output);
  } 

}
