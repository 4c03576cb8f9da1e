/*
 * Black AWT canvas that, once given a ColorDisplay, paints its legend at x offset 10 after the
 * usual canvas painting.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

public class ColorDisplayCanvas extends Canvas {
    ColorDisplay cd = null;

    public ColorDisplayCanvas() {
        super();
        setBackground(Color.black);
    }

    public ColorDisplayCanvas(ColorDisplay in) {
        this();
        cd = in;
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (cd != null) {
            cd.paint(g, 10);
        }
    }
}
