/*
 * Draws a fixed-size key: a blue bar above a red bar, each followed by its label string in black.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Legend extends Canvas {

  int barwidth = 4;
  int barlength = 20;
  int leftmargin = 2;
  int topmargin = 5;
  int space = 5;
  int height;
  int width;
  int textheight = 5;
  Font thefont = new Font("TimeRoman", Font.PLAIN, 2 * textheight);
  String one, two;

  public Legend(String one, String two) {
    // With the defaults, height is 5*2 + 4*2 + 5 = 23 and width is 2*2 + 20 = 24.
    height = 2 * topmargin + 2 * barwidth + space;
    width = 2 * leftmargin + barlength;
    setSize(width, height);
    this.one = one;
    this.two = two;
  }

  public void paint(Graphics g) {
    super.paint(g);
    g.setColor(Color.blue);
    g.fillRect(leftmargin, topmargin, barlength, barwidth);
    g.setColor(Color.red);
    g.fillRect(leftmargin, topmargin + barwidth + space,
               barlength, barwidth);
    g.setColor(Color.black);
    g.setFont(thefont);
    // Each label starts 5 pixels right of the bars, with its baseline textheight below the top of
    // its bar.
    g.drawString(one, leftmargin + barlength + 5,
                 topmargin + textheight);
    g.drawString(two, leftmargin + barlength + 5,
                 topmargin + textheight + space + barwidth);
  }
}
