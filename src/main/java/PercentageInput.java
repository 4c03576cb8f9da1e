/*
 * Builds an AWT panel for picking a percentage. The name label sits above a horizontal scrollbar,
 * and below that a row reads Less, the current value, More. With a visible amount of MAXIMUM/100 =
 * 1 and a maximum of MAXIMUM+1, the scrollbar can reach values from 1 to 100. The panel listens to
 * its own scrollbar and rewrites the value label on each adjustment.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class PercentageInput extends Panel implements AdjustmentListener {

    static public int MAXIMUM = 100;
    static public int MINIMUM = 1;

    Label left, right, top, bottom;
    Panel header;

    Scrollbar s;

    int value = 50;
    String name;
    int divisor = 1;

    public PercentageInput(String name) {

	super();

	this.name = name;

	Font f = new Font("Helvetica", Font.BOLD, 12);

	header = new Panel();
	header.setLayout(new BorderLayout());

	s = new Scrollbar(Scrollbar.HORIZONTAL, value, MAXIMUM/100, MINIMUM, MAXIMUM+MAXIMUM/100);

	top = new Label(name);
	top.setFont(f);
	header.add("West",top);

	bottom = new Label(" "+value+" %");
	Panel p = new Panel();
	p.setLayout(new BorderLayout());
	p.add("West", new Label(" Less"));
        Label r = new Label("More");
	r.setAlignment(Label.LEFT);
        p.add("East", r);
        p.add("Center", bottom);
        bottom.setAlignment(Label.CENTER);

	this.setLayout(new BorderLayout());

	Panel q = new Panel();
	q.setLayout(new BorderLayout());
	q.add("North",header);
	q.add("South",s);
        this.add("North",q);
	this.add("South",p);

        s.addAdjustmentListener(this);
    }

    public String toString() {
        return "UserInput = " + top.getText();
    }

    public int getValue() {
        return s.getValue();
    }

    /**
     * Optionally, use an AdjustmentListener to introspect the
     * user's actions on the scrollbar.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
	value = s.getValue();
        // The value is shown as a float, so after a move 50 reads " 50.0 %", while the initial
        // label reads " 50 %".
        bottom.setText(" "+((float)value)+" %");
    }

}
