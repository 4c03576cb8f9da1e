/*
 * Shows a modal dialog with one single-select list per label, each list holding the same
 * selections, and returns the index chosen in each list. The askForChoices helpers build the
 * dialog and call show, which waits until OK disposes it, then read the choices through getValue.
 * An optional current array preselects entries.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PromptChoice extends Dialog implements ActionListener
{
   List [] values;
   myButton Done;
   Font thefont = new Font("TimeRoman", Font.PLAIN, 14);
 
   public PromptChoice(Frame parent, String title, String label[], String selections[], int[] current)
   {
	  super(parent,true);
	  values = new List[label.length];
      Container a = new Panel( );
      // Two cells per row, the label then its list, so there is one row per label.
      a.setLayout(new GridLayout(label.length,2,20,20));
      for (int i = 0 ; i < label.length; i++)
      {
         values[i] = new List(7,false);
		 for (int j = 0; j < selections.length; j++)
		   values[i].add(selections[j]);
         Label l = new Label(label[i]);
         l.setAlignment(Label.CENTER);
         a.add(l);
         a.add(values[i]);        
      }
      // current[i] preselects a row in list i, so current must be no longer than label.
      if (current != null)
	  for (int i = 0; i < current.length; i++)
        values[i].select(current[i]);
       
      Done = new myButton("OK",this);
      setTitle(title);
      setLayout(new BorderLayout(10,10));
      add("North",a);
      add("South",Done);
      pack();
   }

   public PromptChoice(Frame parent, String title, String label[], String selections[])
   {
   	this(parent,title,label,selections,null);
   }
    
   public int[] getValue()
   {
      int[] returnValue = new int[values.length];
	  for (int i = 0; i < returnValue.length; i++)
       returnValue[i] = values[i].getSelectedIndex();
      return returnValue;
   }
 
   public void actionPerformed(ActionEvent evt)
   {
      if (Done == evt.getSource())
         dispose();
   }
   
   public static int[] askForChoices(Frame parent, String title, String label[], String selections[])
   {
   	PromptChoice p = new PromptChoice(parent,title,label,selections);
   	// show waits for OK because the dialog is modal, and the lists can still be read after
   	// dispose.
   	p.show();
   	return p.getValue();
   }
   
   public static int[] askForChoices(Frame parent, String title, String label[], String selections[], int [] current)
   {
   	PromptChoice p = new PromptChoice(parent,title,label,selections,current);
   	p.show();
   	return p.getValue();
   }

}
