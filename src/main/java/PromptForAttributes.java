/*
 * Shows a modal dialog with one checkbox per attribute in the given StringVector, all checked at
 * first, plus a Choice that picks the class column or an extra "No Class" entry. After OK disposes
 * it, getValue reports which attributes are kept. It always marks the class column as kept, stores
 * its index in selectedColumn and adds the other kept names to selectedStrings.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PromptForAttributes extends Dialog implements ActionListener
{
   Checkbox [] values;   
   myButton Done;
   Choice classColumn = new Choice();
   /**
    * -1 means no class column; getValue sets it.
    */
   int selectedColumn = -1;
   /**
    * getValue appends to this without clearing it first.
    */
   StringVector selectedStrings = new StringVector();
   StringVector original;

   Font thefont = new Font("TimeRoman", Font.PLAIN, 14);
 
   public PromptForAttributes(Frame parent, String title, StringVector selections)
   {
	  super(parent,true);
      original = selections;
	  values = new Checkbox[original.size()];
      ScrollPane c = new ScrollPane();
      Container a = new Panel( );
      Container d = new Panel( );
      a.setLayout(new GridLayout(1,2));
      d.setLayout(new GridLayout(original.size(),1));

	  for (int i = 0; i < original.size(); i++)
	  {
      	values[i] = new Checkbox(original.myElementAt(i), true);
      	d.add(values[i]);
	  	classColumn.addItem(original.myElementAt(i));
	  }
		
	  // "No Class" has index original.size(), one past the last checkbox; getValue turns that
	  // index into -1.
	  classColumn.addItem("No Class");
      // An attribute named exactly class is preselected when there is one.
      if (original.myContains("class"))
      	classColumn.select("class");
      else
      	classColumn.select("No Class");
      a.add(new Label("Classification Values"));
      a.add(classColumn);
      
      c.add(d);
      c.setSize(200,300);
      
      Done = new myButton("OK",this);
      setTitle(title);
      setLayout(new BorderLayout(10,10));
      add("North",c);
      add("Center",a);
      add("South",Done);
      pack();
   }
    
   public boolean[] getValue()
   {
      boolean[] returnValue = new boolean[values.length];
      this.selectedColumn = classColumn.getSelectedIndex();
	  for (int i = 0; i < returnValue.length; i++)
      {
       returnValue[i] = values[i].getState();
	   // The class column is left out of selectedStrings even when its box is checked.
	   if (returnValue[i] && i != selectedColumn)
  	       selectedStrings.addElement(original.myElementAt(i));
      }
   	  // Example: with 4 attributes "No Class" has index 4, which is not below values.length, so
   	  // selectedColumn becomes -1.
   	  if (selectedColumn >= values.length)
   	  	selectedColumn = -1;
	  // The class column counts as kept even if its box was unchecked.
	  if (selectedColumn > -1)
   	  returnValue[selectedColumn] = true;
      return returnValue;
   }
 
   public void actionPerformed(ActionEvent evt)
   {
      if (Done == evt.getSource())
         dispose();
   }
   

}
