/*
 * Draws a point as a small circle. The constructor gives it a sparse row holding a single value 1
 * at column id, and it takes its color from its DotGraph. The fields sparseValue, dg, color, x and
 * y are inherited from Point.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Ordinal extends Point {

    boolean visible = true;

    /**
     * @param id a numerical identifier.
     *
     * @param dg the DotGraph that will manage this ordinal
     */

    public Ordinal(int id, DotGraph dg) {
        super();
	float[] values = new float[1];
	int[] indices = new int[1];
	values[0] = 1;
	indices[0] = id;
	sparseValue = new SparseMatrixRow(values,indices);
        this.dg = dg;
        color = dg.foregroundColor;
    }


    public void draw(Graphics g) {
        draw(g, color);
    }

    public void draw(Graphics g, int xcoord, int ycoord) {

        if (visible == false) return;
        g.setColor(color);

	// The box starts 3 pixels left of and above the coordinate and is 7 pixels wide, so the circle
	// is centered on it.
	g.drawArc(xcoord-3,ycoord-3,7,7,0,360);

	return;
    }

    public void draw(Graphics g, Color c) {

        if (visible == false) return;

        int x = Math.round(this.x);
        int y = Math.round(this.y);

        g.setColor(c);

        g.drawArc(x-3,y-3,7,7,0,360);

        return;
    }

}
