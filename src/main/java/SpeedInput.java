/*
 * Builds an AWT panel with a titled horizontal scrollbar that sets a delay, labelled Faster on the
 * left and Slower on the right, and a caption below showing the delay in seconds. Moving the bar
 * updates the stored value and the caption through adjustmentValueChanged, while getValue reads
 * the bar directly.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class SpeedInput extends Panel implements AdjustmentListener
{
    public static int MAXIMUM = 200;
    public static int MINIMUM = 1;
    Label left;
    Label right;
    Label top;
    Label bottom;
    Panel header;
    Scrollbar s;
    int value = 10;
    String name;
    int divisor = 1;
    
    public SpeedInput(String str)
    {
	name = str;
	Font ft = new Font("Helvetica",Font.BOLD,12);
	header = new Panel();
	header.setLayout(new BorderLayout());

 	// The maximum is padded by the visible amount (10), so the value can still reach 200 while the
 	// thumb stays 10 wide.
 	s = new Scrollbar(Scrollbar.HORIZONTAL,value,MAXIMUM/20,MINIMUM,MAXIMUM+MAXIMUM/20);
 	left = new Label(" Faster ");
 	right = new Label(" Slower ");

	top = new Label(name);
	top.setFont(ft);
	header.add("West",top);
	
	// The value is read in hundredths of a second, so the initial 10 shows as 0.1 seconds.
	bottom= new Label(" " + value/100f + " seconds delay");
	bottom.setAlignment(Label.CENTER);
 	setLayout(new BorderLayout());
 	add("Center",s);
 	add("West",left);
 	add("East",right);
	add("North", header);
	add("South",bottom);
	s.addAdjustmentListener(this);
    }

    public String toString() {
	return ("UserInput = " + top.getText());
    }
    
    public int getValue()
    {
       return s.getValue();
    }

    public void adjustmentValueChanged(AdjustmentEvent evt)
    {
	value = s.getValue();
	bottom.setText(" " +value/100f + " seconds delay");
    }
}
