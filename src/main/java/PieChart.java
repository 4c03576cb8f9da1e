/*
 * Draws a pie chart as a tilted 3D disc on a canvas and lets the mouse pick and inspect slices.
 * The constructor turns the raw values into fractions of their total, and all drawing, hit testing
 * and tooltips work on those fractions. A click turns the pointer into an angle, maps the angle to
 * a slice index, stores it in selected and reports it to the owning PieChartWindow, which sets it
 * on its pies and repaints them. Mouse motion does the same lookup to show the hovered slice's
 * percentage in a small popup.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class PieChart extends Canvas implements MouseListener, MouseMotionListener {

  Font thefont = new Font("TimeRoman",Font.PLAIN,10);

  int width  = 200;
  int height = 200;
  /**
   * Thickness in pixels of the disc's side; it also shortens the ellipse height and raises the
   * hit-test centre by half this amount.
   */
  static int  depth  = 15;

  /**
   * Each original value divided by the total, so 360 times a running sum of these fractions gives
   * an arc start angle.
   */
  float[] slices  = null;
  float[] originals   = null;
  Color[] colors  = null;
 
  int xcenter = 0;
  int ycenter = 0;
  int diameter = 0;

  int margin = 20;

  /**
   * Index of the clicked slice, which is drawn raised, or -1 for none; moveSelected tracks the
   * slice under the pointer separately.
   */
  int selected = -1;
  int moveSelected = -1;

  PieChartWindow source = null;
  Window postit = null;

  public PieChart(float[] d, Color colorSource[], PieChartWindow source) { 
    this.source = source;
    this.setBackground(Color.black);
    //normalize the slices
    originals = d;
    float total = Util.add(originals); 
    slices = new float[originals.length]; 
    colors = colorSource;
    for (int i = 0; i < slices.length; i++) {
      slices[i] = originals[i] / total;
    }

    setSize(width,height);
    xcenter  = width / 2;
    // This centre is used only for hit testing; paint draws the ellipse from corner (margin,
    // margin), so with the defaults it is 160 wide and 145 high, centred near (100, 93).
    ycenter  = (height / 2) - (depth / 2);
    diameter = Math.min(width,height) - 2*margin;
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * The x and y arguments are the top-left corner of the arc box, not a centre. The side layers
   * are drawn first, deepest first, then the top faces, then the selected slice last so it sits
   * above the rest, lifted by offset pixels.
   */
  public static void drawSlices(Graphics g, int xcenter, int ycenter, int diameter,
                                float[] slices, Color colors[], int selected) {
    float sum   = 0.0f;
    float startval    = 0.0f;

    int offset = 15;

    //draw the darker side layers below the top
    for (int i = depth; i > 0; i--) {
      for (int j = 0; j < slices.length; j++) {
        g.setColor(colors[j].darker());
        // The selected slice is skipped here so its side can be redrawn raised below.
        if (j != selected)
          g.fillArc(xcenter, ycenter + i, diameter, diameter - depth, 
                   Math.round(360*sum), Math.round(360*slices[j]));
        // sum is not reset between layers; when the fractions add to 1, each layer starts a full
        // 360 degrees later, which points the same way.
        sum += slices[j];
      }
    }
    sum = 0.0f;
    float selectedStart = 0.0f;
    for (int k = 0; k < slices.length; k++) {
      g.setColor(colors[k]);
      if (k != selected) {
        g.fillArc(xcenter, ycenter, diameter, diameter - depth, 
               Math.round(360*sum), Math.round(360*slices[k]));
      } else {
        // Records where the selected slice begins so that the raised copy is drawn at the same
        // angle.
        selectedStart = sum;
      }
      sum += slices[k];
    }
    //draw selected slice
    if (selected > -1) {
      sum = selectedStart;
      int i = selected;
      g.setColor(colors[i].darker());
      for (int j = depth; j > 0; j--) {
            g.fillArc(xcenter, ycenter - offset + j, diameter, diameter - depth,
                      Math.round(360*sum), Math.round(360*(slices[i])));    
      }
      g.setColor(colors[i]); 
      g.fillArc(xcenter, ycenter - offset, diameter, diameter - depth,
                      Math.round(360*sum), Math.round(360*(slices[i])));    
    }
  }

  //if 0 degrees is along right axis (3 not at 12)
  public int getDegreeFromClick(int x, int y) {
    int degree = 0;
    int xfromcenter = x - xcenter;
    // Screen y grows downward, so it is flipped to make angles run counter-clockwise, as fillArc's
    // do.
    int yfromcenter = ycenter - y;

    // This is the angle from the horizontal axis, 0 to 90, and the branches below move it into its
    // quadrant. A point 10 right and 10 above the centre gives 45; a point 10 left and 10 below
    // reaches the last branch and gives 225. Points on either axis also fall to that last branch.
    degree = (int) Math.round(180*(Math.atan(Math.abs((double)yfromcenter)/Math.abs((double)xfromcenter))/Math.PI));
    if (xfromcenter > 0 && yfromcenter > 0) {
      //Do Nothing;
    } else if (xfromcenter > 0 && yfromcenter < 0) {
      degree = 360 - degree;
    } else if (xfromcenter < 0 && yfromcenter > 0) {
      degree = 180 - degree;
    } else { 
      degree = 180 + degree;
    }
    return degree;
  }

  /**
   * Walks the running fraction total and returns the slice whose arc strictly contains the angle.
   * With fractions 0.25 and 0.75, an angle of 45 gives 0 and 200 gives 1, while exactly 90, a
   * boundary, gives -1.
   */
  public int getSelectedFromDegree(int degree) {
    float sum = 0.0f;
    for (int i = 0; i < slices.length; i++) {
      if ((360*sum  < degree)) {
        if ((360*(sum+slices[i]) > degree)) { 
          return i;
        }
      } 
      sum += slices[i];
    } 
    return -1;
  }

  /**
   * Outside Windows, requests a repaint to wipe text drawn straight onto the canvas, then sleeps
   * the calling thread for 100 ms.
   */
  public void handleUNIXRefresh() {
    if (Util.isWindows() == false) {
      repaint();
      try {
        Thread.sleep(100);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public boolean inPie(int x, int y) {
    int xfromcenter = x - xcenter;
    int yfromcenter = y - ycenter;
    double hypot = Math.sqrt( (xfromcenter*xfromcenter + 
                     yfromcenter*yfromcenter) );
    // diameter / 2 is integer division; the test uses a circle, not the flattened ellipse that is
    // drawn.
    if(hypot < diameter / 2) {
      return true;
    }
    return false;
  }

  public void mouseExited (MouseEvent e) { }
  public void mouseEntered (MouseEvent e) { }
  public void mousePressed(MouseEvent e) { }
  public void mouseReleased(MouseEvent e) { }
  public void mouseDragged (MouseEvent e) { }

  public void mouseClicked(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    if (inPie(x,y) == true) {
      // A click inside the circle that lands exactly on a slice boundary also yields -1.
      selected = getSelectedFromDegree(getDegreeFromClick(x,y));
      source.update(selected);
    } else {
      selected = -1;
      source.update(selected); 
      return;
    }
  }

  public void mouseMoved(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();
    if(inPie(x,y) == false) {
      moveSelected = -1;
      // postit marks that a label is showing; disposing it and repainting removes a label drawn
      // straight on the canvas.
      if(postit != null) {
        postit.dispose();
        postit = null;
        handleUNIXRefresh();
      }
      return;
    }
    int mSelected = getSelectedFromDegree(getDegreeFromClick(x,y));
    // The pointer is on the same slice as last time, so the label already showing is kept.
    if(moveSelected == mSelected) {
      //don't repaint, stuff is there;
      return;
    } 
    else if(postit != null) {
      postit.dispose();
      postit = null;
    }
    String response;
    moveSelected = mSelected;
    if(moveSelected == -1) 
      return;
    response = Util.makePercentage(slices[moveSelected]); 
    // Outside Windows the label is painted onto the canvas, and an empty Window is created only as
    // a marker that the label needs clearing later.
    if(Util.isWindows() == false) {
      Graphics g = this.getGraphics(); 
      g.setColor(Color.white); 
      g.drawString(response,x,y);
      postit = new Window(new Frame());
    } else {
      // On Windows the label is a separate popup from Util.makePostit, placed at the pointer.
      postit = Util.makePostit((new StringBuffer()).append("     ").append(response).toString(),this,x,y,Color.white); 
    }
  }  

  public void paint(Graphics g) {
    super.paint(g);
    // Draws with the box corner at (margin, margin), so the pie lies inside the canvas margins.
    drawSlices(g,margin,margin,diameter,slices,colors,selected);
  }
 
}
