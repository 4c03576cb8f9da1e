/*
 * Holds one data point for a DotGraph: its sparse or dense data row, the x and y values being
 * plotted, and the screen position derived from them. calculatePosition asks the graph to
 * translate the values into pixel coordinates. The draw methods paint a small square there in the
 * point's colour, larger when enlarged and circled when marked as an outlier. copyValues and
 * revertValues keep one saved pair of values for a single step of undo.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

public class Point implements Serializable {

  SparseMatrixRow    sparseValue;
  float[]     denseValue; 
  /**
   * Not serialized, so a deserialized point has no graph until one is set, and calculatePosition
   * and toString need it.
   */
  transient DotGraph        dg;
  float      xValue;
  float      yValue;
  float      oldxValue;
  float      oldyValue;
 
  //position for displaying 
  float x;
  float y;

  public static Color DEFAULTCOLOR = Color.white;
  Color color = DEFAULTCOLOR;
  //whether or not the points appears larger than normal  
  boolean enlarged = false;
  boolean outlier = false;

  public Point() { 
    //do nothing
  }

  public Point(SparseMatrixRow sv, DotGraph g) {
    sparseValue = sv;
    dg = g; 
    this.color = dg.foregroundColor;
  }

  public Point(float[] d, DotGraph g) {
    denseValue = d;
    dg = g;
    this.color = dg.foregroundColor;
  }

  public Point(float[] d) {
    denseValue = d; 
    dg = null;
  }

  /**
   * Takes a Point, so it overloads rather than overrides Object.equals and is not used by
   * collections. It compares screen positions only and prints both on a mismatch.
   */
  public boolean equals(Point p) {
    if (p.x == this.x && p.y == this.y) { 
      return true;
    } else {
      System.out.println("Point mismatch: (" + p.x + "," + p.y + ")" +
                                     " (" + this.x + "," + this.y + ")");
      return false;
    }
  }

  public void setValues(float xValue, float yValue) { 
    this.xValue = xValue;
    this.yValue = yValue;
  }

  public void calculatePosition() {
    x = dg.translateX(this); 
    y = dg.translateY(this); 
  }

  //save off current values for pseudo-undo
  public void copyValues() {
    oldxValue = xValue;
    oldyValue = yValue; 
  }

  public void revertValues() {
    xValue = oldxValue;
    yValue = oldyValue; 
  }

  public String toString() {
    // y is flipped so it counts upward from the graph's bottom edge, given by height minus
    // topmargin.
    return new StringBuffer().append(x).append(",").append(dg.height - dg.topmargin - y).toString();
  }

  public void draw(Graphics g) {
    draw(g,color);
  }

  /**
   * Draws at the given pixel coordinates, not at the stored position.
   */
  public void draw(Graphics g, int x, int y) {
    g.setColor(color);
    if(enlarged) {
      g.fillRect(x,y,4,4);
    } else {
      g.fillRect(x,y,2,2);
    }
    if(outlier) {
      g.drawArc(x-6,y-6,13,13,0,360); 
    }
  }

  public void draw(Graphics g, Color c) {
    int curx = Math.round(x);
    int cury = Math.round(y);
    g.setColor(c);
    if(enlarged) {
      g.fillRect(curx,cury,4,4);
    } else {
      g.fillRect(curx,cury,2,2);
    }
    if(outlier) {
      // Draws a 13-pixel circle around the square's corner.
      g.drawArc(curx-6,cury-6,13,13,0,360); 
    }
  }

  public void drawSmall(Graphics g) {
    int curx = Math.round(x);
    int cury = Math.round(y);
    g.setColor(color);
    g.fillRect(curx,cury,1,1);
  }

  public void drawString(Graphics g, int index) {
    g.setColor(color);
    // Places the glyph's baseline 4 pixels below the position.
    g.drawString(ColorDisplay.getGlyph(index), Math.round(x), Math.round(y+4)); 
  }
}
