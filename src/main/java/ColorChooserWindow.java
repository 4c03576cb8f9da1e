/*
 * Modal dialog wrapping a ColorChooser with an intensity slider, a Recolor button for a fresh
 * random palette and an OK button. Since the dialog is modal, show in the constructor blocks until
 * it is disposed, so promptForColor returns the colour selected at OK, or null if OK was never
 * pressed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class ColorChooserWindow extends Dialog implements ActionListener, AdjustmentListener {
  myButton Done;
  myButton Recolor;

  boolean leave = false;
  ColorChooser cc = null;
  Color chosenColor = null;
  IntensityInput intensity = new IntensityInput("Color Intensity");

  public ColorChooserWindow(Frame f, String title) {
    super(f, true);
    setLayout(new BorderLayout());
    Done = new myButton("OK", this);
    Recolor = new myButton("Recolor", this);
    Panel cw = new Panel();
    Panel intenPanel = new Panel();
    intenPanel.setLayout(new BorderLayout());

    cw.setLayout(new GridLayout(1, 2));
    intensity.s.addAdjustmentListener(this);
    cw.add(Recolor);
    cw.add(Done);
    intenPanel.add("North", intensity);
    intenPanel.add("South", cw);
    setTitle(title);
    cc = new ColorChooser(getIntensity());
    add("North", cc);
    add("South", intenPanel);
    pack();
    show();
  }

  public void actionPerformed(ActionEvent evt) {
    if (Done == evt.getSource()) {
      chosenColor = cc.selectedColor;
      // When leave is set, OK ends the whole program instead of closing the dialog.
      if (leave) {
        System.exit(0);
      } else {
        dispose();
      }
    } else if (Recolor == evt.getSource()) {
      // makeRandomColors rewrites the static palette, so every ColorChooser sees the new colours.
      cc.makeRandomColors();
      cc.repaint();
    }
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    cc.intensity = getIntensity();
    cc.repaint();
  }

  public float getIntensity() {
    // Slider value over 20; a value of 40 gives intensity 2, the chooser's default.
    return intensity.getValue() / 20.0f;
  }

  public static void main(String args[]) {
    promptForColor(new Frame(), "Test");
    System.exit(0);
  }

  public static Color promptForColor(Frame f, String title) {
    ColorChooserWindow ccw = new ColorChooserWindow(f, title);
    return ccw.chosenColor;
  }
}
