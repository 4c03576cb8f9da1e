/*
 * An AWT List that logs each minimum and preferred size query to standard output, printing the
 * call and then the Dimension's height before its width. It returns the superclass result
 * unchanged, so layout behaviour matches a plain List.
 */
import java.awt.Dimension;
import java.awt.List;

public class myList extends List
{
   public myList(int row, boolean mult)
   {
      super(row, mult);
   }
   public Dimension getMinimumSize()
   {
      System.out.println("Get Minimum Size called");
      Dimension dim = super.getMinimumSize();
      System.out.println("Dimension = "+dim.height+","+dim.width);
      return dim;
   }
   /**
    * The val argument is the row count passed to the rows-based List variant, and it is echoed in
    * the log line.
    */
   public Dimension getMinimumSize(int val)
   {
      System.out.println("Get Minimum Size called "+val);
      Dimension dim = super.getMinimumSize(val);
      System.out.println("Dimension = "+dim.height+","+dim.width);
      return dim;
   }
   public Dimension getPreferredSize()
   {
      System.out.println("Get Preferred Size called");
      Dimension dim = super.getPreferredSize();
      System.out.println("Dimension = "+dim.height+","+dim.width);
      return dim;
   }
   public Dimension getPreferredSize(int val)
   {
      System.out.println("Get Preferred Size called "+val);
      Dimension dim = super.getPreferredSize(val);
      System.out.println("Dimension = "+dim.height+","+dim.width);
      return dim;
   }
}
