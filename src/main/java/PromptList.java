/*
 * Shows a modal dialog with one multi-select list of the given strings and Clear, Select All and
 * OK buttons. askForSelection shows it, waits for OK and returns the indexes of the selected rows.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PromptList extends Dialog implements ActionListener
{
   List values;   
   myButton Done;
   myButton SelectAll;
   myButton Clear;
   Font thefont = new Font("TimeRoman", Font.PLAIN, 14);
 
   public PromptList(Frame parent, String title, String selections[])
   {
	  super(parent,true);
      // 10 visible rows, with multiple selection on.
      values = new List(10,true);
      Container a = new Panel( );
      a.setLayout(new GridLayout(1,3));
	  for (int j = 0; j < selections.length; j++)
	   values.add(selections[j]);
       
      Done = new myButton("OK",this);
      SelectAll = new myButton("Select All",this);
      Clear = new myButton("Clear",this);
      a.add(Clear);
      a.add(SelectAll);
      a.add(Done);
      setTitle(title);
      setLayout(new BorderLayout(10,10));
      add("North",values);
      add("South",a);
      pack();
   }
    
   public int[] getValue()
   {
      // AWT returns an empty array, not null, when nothing is selected.
      return values.getSelectedIndexes();
   }
 
   public void actionPerformed(ActionEvent evt)
   {
      // Only OK closes the dialog. Clear and Select All change the selection and leave the dialog
      // open.
      if (Done == evt.getSource())
         dispose();
      if (Clear == evt.getSource())
      {
        for (int i = 0; i< values.getItemCount(); i++)
          values.deselect(i);
      }
      if (SelectAll == evt.getSource())
      {
        for (int i = 0; i< values.getItemCount(); i++)
          values.select(i);
      }
   }
   
   public static int[] askForSelection(Frame parent, String title, String selections[])
   {
   	PromptList p = new PromptList(parent,title,selections);
   	// Waits until OK disposes the modal dialog, then reads the selection.
   	p.show();
   	return p.getValue();
   }
}
