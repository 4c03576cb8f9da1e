/*
 * Builds an AWT panel in which a horizontal scrollbar, set between Darker and Brighter labels
 * under a bold name header, picks an intensity percentage. The panel listens to its own scrollbar,
 * caches each new position in value and rewrites the percentage text, while getValue reads the
 * scrollbar itself.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class IntensityInput extends Panel implements AdjustmentListener{
  int value;
  Label left,right,top,bottom;
  Panel header;
  Scrollbar s;
  public static int MAXIMUM = 100;
  public static int MINIMUM = 1;
  String name;
  int divisor=1;

  public IntensityInput(String in)
  {
    super();
    name = in;
    value = 50;
    Font f = new Font("Helvetica",Font.BOLD,12);
    header = new Panel();
    header.setLayout(new BorderLayout());
    // Starting at 50, the visible amount is MAXIMUM/10 = 10 and the maximum is 100 + 1 = 101, so
    // AWT lets the value run from 1 to 91.
    s = new Scrollbar(Scrollbar.HORIZONTAL,value,MAXIMUM/10,MINIMUM,MAXIMUM+MAXIMUM/100);
    left = new Label(" Darker ");
    right = new Label(" Brighter ");
    top = new Label(name);
    top.setFont(f);
    header.add("West",top);
    bottom = new Label(" "+value+" %");
    bottom.setAlignment(Label.CENTER);
    setLayout(new BorderLayout());
    add("Center",s);
    add("West",left);
    add("East",right);
    add("North",header);
    s.addAdjustmentListener(this);
  }// end IntensityInput constructor

  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    value = s.getValue();
    bottom.setText(" "+(float)value+" %");
  }
  
public int getValue(){ return s.getValue();}

public String toString() { return "UserInput = "+ top.getText();}
}
