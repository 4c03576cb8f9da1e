/*
 * Shows a modal dialog in a scrolling panel, with one checkbox per prompt set from the matching
 * default, above an OK button. askForBoolean blocks in show until OK disposes the dialog, then
 * reads every checkbox state into a new array.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PromptBooleans extends  Dialog implements ActionListener {

  Font thefont = new Font("TimeRoman",Font.PLAIN,14);

  myButton Done;
  Checkbox result[];

  public PromptBooleans(Frame parent, String name, String[] prompt, boolean[] defaultVal) {
    super (parent,true);

    result = new Checkbox[prompt.length]; 

    ScrollPane sp = new ScrollPane();
  
    Container label = new Panel();

    label.setLayout(new GridLayout(result.length,1));

    for(int i = 0; i < result.length; i++) {
      result[i] = new Checkbox(prompt[i]);
      // defaultVal needs at least as many entries as prompt.
      result[i].setState(defaultVal[i]);
      label.add(result[i]);
    }
    sp.add(label);
    // The checkbox list is shown in a 200 by 300 pixel area and scrolls when it is longer.
    sp.setSize(200,300);
    
    Done = new myButton("OK",this);

    this.setTitle(name);

    this.setLayout(new BorderLayout(10,10));
    this.add("North",sp);
    this.add("South",Done);
    this.pack();
  }

  /**
   * Reads the checkbox states, which remain available after the dialog is disposed; the array
   * lines up with prompt.
   */
  boolean[] getValue() {
    boolean[] rval = new boolean[result.length];
    for(int i = 0; i < rval.length; i++) {
      rval[i] = result[i].getState();
    }
    return rval;
  }

  public void actionPerformed(ActionEvent event) {
    if (Done == event.getSource()) {
      dispose();
    }
  }

  public static boolean[] askForBoolean(Frame parent, String name, String[] prompt,boolean[] defaultVal) {
    PromptBooleans p = new PromptBooleans(parent, name, prompt, defaultVal);
    p.show();
    return p.getValue();
  }
}
