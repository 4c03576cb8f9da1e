/*
 * A plotted point drawn as a small square or circle, green or red when its colour is the default,
 * that can blink on its DotGraph's plot. blink starts a thread in a shared static ThreadGroup.
 * Each thread waits until the plot is visible, flashes five times, and the last thread to finish
 * repaints the plot. stopBlinking stops the group and starts a fresh one.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Centroid extends Point implements Runnable {
    /**
     * good and bad are static, so changing one recolours every centroid drawn with the default
     * colour.
     */
    static public Color good = Color.green;
    static public Color bad = Color.red;
    /**
     * circle chooses the 8-pixel disc over the 6-pixel square; hasData false turns a
     * default-coloured centroid red.
     */
    boolean circle = false, hasData = true;
    static ThreadGroup tg = null;
    /**
     * Counts blink threads still running: raised in blink, lowered at the end of run, and reset to
     * zero by setupBlinking.
     */
    static int threadCount;
    Font bigfont = new Font("Fixed", Font.PLAIN, 18);

    public Centroid () {
	super();
    }
    public Centroid ( float [] d, DotGraph g) {
	super( d, g);
    }
    public Centroid ( float[] d ) {
	super(d);
    }

    /**
     * A group is stopped when one exists, then replaced; threadCount is reset in both cases.
     */
    static public void setupBlinking() {
	if ( tg != null ) {
	    try {
		tg.stop();
	    } catch (Exception e) {}
	}
	tg = new ThreadGroup("blinker");
	threadCount = 0;
    }
    public void blink() {
	// setupBlinking creates the group, so stopBlinking can stop the thread below.
	if ( tg == null )
	    setupBlinking();

	try {
	    Thread t = new Thread ( tg, this);
	    synchronized (Centroid.class) { threadCount ++; }
	    t.start();
	} catch (Exception e) {}
    }
    public void run() {
	// Polls once a second because getGraphics returns null until the plot can be drawn on.
	while ( (dg.plot.getGraphics() == null) || (!dg.plot.isVisible()) ) {
	    try { Thread.sleep(1000); } catch (Exception e) {}
	}
	Graphics g = dg.plot.getGraphics();
	// Each of the five rounds draws in the background colour to erase, then in the normal colour,
	// 500 ms apart, so one blink lasts about five seconds.
	for(int i = 0; i < 5; i++) {
	    draw( g, dg.backgroundColor);
	    try { Thread.sleep(500); } catch (Exception e) {}
	    draw( g);
	    try { Thread.sleep(500); } catch (Exception e) {}
	}
	// Holding the class lock makes the decrement and the zero test one step, so only the last
	// thread of a batch repaints.
	synchronized (Centroid.class) {
	    try { Thread.sleep(100); } catch (Exception e) {}
	    threadCount--;
	    if ( threadCount == 0 ) {
		dg.plot.repaint();
	    }
	}
	return;
    }
    public static void stopBlinking () {
	Centroid.setupBlinking();
    }
    public void draw ( Graphics g ) {
	Color fg = color;
	// Only the DEFAULTCOLOR reference triggers the good/bad choice; any other colour is drawn as
	// set.
	if ( fg == DEFAULTCOLOR ) {
	    if ( ! hasData )
		fg = bad;
	    else
		fg = good;
	}
	draw( g, fg);
    }
    public void draw (Graphics g, int xmin, int ymin) {
	Color fg = color;
	if ( fg == DEFAULTCOLOR ) {
	    if ( ! hasData )
		fg = bad;
	    else
		fg = good;
	}
	g.setColor(fg);
	if ( circle )
	    g.fillArc( xmin-4, ymin-4, 8, 8, 0, 360);
	else
	    g.fillRect( xmin-3, ymin-3, 6, 6);
    }
    /**
     * x and y are rounded to pixels; the square is centred on the point, e.g. x=10.4 rounds to 10
     * and fillRect starts at 7 with width 6.
     */
    public synchronized void draw ( Graphics g,Color fg) {
	int xmin = Math.round(x);
	int ymin = Math.round(y);
	g.setColor(fg);
	if ( circle )
	    g.fillArc( xmin-4, ymin-4, 8, 8, 0, 360);
	else
	    g.fillRect( xmin-3, ymin-3, 6, 6);
    }
    /**
     * Draws one size smaller: a 6-pixel disc or a 4-pixel square.
     */
    public void drawSmall ( Graphics g) {
	Color fg = color;
	if ( fg == DEFAULTCOLOR ) {
	    if ( ! hasData )
		fg = bad;
	    else
		fg = good;
	}
	int xmin = Math.round(x);
	int ymin = Math.round(y);
	g.setColor(fg);
	if ( circle )
	    g.fillArc( xmin-3, ymin-3, 6, 6, 0, 360);
	else
	    g.fillRect( xmin-2, ymin-2, 4, 4);
    }
    public void drawLine ( Graphics g, Centroid other) {
	g.drawLine( Math.round(x),Math.round(y),Math.round(other.x),Math.round(other.y));
    }
    public void drawString ( Graphics g, int cn ) {
	g.setColor( dg.foregroundColor);
	int xmin = Math.round(x);
	int ymin = Math.round(y);
	if ( circle ) {
	    int PP = 10;
	    g.drawLine( xmin-PP, ymin-PP, xmin+PP, ymin-PP);
	    g.drawLine( xmin-PP, ymin-PP, xmin-PP, ymin+PP);
	    g.drawLine( xmin+PP, ymin+PP, xmin+PP, ymin-PP);
	    g.drawLine( xmin+PP, ymin+PP, xmin-PP, ymin+PP);
	}
	g.setFont(bigfont);
	// Only the first character of the glyph is drawn; a lowercase letter is shifted by its offset
	// from 'a', so 'c' becomes 'C'.
	char c = ColorDisplay.getGlyph( cn).charAt(0);
	if ( c >= 'a' && c <= 'z' )
	    c = (char) ( (byte)c - 'a' + 'A');
	g.drawString( c+"", xmin-5, ymin+7);
	// Restores the shared DotGraph font so later drawing on this Graphics does not use the large
	// font.
	g.setFont(DotGraph.thefont);
    }
}
