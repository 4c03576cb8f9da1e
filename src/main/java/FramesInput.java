/*
 * A titled horizontal slider panel for picking a frame count, marked Faster on the left and Slower
 * on the right, with a label below that shows the current value.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class FramesInput extends Panel implements AdjustmentListener {
  public static int MAXIMUM = 100, MINIMUM = 10;
  Label left, right, top, bottom;
  Panel header;
  Scrollbar scrollbar;
  int value = 40;
  String name;
  int divisor = 1;
  public FramesInput(String name) {
    this.name = name;
    Font titleFont = new Font("Helvetica",Font.BOLD,12);
    header = new Panel();
    header.setLayout(new BorderLayout());
    // Starts at 40 with visible amount MAXIMUM / 100 = 1 and maximum 101; since AWT caps the value
    // at maximum minus visible amount, the range is 10 to 100.
    scrollbar = new Scrollbar(Scrollbar.HORIZONTAL, value,
                              MAXIMUM / 100, MINIMUM,
                              MAXIMUM + MAXIMUM / 100);
    left = new Label(" Faster ");
    right = new Label(" Slower ");
    top = new Label(this.name);
    top.setFont(titleFont);
    header.add("West", top);
    bottom = new Label(" " + value + " frames");
    bottom.setAlignment(Label.CENTER);
    setLayout(new BorderLayout());
    add("Center", scrollbar);
    add("West", left);
    add("East", right);
    add("North", header);
    add("South", bottom);

    scrollbar.addAdjustmentListener(this);
  }

  public String toString() {
    return "UserInput = " + top.getText();
  }

  /**
   * Reads the scrollbar directly, so it matches even before any adjustment event.
   */
  public int getValue() {
    return scrollbar.getValue();
  }

  public void adjustmentValueChanged(AdjustmentEvent ae) {
    value = scrollbar.getValue();
    bottom.setText(" " + value + " frames");
  }
}
