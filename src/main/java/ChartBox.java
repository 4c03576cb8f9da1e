/*
 * A label with a light grey background and centred text.
 */
import java.awt.Color;
import java.awt.Label;

public class ChartBox extends Label {
  public ChartBox (String s) {
    super(s);
    setBackground(Color.lightGray);
    setAlignment(Label.CENTER);
  }
}
