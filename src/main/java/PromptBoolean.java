/*
 * Shows a modal Yes/No dialog whose prompt text is split at newlines into one label per line, and
 * returns true only when Yes is pressed. askForBoolean builds the dialog, blocks in show until a
 * button disposes it, then reads the stored result.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PromptBoolean extends Dialog implements ActionListener {
  Font thefont = new Font("TimeRoman",Font.PLAIN,14);

  myButton Yes;
  myButton No;

  boolean result = false;
  String prompt = "";

  public PromptBoolean(Frame parent, String name, String prompt) {
    super (parent,true);
    this.prompt = prompt;
    // Must run before the labels are made, because getItem consumes prompt.
    int m = countLines();

    Container yesno = new Panel();
    yesno.setLayout(new GridLayout(1,2));

    Container label = new Panel();
    // One row per prompt line plus one spare row.
    label.setLayout(new GridLayout(m+1,1,10,10));

    for (int i = 0; i < m; i++) {
      label.add(new Label(getItem())); 
    }

    Yes = new myButton("Yes",this);
    No = new myButton("No",this);

    this.setTitle(name);
    yesno.add(Yes); yesno.add(No);
    this.setLayout(new BorderLayout(10,10));
    this.add("North",label);
    this.add("South",yesno);
    this.pack();
  }

  public int countLines() { 
    int i = 0;
    int count = 1;
    while (i < prompt.length()) {
      if (prompt.charAt(i) == '\n') {
        count++;
      } 
      i++;
    }
    return count;
  }

  /**
   * Removes and returns the text up to the first newline. For "a\nb" it returns "a" and leaves
   * "b", then returns "b" and leaves an empty prompt.
   */
  String getItem() {
    int i = 0;
    String item = "";
    while (i < prompt.length()) {
      if (prompt.charAt(i) == '\n') {
        break;
      }
      i++;
    }
    i++;
    if (i >= prompt.length()) {
      item = prompt.substring(0,i-1);
      prompt = "";
    } else {
      item = prompt.substring(0,i-1);
      prompt = prompt.substring(i,prompt.length());
    }
    return item;
  }

  boolean getValue() { 
    return result;
  }

  /**
   * Any button other than Yes leaves result false.
   */
  public void actionPerformed(ActionEvent event) {
    if (Yes == event.getSource()) {
      result = true;
      dispose();
    } else {
      dispose();
    }
  }

  public static boolean askForBoolean(Frame parent, String name, String prompt) {
    PromptBoolean p = new PromptBoolean(parent, name, prompt);
    p.show();
    return p.getValue();
  }

}
