/*
 * Draws one horizontal interval row per named item: a red low-to-high range with end ticks, blue
 * ticks at the minimum and maximum, and a black square at the mean. The constructor sizes the
 * panel and widens the left margin to fit the widest name. It then calls findbarheights to turn
 * every value into a pixel offset, and findvertical to place the zero axis; both must run after
 * the margin is final. paint draws the axes, the rows and any click labels, and mouseClicked fills
 * or clears those labels from the row under the pointer.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class ConfidenceBars extends BarGraph {

  /**
   * Starting values only; findbarheights reallocates all five arrays, or, when max is zero, sets
   * barheights to null so paint draws no rows.
   */
  int barheights[] = {80, 50, 20, -30};
	int secondbarheights[] = {100, 60, 40, 10};
  int thirdbarheights[] = {120, 80, 50, 20};  
  /**
   * Hold the high and maximum offsets; they stay null until findbarheights runs.
   */
  int fourthbarheights[] = null;
	int fifthbarheights[] = null;
  /**
   * The raw minimums, lows and means; thirdoriginals supplies the mean shown in click labels.
   */
  float originals[] = null;
	float secondoriginals[] = null;
	float thirdoriginals[] = null;
  String behaviors[] = null;
  float scale[] = null;

	/**
	 * Pixel x of the zero line; every offset is added to it, so a negative offset draws left of
	 * the axis.
	 */
	int verticalaxis = 100;

  int rightmargin = 20;
  int topmargin = 20;
  FontMetrics fm = null;

  /**
   * When set, axis ends and labels are formatted through Util.makePercentage instead of being
   * printed as raw floats.
   */
  boolean percentage = false;
  /**
   * Ends of the value range, taken from theScale rather than from the data, so values outside the
   * scale land beyond the axis ends.
   */
  float min;
  float max;

  public ConfidenceBars(float minimums[], float lows[], float means[], float highs[], 
                  float maximums[], String names[], float theScale[]) {
		int i;

    scale = theScale;
    setBackground(Color.lightGray);

    barwidth = 8;
    barspace = 5;

		this.originals = minimums;
    this.secondoriginals = lows;
    this.thirdoriginals = means;
    behaviors = names;
  
	  min = Util.minf(theScale);
    max = Util.maxf(theScale);

    // Each row takes 2*barwidth+barspace = 21 pixels; one extra row plus both top margins and 10
    // pixels leave room for the axis labels. For example, 4 names give 5*21+40+10 = 155.
    height = (minimums.length + 1) * (2 * barwidth + barspace)
            + 2 * topmargin + 10;

    fm = getFontMetrics(thefont);
    leftmargin = 20;  
    // leftmargin is still 20 here, so width is always 520 whatever the name lengths.
    width = 500 + leftmargin;
  
    for (i=0; i<names.length; i++) {
      leftmargin = Math.max(leftmargin, fm.stringWidth(names[i]));
    }
    // The 5 extra pixels keep the widest right-aligned name, drawn 3 pixels left of the margin,
    // inside the panel.
    leftmargin += 5;

	  // Must follow the final leftmargin, since the pixel range is width minus both margins, and
	  // must precede findvertical, which checks whether barheights is null.
	  findbarheights(minimums,lows,means,highs,maximums,scale);

    setSize(width,height);
    findvertical();

    addMouseListener(this);

    // One empty label per row; paint skips empty strings, so nothing shows until a click.
    labelstrings = new String[behaviors.length];
    labelxs = new int[behaviors.length];
    labelys = new int[behaviors.length];
    for (i=0; i<behaviors.length; i++) {
      labelstrings[i] = "";
    }
  }

  public void drawBar(Graphics g, int which) {
    int y;

    // Row which is centred at topmargin + barspace + which*21, e.g. row 2 at 20+5+42 = 67.
    y = topmargin + barspace + which * (2*barwidth + barspace);
    // With barwidth 8 the ticks reach 4 pixels each side of the row line, and the mean square is 4
    // pixels wide, centred by tickHalf = 2.
    int tickHeight = Math.max(2, barwidth / 2);
    int tickHalf = tickHeight / 2;
    // mainBarHeight is the low offset and secondBarHeight the high offset; the red segment joins
    // them.
    int mainBarHeight = secondbarheights[which];
		int secondBarHeight = fourthbarheights[which];
    int thirdBarHeight = barheights[which];
    int fourthBarHeight = fifthbarheights[which];
		int centerBarHeight = thirdbarheights[which];

    g.setColor(Color.red);
    g.drawLine(verticalaxis + mainBarHeight,y,verticalaxis + secondBarHeight, y);
    g.drawLine(verticalaxis + mainBarHeight, y - tickHeight, verticalaxis + mainBarHeight, y+tickHeight);
    g.drawLine(verticalaxis + secondBarHeight, y - tickHeight, verticalaxis + secondBarHeight, y+tickHeight);

		g.setColor(Color.blue);
    g.drawLine(verticalaxis + thirdBarHeight, y - tickHeight, verticalaxis + thirdBarHeight, y+tickHeight);
		g.setColor(Color.blue);
    g.drawLine(verticalaxis + fourthBarHeight, y - tickHeight, verticalaxis + fourthBarHeight, y+tickHeight);

		g.setColor(Color.black);
		g.fillRect(verticalaxis + centerBarHeight - tickHalf, y - tickHalf, tickHeight, tickHeight);

    int labelWidth = fm.stringWidth(behaviors[which]);
    // Right-aligns the name so it ends 3 pixels left of the margin, with its baseline 3 pixels
    // below the row centre.
    g.drawString(behaviors[which],leftmargin-(labelWidth + 3),y+3);
  }

	public void findbarheights(float minimums[], float lows[], float means[], float highs[], float maximums[], float scale[]) {
		int i;
 
    // Only a maximum of exactly zero takes this branch; paint then prints the all-zero message.
    if (max == 0) {
      barheights = null;
    }
    else {
      int range = width - (leftmargin + rightmargin);
      double rangeMax = max - min;
      // step is value units per pixel. For a scale of -1..1 over a 435-pixel range, step is 2/435,
      // so 0.5 maps to round(108.75) = 109 pixels.
      double step = rangeMax/range;

      barheights = new int[minimums.length];
      secondbarheights = new int[minimums.length];
			thirdbarheights = new int[minimums.length];
			fourthbarheights = new int[minimums.length];
      fifthbarheights = new int[minimums.length];

      // With a positive minimum the axis sits at leftmargin, so values are shifted by min to start
      // at zero pixels. Otherwise offsets are measured from zero, and findvertical moves the axis
      // to where zero falls.
      if (min > 0) {
        for (i = 0; i < minimums.length; i++) {
          barheights[i] = (int) Math.round((minimums[i]-min)/step);
          secondbarheights[i] = (int) Math.round((lows[i]-min)/step);
					thirdbarheights[i] = (int) Math.round((means[i]-min)/step);
					fourthbarheights[i] = (int) Math.round((highs[i]-min)/step);
          fifthbarheights[i] = (int) Math.round((maximums[i]-min)/step);
        }
      }
      else {
        for (i = 0; i < minimums.length; i++) {
          barheights[i] = (int) Math.round(minimums[i]/step);
          secondbarheights[i] = (int) Math.round(lows[i]/step);
          thirdbarheights[i] = (int) Math.round(means[i]/step);
					fourthbarheights[i] = (int) Math.round(highs[i]/step);
          fifthbarheights[i] = (int) Math.round(maximums[i]/step);
        }
      }
    }
  }

  public void findvertical() {
    if (barheights == null) {
      verticalaxis = leftmargin;
    }
    else {
      if (min >= 0) {
        verticalaxis = leftmargin;
      }
      else {
        // Fraction of the range lying left of zero. For min -1 and max 1 it is 0.5, placing the
        // axis at round(435*0.5)+leftmargin = 218+leftmargin when the range is 435.
        double zeroloc = -1.0 * min / ((double) max - min);
        verticalaxis = (int)Math.round((width - (leftmargin + rightmargin)) * zeroloc) + leftmargin;
      }
    }
  }

  public static void main(String args[]) {
		// Five arrays of three values act as minimums, lows, means, highs and maximums for three
		// named items; robust[0][0] keeps its default 0.
		float robust[][] = new float[5][];
		String behaviors[];

		robust[0] = new float[3];
		robust[0][1] = 0.1f;

		robust[0][2] = 0.2f;
		robust[1] = new float[3];
		robust[1][0] = .30f; robust[1][1] = 0.2f;  robust[1][2] = 0.8f;
		robust[2] = new float[3];
		robust[2][0] = .9f;  robust[2][1] = .3f;   robust[2][2] = 1.2f;
		robust[3] = new float[3];
		robust[3][0] = 1.0f; robust[3][1] = 0.4f;  robust[3][2] = 1.8f;
		robust[4] = new float[3];

		robust[4][0] = 1.5f; robust[4][1] = .5f;   robust[4][2] = 2f;
		
		behaviors = new String[3];
		behaviors[0] = "apples"; behaviors[1] = "grapes"; behaviors[2] = "bananas";

		BarGraphWindow w = new BarGraphWindow("Test",robust[0], robust[1], robust[2], robust[3], robust[4],behaviors);
		w.leave = true;
  }

  public void mouseClicked(MouseEvent evt) {
    int x, y;

    x = evt.getX();
    y = evt.getY();

    // Integer division by the 21-pixel row pitch picks the row; a result outside 0..length-1
    // clears every label.
    int which = (y-topmargin) / (2*barwidth + barspace);
    if (which < 0 || which >= behaviors.length) {
      for (int i = 0; i < labelstrings.length; i++) {
        labelstrings[i] = "";
      }
    }
    else if (behaviors[which].equals("")) {
      // A row with an empty name never gets a label.
      labelstrings[which] = "";
    }
    else {
      if (percentage) {
        labelstrings[which] = "mean = "+Util.makePercentage(thirdoriginals[which]);
      }
      else {
        labelstrings[which] = "mean = "+thirdoriginals[which];
      }
      // Records the row whose mean was shown and anchors the label at the click x.
      lastSelected = which;
      labelxs[which] = x;
    }
    // The label y is updated even for an empty-named row, though its label stays empty.
    if (which >= 0 && which < labelys.length) {
      labelys[which] = y;
    }
    repaint();
  }

  public void paint(Graphics g) {
    super.paint(g);
    g.setColor(Color.black);
    g.setFont(thefont);
    if (barheights == null) {
      g.drawString("All behaviors are zero for this action",50,50);
    }
    else {
      if (percentage) {
        g.drawString(Util.makePercentage(min),leftmargin-10, height-2);
        g.drawString(Util.makePercentage(max),width - rightmargin - 15, height-2);
      }
      else {
        g.drawString(String.valueOf(min),leftmargin-10,height-2);
        g.drawString(String.valueOf(max),width-rightmargin-15,height-2);
      }
      // The vertical line marks the zero axis; the horizontal baseline at height-topmargin spans
      // the data range, with the min and max texts beneath its ends.
      g.drawLine(verticalaxis, topmargin, verticalaxis,height-topmargin);
      g.drawLine(leftmargin,height-topmargin,width-rightmargin,height-topmargin);
      for (int i = 0; i < barheights.length; i++) {
        if (!behaviors[i].equals("")) {
          drawBar(g,i);
        }
      }
      g.setColor(Color.black);
      // Labels are drawn after all rows so they appear on top of the bars.
      for (int i = 0; i < barheights.length; i++) {
        if (!labelstrings[i].equals("")) {
          g.drawString(labelstrings[i],labelxs[i],labelys[i]);
        }
      }
    }
  }
}
