import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PromptLongString extends Dialog implements ActionListener
{
   TextArea value;
   myButton Done;
   Font thefont = new Font("TimeRoman", Font.PLAIN, 14);

   public PromptLongString(Frame parent, String title, String label, String oldText)
   {
	  // False makes the dialog non-modal, so show returns without waiting for OK; askForString
	  // makes it modal.
	  super(parent,false);
	  // 20 rows by 40 columns, prefilled with oldText.
	  value = new TextArea(oldText,20,40);
      Done = new myButton("OK",this);
      setTitle(title);
      setLayout(new BorderLayout(10,10));
      add("North",new Label(label));
      add("South",Done);
      add("Center",value);
      pack();
   }

   String getValue()
   {
      return value.getText();
   }
   
   public void actionPerformed(ActionEvent evt)
   {
      if (Done == evt.getSource())
         dispose();
   }
   
   public static String askForString(Frame parent, String title, String label, String oldText)
   {
   	PromptLongString p = new PromptLongString(parent,title,label,oldText);
   	// Modal, so show returns once OK is pressed and the text is read then.
   	p.setModal(true);
   	p.show();
   	return p.getValue();
   }
}
