/*
 * Draws a point as a cross. Normally each arm reaches six pixels from the center. When the
 * inherited enlarged flag is set, the lines instead span the DotGraph from its left and top
 * margins to its width and height. An invisible origin draws nothing. drawString ignores its index
 * and draws the cross in the stored color.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Origin extends Centroid {

    boolean visible = true;

    /**
     * @param dg the DotGraph that will manage this centroid
     */
    public Origin(SparseMatrixRow v, DotGraph dg) {
        sparseValue = v;
        this.dg = dg;
        color = dg.foregroundColor;
    }

    public Origin(float[] values, DotGraph dg) {
	super(values,dg);
	color = dg.foregroundColor;
    }

    /**
     * Unlike the other constructors, this one does not assign color here.
     */
    public Origin(float[] values) {
	super(values);
    }

    public void draw(Graphics g) {
        draw(g, color);
    }

    public void draw(Graphics g, int xx, int yy) {

        if (visible == false) return;

        g.setColor(color);

	if (!enlarged) {
	    g.drawLine(xx-6,yy,xx+6,yy);
	    g.drawLine(xx,yy-6,xx,yy+6);
	} else {
	    g.drawLine(dg.leftmargin,yy,dg.width,yy);
	    g.drawLine(xx,dg.topmargin,xx,dg.height);
	}

	return;
    }

    public void draw(Graphics g, Color c) {

        if (visible == false) return;

        int xcoord = Math.round(x);
        int y = Math.round(this.y);

        g.setColor(c);

	if (!enlarged) {
	    g.drawLine(xcoord-6,y,xcoord+6,y);
	    g.drawLine(xcoord,y-6,xcoord,y+6);
	} else {
	    g.drawLine(dg.leftmargin,y,dg.width,y);
	    g.drawLine(xcoord,dg.topmargin,xcoord,dg.height);
	}

	return;
    }

    public void drawString(Graphics g, int index) {
        draw(g);
    }

}
