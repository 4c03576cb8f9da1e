/*
 * Builds an AWT panel with a horizontal scrollbar for choosing a cluster count, plus a centered
 * label below it that echoes the choice. With a visible amount of 1 and a maximum of MAXIMUM+1,
 * the scrollbar can reach values from MINIMUM to MAXIMUM, that is 2 to 10. The panel listens to
 * its own scrollbar and rewrites the label on each adjustment. getValue reads the scrollbar
 * directly rather than the cached value field.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class NumClusterInput extends Panel implements AdjustmentListener {

    static public int MAXIMUM = 10;
    static public int MINIMUM = 2;

    Label left, right, top, bottom;

    Scrollbar s;

    int value = 5;
    int divisor = 1;

    public NumClusterInput(int v0) {
        super();

        value = v0;
        Font f = new Font("Helvetica", Font.BOLD, 12);

        s = new Scrollbar(Scrollbar.HORIZONTAL, value, 1, MINIMUM, MAXIMUM + 1);

        bottom = new Label(" "+value+" clusters");
	Panel p = new Panel();
	p.setLayout(new BorderLayout());
        p.add("Center",bottom);
        bottom.setAlignment(Label.CENTER);

        this.setLayout(new BorderLayout());

	this.add("North",s);
	this.add("South",p);

        s.addAdjustmentListener(this);
    }

    public String toString() {
        return "UserInput = " + bottom.getText();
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
        bottom.setText(" "+value+" clusters");
    }

}
