import java.awt.BorderLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Window listing lines in a given order above a block of text, closed by its OK button.
 */
public class StringDisplayWindow extends myFrame implements ActionListener {

  TextArea values;
  myButton Done;

  /**
   * Shows s[order[0]], s[order[1]], ... one per line, then text.
   */
  public StringDisplayWindow(String title, String[] s, int[] order, String text) {
    StringBuffer contents = new StringBuffer();
    for (int i=0;i<order.length;i++) {
      contents.append(s[order[i]]);
      contents.append('\n');
    }
    contents.append('\n');
    contents.append(text);
    this.values = new TextArea(new String(contents),15,60,TextArea.SCROLLBARS_VERTICAL_ONLY);
    this.Done = new myButton("OK",this);
    this.setTitle(title);
    this.setLayout(new BorderLayout(10,10));
    this.add("North", values);
    this.add("South",this.Done);
    this.pack();
    this.show();
  }

  public void actionPerformed(ActionEvent e) {
    this.dispose();
  }

}
