/*
 * Draws a color legend with one row per class: its name, then an 8-pixel swatch (filled square,
 * filled circle or glyph character) in that class's color. It also maps a y position back to the
 * row it falls in. A component given to a constructor supplies font metrics, which set the widest
 * name width used to align swatches and cut longer names. Colors come from evenly spaced hues in a
 * static table, so each construction from names replaces the table seen by every instance.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class ColorDisplay {
    /**
     * Indexed by class; paint and getSelectedClass take the row count from this array's length, so
     * classNames must be at least as long.
     */
    Color[] classColors = null;
    String[] classNames = null;
    int width = 200;
    int height;
    int topmargin = 20;
    Font thefont = new Font("Fixed", 0, 12);
    FontMetrics fm = null;
    /**
     * Pixel width of the widest class name; swatches start this far plus 10 right of the text, and
     * drawShortString cuts names wider than it.
     */
    int longest = 0;
    Vector users = new Vector();

    Graphics g = null;
    boolean[] circles = null;
    /**
     * Holds CLUSTER, CLASS or GROUP; paint tests only CLUSTER, which together with circles selects
     * round swatches.
     */
    int type = 0;
    static int CLUSTER = 1;
    static int CLASS = 2;
    static int GROUP = 3;
    /**
     * Static, so shared by every instance and rebuilt by each constructor that takes names.
     */
    static Color[] permanentColors = null;
    float saturation = .8F;
    float brightness = .8F;
    Color foregroundColor = Color.white;
    /**
     * When true, paint draws the class's character from glyphString instead of a swatch, whatever
     * type and circles say.
     */
    boolean glyphs = false;
    public static String glyphString =
            "xo-+*abcdefghijklmnpqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public ColorDisplay() {
    }

    /**
     * Shares cd's color and name arrays rather than copying them, so changes made through either
     * display show in both, but draws through the new component's graphics; circles and topmargin
     * keep their defaults.
     */
    public ColorDisplay(ColorDisplay cd, Component user) {
        this();

        classColors = cd.classColors;
        classNames = cd.classNames;
        width = cd.width;
        height = cd.height;
        g = user.getGraphics();
        longest = cd.longest;
        fm = cd.fm;
        type = cd.type;
    }

    /**
     * Hues are spaced evenly around the color wheel: with 4 names they are 0, 0.25, 0.5 and 0.75.
     * Font metrics stay null here, so painting and hit testing need a constructor that also takes
     * a component.
     */
    public ColorDisplay(String[] names) {
        classNames = names;
        permanentColors = new Color[names.length];
        float hue = 0F;
        for (int i = 0; i < permanentColors.length; i++) {
            permanentColors[i] = Color.getHSBColor(hue, saturation, brightness);
            hue += 1F / permanentColors.length;
            if (hue > 1F) hue = 1F;
        }
        classColors = new Color[names.length];

        // Every index is below the table length here, so this copies the permanent colors in
        // order.
        createColors(names.length);
    }

    public ColorDisplay(String[] names, Component user) {
        this(names);

        g = user.getGraphics();
        fm = user.getFontMetrics(thefont);
        user.setFont(thefont);

        // One font-height row per name plus one spare row.
        height = Math.round(fm.getHeight() * (names.length + 1));
        for (int i = 0; i < names.length; i++) {
            if (fm.stringWidth(names[i]) > longest) {
                longest = fm.stringWidth(names[i]);
            }
        }
    }

    public ColorDisplay(String[] names, Component user, int t) {
        this(names, user);
        type = t;
    }

    public ColorDisplay(String[] names, Component user, Color[] colors) {
        this(names, user);
        classColors = colors;
    }

    public ColorDisplay(String[] names, Component user, boolean[] shape) {
        this(names, user);
        circles = shape;
        type = CLUSTER;
    }

    public void addUser(Component user) {
        users.addElement(user);
    }

    /**
     * Indexes past the permanent table, possible once classColors was replaced by a longer array,
     * get random colors.
     */
    public void createColors() {
        for (int i = 0; i < classColors.length; i++) {
            if (i < permanentColors.length) {
                classColors[i] = permanentColors[i];
            } else {
                classColors[i] = randomColor();
            }
        }
    }

    /**
     * Fills only the first start entries, leaving later ones as they were.
     */
    public void createColors(int start) {
        for (int i = 0; i < start; i++) {
            if (i < permanentColors.length) {
                classColors[i] = permanentColors[i];
            } else {
                classColors[i] = randomColor();
            }
        }
    }

    public void createRandomColors() {
        for (int i = 0; i < classColors.length; i++) {
            classColors[i] = randomColor();
        }
    }

    /**
     * Trims one character at a time from the end until the text fits within longest, then appends
     * three dots to what is left.
     */
    public void drawShortString(Graphics g, String str, int x, int y) {
        int target = longest;
        if (fm.stringWidth(str) <= target) {
            g.drawString(str, x, y);
            return;
        }

        // trim characters until the text fits, then mark it as shortened
        String out = new String(str);
        while (fm.stringWidth(out) > target) {
            if (out.length() <= 0) {
                out = "";
                break;
            }
            out = out.substring(0, out.length() - 1);
        }
        out += "...";
        g.drawString(out, x, y);
    }

    public Color getClassColor(int index) {
        return classColors[index];
    }

    public static String getGlyph(int index) {
        return String.valueOf(glyphString.charAt(index));
    }

    /**
     * Rows start at the same baseline paint uses and advance by one font height; a row is hit when
     * ypos lies in the 8 pixels from its swatch top down to its baseline. With topmargin 20 and
     * font height 15 the first baseline is 37, so ypos 29 to 37 gives class 0 and 44 to 52 gives
     * class 1; gaps and positions past the last row give -1.
     */
    public int getSelectedClass(int ypos) {
        int starty = topmargin + fm.getHeight() + 2;

        for (int i = 0; i < classColors.length; i++) {
            if (starty - 8 <= ypos && starty >= ypos) {
                return i;
            }
            starty += Math.round(fm.getHeight());
        }
        return -1;
    }

    public void paint(Graphics g, int x) {
        int xv = x + 5;
        int yv = topmargin + fm.getHeight() + 2;
        for (int i = 0; i < classColors.length; i++) {
            g.setColor(foregroundColor);
            drawShortString(g, classNames[i], xv, yv);
            g.setColor(classColors[i]);
            if (glyphs) {
                g.drawString(getGlyph(i), xv + longest + 10, yv);
            } else if (type == CLUSTER && circles != null && circles[i]) {
                // The swatch top is 8 pixels above the text baseline, matching the hit band in
                // getSelectedClass.
                g.fillArc(xv + longest + 10, yv - 8, 8, 8, 0, 360);
            } else {
                g.fillRect(xv + longest + 10, yv - 8, 8, 8);
            }
            yv += Math.round(fm.getHeight());
        }
    }

    public static float ran() {
        return (float) Math.random();
    }

    /**
     * Draws all three components again until their sum is at least 1, so near-black colors are
     * never returned; starting at zero forces at least one draw.
     */
    public static Color randomColor() {
        float r = 0F;
        float g = 0F;
        float b = 0F;
        while (r + g + b < 1) {
            r = ran();
            g = ran();
            b = ran();
        }
        return new Color(r, g, b);
    }

    /**
     * Leaves longest unchanged when no font metrics were set.
     */
    public void recalcLongest() {
        if (fm == null) {
            return;
        }
        longest = 0;
        for (int i = 0; i < classNames.length; i++) {
            if (fm.stringWidth(classNames[i]) > longest) {
                longest = fm.stringWidth(classNames[i]);
            }
        }
    }

}
