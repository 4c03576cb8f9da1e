import java.awt.Color;
import java.awt.Graphics;

/**
 * A similarity line between two centroids. A null color means the line is not shown.
 */
public class Line {
    Centroid p1, p2;
    Color c = null;
    boolean RNG1 = false;
    boolean RNG2 = false;

    public Line(Centroid a, Centroid b) {
	p1 = a;
	p2 = b;
    }

    public void draw(Graphics g) {
	if (c == null) return;
	g.setColor(c);
	p1.drawLine(g, p2);
    }

}
