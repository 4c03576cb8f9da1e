/*
 * Provides an abstract AWT canvas base for bar charts: subclasses inherit layout fields, a static
 * routine that draws one bar as a shaded three-dimensional box, and double-buffered repainting.
 * The mouse handlers are empty, so subclasses override only the events they use. update draws into
 * an off-screen image and copies it to the screen in one call, so a subclass's paint must set its
 * own colors and fonts each time.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public  abstract  class  BarGraph  extends  Canvas   implements MouseListener,
     MouseMotionListener {
    /**
     * Pixel layout read by subclasses: overall size, margins, axis position, and each bar's width
     * and gap.
     */
    int width = 300 ;
    int height = 100 ;
    int topmargin = 10 ;
    int leftmargin = 60 ;
    int horizontalaxis = 100 ;
    int barwidth = 4 ;
    int barspace = 3;
    int labelx = 0;
    int labely = 0;
    int[]  labelxs = null;
    int[]  labelys = null;
    String  labelstring = "";
    String[]  labelstrings = null;
    Font thefont = new Font("TimeRoman", Font.PLAIN, 10);
    /**
     * Index of the selected bar; -1 means none.
     */
    public int lastSelected = -1;
    int offset = 0;
    String origin = "";
    int clusterPos = 0;
    int pos = 0;

    public static void drawBar( Graphics g, int lowx, int lowy,
	    int w, int h) {
	Color orig = g.getColor();
	Color  shadow = orig.darker();
	// Depth of the 3D effect, capped at half the height so short bars stay well formed: h=20 gives
	// 4, h=5 gives 2, and h=1 gives 0, a flat bar.
	int  tau = Math.min(4, h/2); 
	// draw front:
	Polygon front = new Polygon();
	front.addPoint(lowx,lowy+h-tau);
	front.addPoint(lowx,lowy);
	front.addPoint(lowx+w-tau,lowy+tau);
	front.addPoint(lowx+w-tau,lowy+h);
	g.fillPolygon(front);
	g.setColor(Color.black);
	g.drawPolygon(front);

	g.setColor(shadow);
	// draw top:
	Polygon top = new Polygon();
	// The top face reuses the front's upper corners and shifts them up and to the right by the
	// depth.
	top.addPoint(front.xpoints[1],front.ypoints[1]);
	top.addPoint(lowx+2*tau,lowy-2*tau);
	top.addPoint(lowx+w+tau, lowy-tau);
	top.addPoint(front.xpoints[2],front.ypoints[2]);
	g.fillPolygon(top);
	g.setColor(Color.black);
	g.drawPolygon(top);


	// draw sides:
	Polygon side = new Polygon();
	side.addPoint(front.xpoints[2] , front.ypoints[2]);
	side.addPoint(top.xpoints[2] , top.ypoints[2]);
	side.addPoint(lowx+w+tau, lowy+h-tau);
	side.addPoint(front.xpoints[3] , front.ypoints[3]);
	g.setColor(shadow);
	g.fillPolygon(side);
	g.setColor(Color.black);
	g.drawPolygon(side);

	// Restores the caller's color, which the face fills and outlines changed.
	g.setColor(orig);
    }

    public void mouseClicked(MouseEvent e){
    }
    
    public void mouseDragged(MouseEvent e){
    }
    
    public void mouseEntered(MouseEvent e){
    }
    
    public void mouseExited(MouseEvent e){
    }
    
    public void mouseMoved(MouseEvent e){
    }
    
    public void mousePressed(MouseEvent e){
    }
    
    public void mouseReleased(MouseEvent e){
    }

    // Double Buffered paint code:

    private Image offScreenImage;
    private Dimension offScreenSize;
    private Graphics offScreenGraphics;

    public final synchronized void update (Graphics g) {
	Dimension d = getSize();
	// Short-circuiting keeps offScreenSize from being read before the first image exists; a resize
	// replaces the buffer.
	if ((offScreenImage == null) || (d.width != offScreenSize.width) || (d.height != offScreenSize.height)) {
	    offScreenImage = createImage(d.width, d.height);
	    offScreenSize = d;
	    offScreenGraphics = offScreenImage.getGraphics();
	}
	
	// The reused buffer still holds the previous frame, so it is cleared first.
	offScreenGraphics.setColor(Color.lightGray);
	offScreenGraphics.fillRect(0, 0, d.width, d.height);

	// note, paint not called directly, so Graphics state 
	// must be (re)set in the implementation.

	paint(offScreenGraphics);

	g.drawImage(offScreenImage, 0, 0, null);
    }

    /**  Poor man's "postit".
     */

    Window  postit = null;
    
}
