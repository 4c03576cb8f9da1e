/*
 * Reads records from a delimited text file or URL into a DataSet, one line per record, as floats
 * or as strings. Two constructors read the first line as the record count and the row width. The
 * others take both as arguments and skip that header line when they open the file. Both row
 * readers pass over the skip column and any column turned off in useColumns, so rowSize counts
 * only the kept columns. reset closes and reopens the stream, which puts reading back at the first
 * record.
 */
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

public class RecordSet extends DataSet implements Serializable
{
	/**
	 * Source column to drop; -1 drops none.
	 */
	public int skip = -1;
	/**
	 * Source columns that readNextRow leaves at 0.
	 */
	public MyIntVector categoryColumns;
  /**
   * When set it needs an entry for every source column read; columns marked false are passed over.
   */
  public boolean [] useColumns;
	
	String theLine = "";
	/**
	 * Static, so all RecordSets share one delimiter, and each new instance sets it back to a
	 * space.
	 */
	static char delimiter = ' ';
	DecimalFormat df = new DecimalFormat( );
  String url;
	
  public RecordSet( )
  {
  	delimiter = ' ';
  }

  public RecordSet(String infile, int numLines, int numAttribs)
  {
  	this( );
  	this.infile = infile;
  	rowSize = numAttribs;
  	numRecords = numLines;
  	openRecordFile( );
  }

  public RecordSet(String infile) throws Exception
  {
    this( );
    this.infile = infile;

    dataStream = Util.openReadFile(this.infile);
    if (dataStream == null)
      throw new FileNotFoundException( );
    // Set to 2 for a moment so the header parses as two numbers. Example: a header of "150 4"
    // gives numRecords 150 and rowSize 4.
    rowSize = 2;
    float [] firstLineValues = readNextRow( );
    rowSize = (int) firstLineValues[1];
    numRecords = (int) firstLineValues[0];
    System.out.println("Created Record set of length " + numRecords + " and width " + rowSize);
  }
  
  public RecordSet(String url, String infile) throws Exception
  {
    this( );
    this.url = url;
    this.infile = infile;

    // The same header handling as the file constructor, but the stream comes from url and infile.
    dataStream = Util.openReadURL(url,infile);
    if (dataStream == null)
      throw new FileNotFoundException( );
    rowSize = 2;
    float [] firstLineValues = readNextRow( );
    rowSize = (int) firstLineValues[1];
    numRecords = (int) firstLineValues[0];
    System.out.println("Created Record set of length " + numRecords + " and width " + rowSize);
  }

  public RecordSet(String infile, int numLines, int numAttribs, int skipIndex)
  {
  	this( );
  	this.infile = infile;
  	rowSize = numAttribs;
  	numRecords = numLines;
  	this.skip = skipIndex;
  	openRecordFile( );
  }
  
  private void openRecordFile( )
  {
	try
	{
         // Only the url constructor sets url, so all other instances reopen the file.
         if (url != null)
		   dataStream  = Util.openReadURL(url, infile);
         else
		   dataStream  = Util.openReadFile(infile);
		 // Drops the header line so the next read returns the first record.
		 dataStream.readLine( );
	    }	
		catch (Exception e)
	    {
        	// Errors are printed, not thrown, so a failed open shows up only on the next read.
        	e.printStackTrace( );
	    }
  }
  
  public void reset( )
  {
    	// With currentRowNum at -1, the next read counts as row 0.
    	currentRow = null; 
		savedRow = null;
		currentRowNum = -1; 
	    try
		{
			dataStream.close( );
    	}	
		catch (Exception e)
	    {
		    System.out.println("My Error DataSet(2): "+e);
	    }
		openRecordFile( );
  }
  
 /**
  * i counts output values and index counts source columns. The token at source column skip is
  * dropped, and columns with useColumns false are passed over. Example: useColumns
  * {true,false,true} with rowSize 2 returns columns 0 and 2. Category columns stay 0. A short line
  * throws from nextToken.
  */
 public float [] readNextRow( ) throws Exception
 {
 	float [] tempData = new float[rowSize];
 	String tempString;
	int index = -1;
 	currentRowNum++;
 	try
 	{
  	   theLine = dataStream.readLine( );
	
  	   StringTokenizer st = new StringTokenizer(theLine,String.valueOf(delimiter));
  	   for (int i = 0; i < rowSize; i++)
  	   {
	 		index++; 	
 	  	   tempString = st.nextToken( ); 
 	  	   
         // && binds tighter than ||, so a token is passed over if it is the skip column, or if
         // useColumns exists and turns it off.
         while ((skip == index) || (useColumns != null) && (!useColumns[index]))
         {
 	    	 index++;
 	    	 tempString = st.nextToken( ); 
         }
         if ((categoryColumns == null) || (!categoryColumns.myContains(index)))
         {  	  	   
     	   // With allInt set a token is parsed through Integer, so a decimal token throws.
     	   if (allInt)
    	       tempData[i] = Integer.valueOf(tempString).intValue( );
     	   else
 	  	     tempData[i] = Float.valueOf(tempString);
 	   }
 	   }
	   return tempData;
 	}
	catch (Exception e)
 	{
 	  	  // Rethrown so callers see parse errors and short lines.
 	  	  throw e;
 	}
 }

  public String[] readNextRowString( )
  {
     String [] tempData = new String[rowSize];
     String tempString = "";
	 int index = -1;
     currentRowNum++;
     try
     {
       theLine = dataStream.readLine( );
       StringTokenizer st = new StringTokenizer(theLine,String.valueOf(delimiter));
       for (int i = 0; i < rowSize; i++)
       {
	       index++;
           // Tokens are trimmed here but not in readNextRow.
           tempString = st.nextToken( ).trim( ); 
           while ((skip == index) || (useColumns != null) && (!useColumns[index]))
           {
  	    	 index++;
  	    	 tempString = st.nextToken( ).trim( ); 
           }

   		   tempData[i] = tempString;
       }
       return tempData;
     }
     catch (Exception e)
     {
       // On error the partly filled array is still returned, with null in the columns not yet
       // read.
       e.printStackTrace( );
     }
  	 return tempData;
  }

  public String readNextLine( )
  {
     String tempData ="";
     currentRowNum++;
     try
     {
       tempData = dataStream.readLine( ); 
     }
     catch (Exception e)
     {
       e.printStackTrace( );
     }
  	 return tempData;
  }

  public static void main(String [] args)
  {
    try
	{
	
    // Prints each character of the first line of args[0] next to its numeric code.
    String line = Util.openReadFile(args[0]).readLine( );
    for (int i=0; i < line.length( ); i++)
      System.out.println(line.charAt(i) + " " + (int) line.charAt(i));
  	}
  	catch(Exception e)
  	{
  		e.printStackTrace( );
  	}
  }
}
