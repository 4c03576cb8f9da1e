/*
 * Draws a bar chart of float values with a zero baseline near the bottom, scaled so the largest
 * value fills the plot height, plus an iteration counter that goes up with each updateData call.
 * findbarheights turns values into pixel heights. paint shows placeholder text until heights
 * exist.
 */
import java.awt.Color;
import java.awt.Graphics;

public class SingleBarGraph extends BarGraph
{

 int[] barheights = null;
 String[] names = null;
 float min;
 float max;
 int iteration = 0;
 float [] original = null;

 public SingleBarGraph( )
 {
  // Places the horizontal axis before any data arrives.
  setSize(width, height);
  findhorizontal( );
  leftmargin = 30; //for more space for numbers
 }

 public SingleBarGraph(float[] thevalues)
 {
  this( );
  findbarheights(thevalues);
 }

 public void drawBar(Graphics g, int i)
 {
   // Bars start one gap past leftmargin, and each bar takes barwidth plus barspace.
   int ax = leftmargin+barspace + i*(barwidth + barspace);
   // Bars grow up from horizontalaxis, so the top y is the axis minus the height.
   int ay = horizontalaxis - barheights[i];
   g.fillRect(ax,ay,barwidth,barheights[i]);
 }

 public void findbarheights(float[] thevalues)
 {
  max = Util.maxf(thevalues);
  min = 0;
  // A maximum of 0 clears the bars, so paint shows the placeholder.
  if (max == 0)
  {
   barheights = null;
   return;
   }
  int hdiff = height - topmargin*2;

  // Example: max 50, height 300, topmargin 25 give hdiff 250 and scale 0.2, so a value of 10 is 50
  // pixels tall and 50 is 250.
  double scale = (double)(max-min)/hdiff;
  barheights = new int[thevalues.length];

  for (int i = 0; i < thevalues.length; i++)
  {
   barheights[i] = (int) Math.round((double)thevalues[i]/scale);
  }
 }

 public void findhorizontal( ) 
 {
   horizontalaxis = height - topmargin;
 }
 
 public void paint(Graphics g)
 {
  g.setColor(Color.black);
  g.setFont(thefont);

  if (barheights == null)
  {
   g.drawString("Clustering ...", 30, 30);
   return;
  }

  g.drawString("iteration = " + iteration, width/3, topmargin);
  // The bottom label is min, which findbarheights always sets to 0, and the top label is max, both
  // cut to int.
  g.drawString(String.valueOf((int)min), 0, height-topmargin);
  g.drawString(String.valueOf((int)max), 0, topmargin);
  g.drawLine(leftmargin, topmargin, leftmargin, height-topmargin);
  g.setColor(Color.blue);
  for (int i = 0; i < barheights.length; i++)
  {
   drawBar(g, i);
  }

  g.setColor(Color.black);
  g.drawLine(leftmargin,horizontalaxis,width,horizontalaxis);
 }

 public void updateData(float[] input)
 {
  // The count goes up even when the new values leave barheights null.
  iteration++;
  findbarheights(input);
  repaint( );
 }


}
