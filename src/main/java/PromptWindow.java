/*
 * Opens a frame that shows a message split into one label per newline-separated line, above an OK
 * button. The frame appears as soon as it is built. countLines sizes the grid first, then each
 * getItem call removes the next line from prompt, so the two must run in that order.
 */
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PromptWindow extends Frame implements ActionListener
{
	Font thefont = new Font("TimeRoman", Font.PLAIN, 14);
	/**
	 * Holds the text not yet shown; each getItem call shortens it.
	 */
	String prompt;
 
 	public PromptWindow(String title, String text)
	{
		this(title, text, false);
	}
	
	public PromptWindow(String text)
	{
		this("",text,false);
	}

	public PromptWindow(String title, String text, boolean test)
	{
	   this.prompt = text;
       Done = new myButton("OK",this);
       setTitle(title);
       int numLines = countLines();
       // One grid row per line, plus one for OK.
       setLayout(new GridLayout(numLines+1,1,10,10));
       for (int i=0; i < numLines; i++)
       {
       	 Label label= new Label(getItem());
         label.setFont(thefont);
         add(label);
       }
       add(Done);
       pack();

	   show();
	}
	
	String getItem()
	{
		String theItem = "";
		int i= 0;
		// Stops at the first newline or at the end of the text.
		for (; i < prompt.length() && prompt.charAt(i) != '\n'; i++);
		i++;  //start with next character
		// Example: for "ab\ncd", i stops at 2 and becomes 3, which is below 5, so "ab" is returned
		// and prompt becomes "cd". On the next call i becomes 3, which is at least 2, so "cd" is
		// returned and prompt is emptied.
		if (i >= prompt.length())
		{
			theItem = prompt.substring(0,i-1); //need to subtract because of extra one
			prompt = "";
		}
		else
		{
	        theItem = prompt.substring(0,i-1); //need to subtract because of extra one
		    prompt = prompt.substring(i,prompt.length());
		}
		return theItem;
	}
	
	public int countLines()
	{
		// Starts at 1, so text without a newline is one line. A trailing newline adds an empty
		// last line.
		int numLines = 1;
		for (int i=0; i<prompt.length(); i++)
		{
			if (prompt.charAt(i) == '\n')
				numLines++;
		}
		return numLines;
	}

   myButton Done;
 
   public void actionPerformed(ActionEvent evt)
   {
      if (Done == evt.getSource())
          dispose();
   }
}
