/*
 * Plots one or two float series as points joined by lines, blue for the first and red for the
 * optional second, using margin, font and label fields inherited from BarGraph. The constructor
 * scales both series onto one pixel range through findbarheights. A mouse click picks the point
 * column under the cursor and shows its name there on the next repaint.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class LineGraph
    extends BarGraph {
  int barheights[] = {
      80, 50, 20, -30};
  //refers to the original floats
  float originals[] = null;
  int[] secondbarheights = null;
  float[] secondoriginals = null;
  String[] names = null;
  int spacing = 0;
  String[] description = null;

  public LineGraph(float original[], float originaltwo[], String names[]) {
    this.originals = original;
    this.secondoriginals = originaltwo;
    this.names = names;
    this.description = new String[names.length];
    for (int i = 0; i < names.length; i++)
      this.description[i] = names[i];
    height = 350;
    width = 600;
    // Width must already be set here. Points sit at leftmargin + (i + 1) * spacing, leaving one
    // spacing of room at each end.
    spacing = (width - 2 * leftmargin) / (original.length + 1);
    topmargin = 30;
    findbarheights(original, originaltwo);
    setSize(width, height);
    findhorizontal();
    addMouseListener(this);
  }

  public void drawLine(Graphics g, int i, int j) {
    int ix, iy, jx, jy;
    ix = leftmargin + spacing + i * spacing;
    jx = leftmargin + spacing + j * spacing;
    iy = height - topmargin - barheights[i];
    jy = height - topmargin - barheights[j];
    g.setColor(Color.blue);
    g.drawLine(ix + 2, iy, jx + 2, jy);
    if (secondbarheights != null) {
      int iy2, jy2;
      iy2 = height - topmargin - secondbarheights[i];
      jy2 = height - topmargin - secondbarheights[j];
      g.setColor(Color.red);
      g.drawLine(ix + 2, iy2, jx + 2, jy2);
    }
  }

  public void drawPoint(Graphics g, int position) {
    int x = leftmargin + spacing + position * spacing;
    int y = height - topmargin - barheights[position];
    g.setColor(Color.blue);
    g.fillRect(x, y - 2, 4, 4);
    g.setColor(Color.black);
    g.drawString(String.valueOf(this.names[position]),
                 x, height - topmargin + 12);
    if (secondbarheights != null) {
      int y2 = height - topmargin - secondbarheights[position];
      g.setColor(Color.red);
      g.fillRect(x, y2 - 2, 4, 4);
    }
  }

  public void findbarheights(float original[], float secondoriginal[]) {
    float max, min;
    double mult;
    max = Util.maxf(original);
    min = Util.minf(original);
    if (secondoriginal != null) {
      max = Math.max(max, Util.maxf(secondoriginal));
      min = Math.min(min, Util.minf(secondoriginal));
    }
    // A maximum of exactly zero leaves barheights null, which paint reports as no data.
    if (max == 0.0) {
      this.barheights = null;
      return;
    }
    // Both series share one scale taken from their combined range. For example, min 0, max 100,
    // height 350 and topmargin 30 give 290 usable pixels, so the value 50 maps to round(50 / (100
    // / 290)) = 145. The second series is indexed by the first's length, so it must be at least as
    // long.
    mult = (max - min) / ((double) (height - 2 * topmargin));
    barheights = new int[original.length];
    if (secondoriginal != null)
      secondbarheights = new int[secondoriginal.length];
    for (int i = 0; i < original.length; i++) {
      barheights[i] = (int) Math.round(((double) (original[i] - min))
                                       / mult);
      if (secondoriginal != null)
        secondbarheights[i] = (int) Math.round(((double) (secondoriginal[i] -
            min)) / mult);
    }
  }

  public void findhorizontal() {
    horizontalaxis = height - topmargin;
  }

  public void mouseClicked(MouseEvent ep) {
    // show the name of the clicked region
    int x = ep.getX(), y = ep.getY();
    labely = y;
    labelstring = "";
    // Subtracting half a spacing centres each hit region on its point: point i covers x from
    // leftmargin + (i + 0.5) * spacing up to the next half step.
    pos = (x - leftmargin - spacing / 2) / spacing;
    if (pos >= 0 && pos < names.length) {
      labelstring = description[pos];
      lastSelected = pos;
    }
    else {
      labelstring = "";
    }
    FontMetrics fontMetrics = getFontMetrics(thefont);
    // Moves the label left when it would run past the right edge, but not below x = 1.
    labelx = Math.min(x, Math.max(1, width - fontMetrics.stringWidth(
        labelstring)));
    repaint();
  }

  public void paint(Graphics g) {
    super.paint(g);
    g.setColor(Color.black);
    g.setFont(thefont);
    if (barheights == null) {
      g.drawString("No Data to display.", 50, 50);
      return;
    }
    g.drawString(String.valueOf(Util.minf(originals)), 0,
                 height - topmargin);
    g.drawString(String.valueOf(Util.maxf(originals)), 0, topmargin);
    g.drawLine(leftmargin, topmargin, leftmargin, height - topmargin);
    g.drawLine(leftmargin, horizontalaxis, width, horizontalaxis);
    for (int i = 0; i < barheights.length; i++) {
      drawPoint(g, i);
    }
    g.setColor(Color.black);
    for (int i = 0; i < barheights.length - 1; i++) {
      drawLine(g, i, i + 1);
    }

    // mark the region names with mouse cursor
    g.setColor(Color.black);
    if (!labelstring.equals("")) {
      g.drawString(labelstring, labelx, labely);
    }
  }
}
