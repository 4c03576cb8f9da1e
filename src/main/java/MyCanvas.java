/*
 * Canvas that hands all drawing to its DotGraph and keeps the DotGraph informed of size changes.
 * update draws through an off-screen image sized to the canvas, so a repaint replaces the picture
 * in one copy instead of clearing the visible canvas first.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

public class MyCanvas extends Canvas {
   
// Creates the off-screen drawing variables    
    private Image offScreenImage;
    private Dimension offScreenSize;
    private Graphics offScreenGraphics;
    
    public DotGraph dg;
    
    public MyCanvas(DotGraph dg) {
        super();
        this.setBackground(Color.black);
        this.dg = dg;
    }
    
    public DotGraph getDotGraph() { return dg; }
    
// Paint on screen
    public void paint(Graphics g) {
      super.paint(g);
      dg.redrawPlot(g);
    }
    
// Paint in an off-screen buffer
    public final synchronized void update(Graphics g) {
        Dimension d = this.getSize();
        
    // If off-screen buffer is not yet created, or of wrong size, create it!
        if((offScreenImage == null) ||
            (d.width != offScreenSize.width) ||
            (d.height != offScreenSize.height)) {
          // Runs on first use or after a resize; the null test comes first, so offScreenSize is
          // read only once an image exists.
          offScreenImage = createImage(d.width, d.height);
          offScreenSize = d;
          offScreenGraphics = offScreenImage.getGraphics();
        }
        ((Graphics2D)offScreenGraphics).setBackground(getBackground());
        offScreenGraphics.clearRect(0, 0, d.width, d.height);
        paint(offScreenGraphics);
        
        g.drawImage(offScreenImage, 0, 0, null);
    }  
    /**
     * Layout managers are offered the current size as both preferred and maximum.
     */
    public Dimension getPreferredSize() {
      return getSize();
      }
    public Dimension getMaximumSize() {
      return getSize();
      }
    public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      // Zero or negative sizes are not passed on to the DotGraph.
      if ((width > 0) && (height > 0)) dg.setMySize(width, height);
      }

    public void setSize(int width, int height) {
      super.setSize(width, height);
      if ((width > 0) && (height > 0)) dg.setMySize(width, height);
      }
      
    /**
     * Resizes without calling dg.setMySize.
     */
    public void simpleSetSize(int width, int height) {
      super.setSize(width, height);
      }
  }
