/*
 * Canvas for picking a colour by mouse. The left half shows a computed gradient, the right half a
 * 5-by-5 grid of random colours held in static arrays shared by every instance and drawn through a
 * sorted order; a strip below shows the current choice. Presses and clicks set selectedColor and
 * repaint only the strip, while update double-buffers full repaints.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ColorChooser extends Canvas implements MouseListener {
  int width = 300;
  int height = 150;
  int margin = 25;
  int squaresize = 5;
  int halfway = width / 2;
  /**
   * With the defaults this is 150 / 10 = 15 pixels: each grid cell is 15 wide with a 15-pixel gap,
   * so five cells span the 150-pixel right half.
   */
  int squarewidth = halfway / (2 * squaresize);
  float intensity = 2;
  int stepsize = 4;

  /**
   * The left half is split into three 50-pixel bands, one per colour transition.
   */
  float thirdwidth = halfway / (float)3;

  Color selectedColor = ColorDisplay.randomColor();
  public static Color randomColors[] = null;
  public static float colornum[] = null;
  public static int order[] = null;

  // Create a Graphics and Image object
  private Image offScreenImage;
  private Dimension offScreenSize;
  private Graphics offScreenGraphics;

  public ColorChooser() {
    setBackground(Color.black);
    setSize(width, height + margin);
    addMouseListener(this);
    // Only the first instance builds the palette; later ones reuse it until makeRandomColors runs
    // again.
    if (randomColors == null) {
      makeRandomColors();
    }
  }

  public ColorChooser(float intensity) {
    this();
    this.intensity = intensity;
  }

  public Color getColor(int x, int y) {
    float hue, light, saturation;
    saturation = 0;
    // Lightness runs from 0 at the top to about a third at y = height and feeds the blue channel.
    light = y / (float)height * .333333f;
    hue = 1 - light;

    float r, g, b;
    r = g = b = 0;
    // Within each band hue goes 0 to 1 across it: one channel fades, one rises, the third follows
    // lightness, each scaled by intensity and capped at 1.
    if (x < thirdwidth) {
      hue = x / thirdwidth;
      // Add cyan to the green
      g = Math.min(1, hue * (1 - light) * intensity);
      // and blue;
      b = Math.min(1, light * intensity);
      // and remove from red
      r = Math.min(1, (1 - hue) * (1 - light) * intensity);
    } else if (x < 2 * thirdwidth) {
      hue = (x - thirdwidth) / thirdwidth;
      g = Math.min(1, hue * (1 - light) * intensity);
      r = Math.min(1, (1 - hue) * (1 - light) * intensity);
      b = Math.min(1, light * intensity);
    } else {
      hue = (x - 2 * thirdwidth) / thirdwidth;
      g = Math.min(1, hue * (1 - light) * intensity);
      r = Math.min(1, (1 - hue) * (1 - light) * intensity);
      b = Math.min(1, light * intensity);
    }
    Color output;
    // Channels are rotated per band, so the gradient runs red to green, green to blue, then blue
    // to red; at x = 75, y = 0 and intensity 2, hue is 0.5, giving Color(0, 1, 1).
    if (x < thirdwidth) {
      output = new Color(r, g, b);
    } else if (x < 2 * thirdwidth) {
      output = new Color(b, r, g);
    } else {
      output = new Color(g, b, r);
    }
    return output;
  }

  public void handleMouseEvent(MouseEvent me) {
    int x = me.getX();
    int y = me.getY();
    // Clicks in the strip below the pickable area are ignored.
    if (y > height) {
      return;
    }
    if (x < halfway) {
      selectedColor = getColor(x, y);
    } else {
      // Maps a pixel to a grid cell with the 15-pixel spacing; x = 200, y = 40 gives newx (50 - 7)
      // / 30 = 1 and newy (40 - 7) / 30 = 1, so entry 6 of order; gaps snap to a neighbouring
      // cell.
      int newx = x - halfway;
      newx -= squarewidth / 2;
      newx /= (2 * squarewidth);
      int newy = y - squarewidth / 2;
      newy /= (2 * squarewidth);
      selectedColor = randomColors[order[newx + squaresize * newy]];
    }
    Graphics g = getGraphics();
    g.setColor(selectedColor);
    g.fillRect(1, height + 5, width - 1, margin - 5);
    g.dispose();
  }

  public static void main(String args[]) {
    ColorChooser cc = new ColorChooser(Util.atof(args[0]));
    Frame f = new Frame();
    f.add(cc);
    f.pack();
    f.show();
  }

  public void makeRandomColors() {
    int num = squaresize * squaresize;
    randomColors = new Color[num];
    colornum = new float[num];
    for (int i = 0; i < num; i++) {
      float r = (float)Math.random(), g = (float)Math.random(),
          b = (float)Math.random();
      if ((g > r) && (g > b)) {
        // Adds 10 for green-dominant and 100 for red-dominant colours so sorting tends to group
        // colours by dominant channel, with the ratio ordering within a group; ties fall to the
        // blue branch.
        colornum[i] = 10 + g / (r + b);
      } else if ((r > g) && (r > b)) {
        colornum[i] = 100 + r / (g + b);
      } else {
        colornum[i] = b / (r + g);
      }
      randomColors[i] = new Color(r, g, b);
    }
    order = Util.sortedOrder(colornum);
  }

  public void mouseClicked(MouseEvent me) {
    handleMouseEvent(me);
  }

  public void mouseEntered(MouseEvent me) {
  }

  public void mouseExited(MouseEvent me) {
  }

  public void mousePressed(MouseEvent me) {
    handleMouseEvent(me);
  }

  public void mouseReleased(MouseEvent me) {
  }

  public void paint(Graphics g) {
    // Samples one colour per 4-by-4 block to keep painting cheap.
    for (int i = 1; i < halfway; i += stepsize) {
      for (int j = 1; j < height; j += stepsize) {
        g.setColor(getColor(i, j));
        g.fillRect(i, j, stepsize, stepsize);
      }
    }
    for (int i = 0; i < squaresize; i++) {
      for (int j = 0; j < squaresize; j++) {
        g.setColor(randomColors[order[j + i * squaresize]]);
        g.fillRect(squarewidth / 2 + halfway + j * squarewidth * 2, squarewidth / 2 + i * squarewidth * 2, squarewidth, squarewidth);
      }
    }
    g.setColor(selectedColor);
    g.fillRect(1, height + 5, width - 1, margin - 5);
  }

  public void prepaint() {

  }

  /**
   * Draws into an off-screen image and copies it in one step instead of clearing the screen first,
   * avoiding flicker; the buffer is recreated whenever the canvas size changes.
   */
  public final synchronized void update(Graphics g) {
    Dimension d = getSize();
    if ( (offScreenImage == null) || (d.width != offScreenSize.width) ||
        (d.height != offScreenSize.height)) {
      offScreenImage = createImage(d.width, d.height);
      offScreenSize = d;
      offScreenGraphics = offScreenImage.getGraphics();
    }

    // Erase the previous image
    offScreenGraphics.clearRect(0, 0, d.width, d.height);

    // Paint the graphics
    paint(offScreenGraphics);

    g.drawImage(offScreenImage, 0, 0, null);
  }

}
