import java.awt.Color;
import java.awt.Graphics;

/**
 * The region of a plot, in pixels, that its blow-up window shows.
 */
public class ZoomSquare {
    int x, y;
    int width = 100, height = 100;
    Color color = Color.black;

    public boolean contains(float px, float py) {
	return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    /**
     * Moves the bottom-right corner to (mx,my); the size stays at least one pixel.
     */
    public void resize(int mx, int my) {
	width = Math.max(1, mx - x);
	height = Math.max(1, my - y);
    }

    /**
     * Moves the square, keeping its size, so that its centre is at (mx,my).
     */
    public void center(int mx, int my) {
	x = mx - width / 2;
	y = my - height / 2;
    }

    public void draw(Graphics g) {
	g.setColor(color);
	g.drawRect(x, y, width, height);
    }

}
