/*
 * Draws a bar chart of one or two float series that share one name per slot, with the first series
 * as blue bars and the optional second series as red bars just to their left. The constructor
 * works out the value range, pixel heights and layout, and paint then draws each slot through
 * drawBar. The order array maps each slot to a data index, and drawBar, mouseMoved and the sort
 * methods all share it. mouseMoved hit-tests the same slot geometry and shows a popup with the
 * value under the pointer. normalize and unnormalize swap the displayed arrays while the old
 * arrays keep the constructor's data.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;

// class for the main 'bar graph'
public class DoubleBarGraph extends BarGraph
{

    int barheights[] = {80, 50, 20, -30};
    /**
     * Stays null when there is no second series, and drawBar and mouseMoved then skip the red
     * bars.
     */
    int secondbarheights[] = null;
    float originals[] = null;
    float secondoriginals[] = null;
    /**
     * The constructor's arrays are kept here so that unnormalize can restore them and the
     * unmodified sorts can rank by the raw values.
     */
    float oldoriginals[] = null;
    float oldsecondoriginals[] = null;
    String names[] = null;
    boolean percentage = true;
    float scale[] = null;
    /**
     * min and max bound the displayed data, and absmin is min clamped to zero or below.
     */
    float min = 0.0f, max = 0.0f, absmin = 0.0f;
    /**
     * Maps slot position to data index; it starts as the identity, so slot i shows item i.
     */
    int order[] = null;
    /**
     * A floor that keeps rankValue and normalize from dividing by zero or taking the log of a
     * non-positive value.
     */
    public static float SMALL = (float) 1.0e-10;

    public DoubleBarGraph(float originals[], float secondoriginals[], String names[])
    {
        FontMetrics fm = getFontMetrics(thefont);
        int maxnamelen = 0;
        setBackground(Color.lightGray);
        // With one series, min is pinned at 0, so bar heights are measured from zero.
        if (secondoriginals == null)
        {
            this.min = 0.0f;
            this.max = Util.maxf(originals);
        }
        else
        {
            this.min = Math.min(Util.minf(originals), Util.minf(secondoriginals));
            this.max = Math.max(Util.maxf(originals), Util.maxf(secondoriginals));
        }
        absmin = Math.min(0.0f, min);
        order = new int[names.length];
        for (int i = 0; i < names.length; i++)
        {
            if (fm.stringWidth(names[i]) > maxnamelen)
                maxnamelen = fm.stringWidth(names[i]);
            order[i] = i;
        }
        barwidth = 20;
        // Name width widens the gap between slots but never below barwidth: for a 100 px name,
        // 100/2 - 20 = 30.
        barspace = Math.max(barwidth, maxnamelen / 2 - barwidth);
        topmargin = 32;
        height = 250;
        this.originals = originals;
        this.secondoriginals = secondoriginals;
        this.oldoriginals = this.originals;
        this.oldsecondoriginals = this.secondoriginals;
        this.names = names;
        // Capped at 10000 px. With 4 names and barspace 30, this is 5*(40+30) = 350 plus
        // leftmargin plus 20.
        width = Math.min(10000, (originals.length + 1) * (2 * barwidth + barspace) + leftmargin + 20);
        // height and topmargin must be set before this call, because the pixel scale is built from
        // them.
        findbarheights(originals, secondoriginals);
        setSize(width, height);
        findhorizontal();
        addMouseMotionListener(this);
        percentage = false;
    }

    public void drawBar(Graphics g, int i)
    {
        FontMetrics fm = getFontMetrics(thefont);
        int j = order[i];
        int x = xBar(i);
        if (x > width)
            return;
        // Heights are offsets above min, so each bar rises upward from the axis row.
        int y = horizontalaxis - barheights[j];
        int ht = Math.abs(barheights[j]);
        g.setColor(Color.blue);
        BarGraph.drawBar(g, x + barwidth, y, barwidth, ht);
        if (secondbarheights != null)
        {
            y = horizontalaxis - secondbarheights[j];
            ht = Math.abs(secondbarheights[j]);
            g.setColor(Color.red);
            BarGraph.drawBar(g, x, y, barwidth, ht);
        }
        g.setColor(Color.black);
        int textheight = fm.getHeight();
        int textwid = fm.stringWidth(names[j]);
        // alternate label rows so neighbouring names don't overlap
        if (secondbarheights == null)
        {
            // i/2.0 equals i/2 only for even i, so even slots label on the first row and odd slots
            // one text line lower.
            if (i / 2.0 == i / 2)
                g.drawString(names[j], x - textwid / 2 + 2 * (barwidth - 1), horizontalaxis + textheight);
            else
                g.drawString(names[j], x - textwid / 2 + 2 * (barwidth - 1), horizontalaxis + textheight * 2 + 2);
        }
        else
        {
            if (i / 2.0 == i / 2)
                g.drawString(names[j], x - textwid / 2 + barwidth, horizontalaxis + textheight);
            else
                g.drawString(names[j], x - textwid / 2 + barwidth, horizontalaxis + textheight * 2 + 2);
        }
    }

    /**
     * Each value becomes a pixel offset above min over the area between the margins. With height
     * 250 and topmargin 32 there are 186 px; for min 0 and max 93 the scale is 0.5, so the value
     * 40 becomes 80 px. If max is 0, barheights is set to null and paint shows the no-data message
     * instead.
     */
    public void findbarheights(float absolutes[], float rel[])
    {
        if (max == 0.0f)
        {
            barheights = null;
            return;
        }
        int heightspace = height - 2 * topmargin;
        double scale = (double) (max - min) / heightspace;
        barheights = new int[absolutes.length];
        if (rel != null)
            secondbarheights = new int[absolutes.length];
        for (int i = 0; i < absolutes.length; i++)
        {
            barheights[i] = (int) Math.round((absolutes[i] - min) / scale);
            if (rel != null)
                secondbarheights[i] = (int) Math.round((rel[i] - min) / scale);
        }
    }

    /**
     * The axis sits at the bottom margin, row 218 with the default height, because bar heights
     * start from min at that row.
     */
    public void findhorizontal()
    {
        horizontalaxis = height - topmargin;
    }

    /**
     * A red bar covers x to x+barwidth and a blue bar covers x+barwidth to x+2*barwidth. The red
     * test runs first, so a point on the shared edge reports the second series. When several bars
     * match, the last one in the loop wins.
     */
    public void mouseMoved(MouseEvent event)
    {
        boolean nohit = true;
        int xVal = event.getX();
        int yVal = event.getY();
        int ordernum;

        for (int i = 0; barheights != null && i < barheights.length; i++)
        {
            int x = xBar(i);
            ordernum = order[i];
            if (secondbarheights != null && xVal >= x && xVal <= x + barwidth && yVal <= horizontalaxis && yVal >= horizontalaxis - secondbarheights[ordernum])
            {
                labelstring = String.valueOf(secondoriginals[ordernum]);
                nohit = false;
            }
            else if (xVal >= x + barwidth && xVal <= x + 2 * barwidth && yVal <= horizontalaxis && yVal >= horizontalaxis - barheights[ordernum])
            {
                labelstring = String.valueOf(originals[ordernum]);
                nohit = false;
            }
        }
        if (nohit)
        {
            // A miss closes any open popup, and off Windows the repaint wipes the label that was
            // drawn straight onto the chart.
            if (postit != null)
            {
                postit.dispose();
                postit = null;
                if (!Util.isWindows())
                    repaint();
            }
            return;
        }
        else if (postit != null)
            return;
        if (!Util.isWindows())
        {
            Graphics g = getGraphics();
            g.setColor(Color.white);
            g.drawString(labelstring, xVal, yVal);
            g.dispose();
            // Off Windows the label is painted directly, and this empty window only marks that a
            // label is showing.
            postit = new Window(new Frame());
        }
        else
            postit = Util.makePostit("     " + labelstring, this, xVal, yVal, Color.yellow);
    }

    /**
     * Rescales each pair so the first value becomes 1 and the second becomes second/first, clamped
     * at 0: the pair 4 and 6 becomes 1 and 1.5. This needs a second series. The old arrays are
     * left untouched, so unnormalize can undo it.
     */
    public void normalize()
    {
        float newSecond[] = new float[originals.length];
        float newFirst[] = new float[originals.length];
        for (int i = 0; i < originals.length; i++)
        {
            newFirst[i] = (float) 1.0;
            if (Math.abs(originals[i]) < SMALL)
                newSecond[i] = secondoriginals[i] / SMALL;
            else
                newSecond[i] = secondoriginals[i] / originals[i];
            if (newSecond[i] < (float) 0.0)
                newSecond[i] = (float) 0.0;
        }
        originals = newFirst;
        secondoriginals = newSecond;
        this.min = Math.min((float) 0.0, Math.min(Util.minf(originals), Util.minf(secondoriginals)));
        this.max = Math.max(Util.maxf(originals), Util.maxf(secondoriginals));
        findbarheights(originals, secondoriginals);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        g.setColor(Color.black);
        g.setFont(thefont);
        // findbarheights sets this to null when max is 0.
        if (barheights == null)
        {
            g.drawString("no data available", 50, 50);
            return;
        }
        // The min label sits at the axis row and the max label at the top margin.
        g.drawString(String.valueOf(min), 0, height - topmargin);
        g.drawString(String.valueOf(max), 0, topmargin);
        g.drawLine(leftmargin, topmargin, leftmargin, height - topmargin);
        for (int i = 0; i < barheights.length; i++)
            drawBar(g, i);
        g.setColor(Color.black);
        g.drawLine(leftmargin, horizontalaxis, width, horizontalaxis);
    }

    /**
     * Index 1 gives a ratio, 2 a difference, 3 and 4 the log-ratio weighted by second or by first,
     * 5 the absolute difference and 6 the absolute log-ratio. Any other index gives 0. For first 6
     * and second 3, index 1 gives 2 and index 6 gives ln 2 ≈ 0.693.
     */
    public static float rankValue(int index, float first, float second)
    {
        if (index == 1)
            return (first / Math.max(SMALL, second));
        else if (index == 2)
            return (first - second);
        else if (index == 3)
            return (second * (float) Math.log(Math.max(SMALL, first) / Math.max(SMALL, second)));
        else if (index == 4)
            return (first * (float) Math.log(Math.max(SMALL, first) / Math.max(SMALL, second)));
        else if (index == 5)
            return (Math.abs(first - second));
        else if (index == 6)
            return ((float) (Math.abs(Math.log(Math.max(SMALL, first) / Math.max(SMALL, second)))));
        else
            return (0.0f);
    }

    /**
     * When modified is true, the displayed (possibly normalized) arrays are ranked. Otherwise the
     * raw arrays are shifted up by -absmin before taking the ratio: with absmin -2, the values 1
     * and 3 become 3 and 5. The second series is passed as the numerator.
     */
    public void sortByDifference1(boolean begin, boolean modified)
    {
        float diffs[] = new float[originals.length];
        for (int i = 0; i < diffs.length; i++)
            if (modified)
                diffs[i] = rankValue(1, secondoriginals[i], originals[i]);
            else
                diffs[i] = rankValue(1, oldsecondoriginals[i] - absmin, oldoriginals[i] - absmin);
        // begin chooses whether Util.sortedOrder or Index.run builds the new slot order from the
        // ranking values.
        if (begin)
            order = Util.sortedOrder(diffs);
        else
            order = Index.run(diffs);
    }

    /**
     * Ranks by the second value minus the first, with no absmin shift, since a difference is
     * unchanged by shifting both values.
     */
    public void sortByDifference2(boolean begin, boolean modified)
    {
        float diffs[] = new float[originals.length];
        for (int i = 0; i < diffs.length; i++)
            if (modified)
                diffs[i] = rankValue(2, secondoriginals[i], originals[i]);
            else
                diffs[i] = rankValue(2, oldsecondoriginals[i], oldoriginals[i]);
        if (begin)
            order = Util.sortedOrder(diffs);
        else
            order = Index.run(diffs);
    }

    /**
     * Ranks by the second-series value times the log-ratio, with the same choice of arrays and
     * order routine as the other sorts.
     */
    public void sortByDifference3(boolean begin, boolean modified)
    {
        float diffs[] = new float[originals.length];
        for (int i = 0; i < diffs.length; i++)
            if (modified)
                diffs[i] = rankValue(3, secondoriginals[i], originals[i]);
            else
                diffs[i] = rankValue(3, oldsecondoriginals[i], oldoriginals[i]);
        if (begin)
            order = Util.sortedOrder(diffs);
        else
            order = Index.run(diffs);
    }

    /**
     * Ranks by the first-series value times the log-ratio. Because the arguments are swapped, that
     * value comes from the displayed second series.
     */
    public void sortByDifference4(boolean begin, boolean modified)
    {
        float diffs[] = new float[originals.length];
        for (int i = 0; i < diffs.length; i++)
            if (modified)
                diffs[i] = rankValue(4, secondoriginals[i], originals[i]);
            else
                diffs[i] = rankValue(4, oldsecondoriginals[i], oldoriginals[i]);
        if (begin)
            order = Util.sortedOrder(diffs);
        else
            order = Index.run(diffs);
    }

    /**
     * Ranks by absolute difference, so gaps in either direction rank alike.
     */
    public void sortByDifference5(boolean begin, boolean modified)
    {
        float diffs[] = new float[originals.length];
        for (int i = 0; i < diffs.length; i++)
            if (modified)
                diffs[i] = rankValue(5, secondoriginals[i], originals[i]);
            else
                diffs[i] = rankValue(5, oldsecondoriginals[i], oldoriginals[i]);
        if (begin)
            order = Util.sortedOrder(diffs);
        else
            order = Index.run(diffs);
    }

    /**
     * Ranks by the absolute log-ratio, so a pair and its reverse, such as 2:1 and 1:2, rank
     * equally.
     */
    public void sortByDifference6(boolean begin, boolean modified)
    {
        float diffs[] = new float[originals.length];
        for (int i = 0; i < diffs.length; i++)
            if (modified)
                diffs[i] = rankValue(6, secondoriginals[i], originals[i]);
            else
                diffs[i] = rankValue(6, oldsecondoriginals[i], oldoriginals[i]);
        if (begin)
            order = Util.sortedOrder(diffs);
        else
            order = Index.run(diffs);
    }

    /**
     * Restores the constructor's arrays. Unlike the two-series constructor, min is clamped to zero
     * or below here.
     */
    public void unnormalize()
    {
        originals = oldoriginals;
        secondoriginals = oldsecondoriginals;
        this.min = Math.min((float) 0.0, Math.min(Util.minf(originals), Util.minf(secondoriginals)));
        this.max = Math.max(Util.maxf(originals), Util.maxf(secondoriginals));
        findbarheights(originals, secondoriginals);
    }

    /**
     * Returns slot i to data index i and leaves the values as they are.
     */
    public void unsortByDifference()
    {
        for (int i = 0; i < originals.length; i++)
            order[i] = i;
    }

    /**
     * Left edge of slot i: one barspace past leftmargin, then 2*barwidth+barspace per slot, which
     * is 70 px with barwidth 20 and barspace 30.
     */
    public int xBar(int i)
    {
        return (leftmargin + barspace + i * (2 * barwidth + barspace));
    }

}
