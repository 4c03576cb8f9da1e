/*
 * Shows a modal dialog of labelled text fields, one per label, in side-by-side columns of at most
 * numRows entries each. Fields start from oldText, or from blank padding when oldText is null.
 * getValue returns their texts in label order once OK has disposed the dialog. askForInteger wraps
 * a single field and converts its text with Util.atoi.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PromptString extends Dialog implements ActionListener
{
   TextField [] values;
   myButton Done;
   Font thefont = new Font("TimeRoman", Font.PLAIN, 14);
   /**
    * The largest number of label and field pairs in one column.
    */
   int numRows = 15;

   public PromptString(Frame parent, String title, String label[], String oldText[])
   {
	  super(parent,true);
	  values = new TextField[label.length];
      Container a = new Panel( );
	  // Example: 20 labels give 1 + 20/15 = 2 grid columns.
	  a.setLayout(new GridLayout(1,1+label.length/numRows));

      for (int i = 0 ; i < label.length; i++)
      {
      	String s = "    ";
      	// When oldText is given it needs at least label.length entries.
      	if (oldText != null)
      		s = oldText[i];
      	values[i] = new TextField(s);
		values[i].setForeground(Color.black);
      }    

      // one column of labels and fields per block of numRows entries
      for (int k = 0 ; k <= (label.length-1)/numRows; k++)
      {
		// Every column uses na rows. With 20 labels the second column fills 5 of its 15 rows and
		// keeps the same row height as the first.
		int na = Math.min(label.length,numRows);
		Container u = new Panel( );
		u.setLayout(new BorderLayout( ));
		Container c = new Panel( );
		Container b = new Panel( );
		c.setLayout(new GridLayout(na,1));
		b.setLayout(new GridLayout(na,1));
		// Takes entries k*numRows up to (k+1)*numRows, stopping at label.length.
		for (int j = k*numRows; j < Math.min(label.length,(k+1)*numRows); j++)
	      {
			c.add(new Label(label[j]));
			b.add(values[j]);        
	      }
	      u.add("West",c);
	      u.add("East",b);
	      a.add(u);
      }
       
      Done = new myButton("OK",this);
      setTitle(title);
      setLayout(new BorderLayout(10,10));
      add("North",a);
      add("South",Done);
      pack();
   }
    
   String[] getValue()
   {
      String[] returnValue = new String[values.length];
	  for (int i = 0; i < returnValue.length; i++)
       returnValue[i] = values[i].getText();
      return returnValue;
   }
 
   public void actionPerformed(ActionEvent evt)
   {
      if (Done == evt.getSource())
         dispose();
   }
   
   public static int askForInteger(Frame parent, String title, String label, String oldValue)
   {
 	 	String [] tempLabels = new String[1];
 	 	String [] oldValues = new String[1];
   	tempLabels[0] = label;
   	oldValues[0] = oldValue;
   	PromptString p = new PromptString(parent,title,tempLabels,oldValues);
   	p.show();
	// The text of the single field goes to Util.atoi after OK is pressed.
	return Util.atoi(p.getValue()[0]);
   }
}
