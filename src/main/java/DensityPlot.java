/*
 * Draws a heat map of a DotGraph's points. redrawPlot counts the points falling in each cell of a
 * resolution-by-resolution grid and fills each cell with a hue based on its count relative to the
 * largest count. It then draws a colour legend strip to the right. Size changes pass to the
 * wrapped graph, whose width and height set the cell size, and the mouse and key handlers do
 * nothing.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class DensityPlot extends FastThreePlane {

  DotGraph original;
  static int resolution = 50;
  int[][] dotmatrix ;
  int maxval;
  int margin = 10;  // in pixels

  public DensityPlot(DotGraph original) {
    this.dotmatrix = new int[DensityPlot.resolution][DensityPlot.resolution];
    this.original = original;
  }

  public void setMySize(int wid, int ht) {
    original.setMySize(wid, ht);
  }

  public void redrawPlot(Graphics g) {
    float s;
    float v;
    s = .8f;
    v = .3f;
    // first zero out the matrix
    for (int i=0; i < dotmatrix.length;i++) {
      for (int j=0;j< dotmatrix.length;j++) {
	dotmatrix[i][j] = 0;
      }
    }
    this.maxval = 0;
    // Boxes are width/resolution rounded up, so resolution boxes cover the plot and indices stay
    // below resolution: width 500 gives 499/50+1 = 10, so x up to 499 maps to cell 49.
    int boxwidth = ((this.original.width - 1) / DensityPlot.resolution)+1;
    int boxheight = ((this.original.height - 1) / DensityPlot.resolution)+1;
    for (int i=0;i<this.original.data.length; i++){
      // Coordinates are cast to int before the division, so a point at x 123.7 with boxwidth 10
      // lands in column 12.
      dotmatrix[(int) this.original.data[i].x/boxwidth][(int) this.original.data[i].y/boxheight]++;
    }
    for (int i=0;i<dotmatrix.length;i++) {
      int rowMax = Util.max(dotmatrix[i]);
      if (rowMax > this.maxval) {
	this.maxval = rowMax;
      }
     }
    float maxval = this.maxval;
     // Now we have the points
     for (int i=0;i<dotmatrix.length;i++){
       for (int j=0;j<dotmatrix.length;j++){
	 float currentval;
	 currentval = (dotmatrix[i][j]);
	 // Empty cells get brightness 0 and draw black; occupied cells drop one from their count, so a
	 // single point gets hue findHue(0).
	 if (currentval > 0){
	   v = .8f;
	   currentval--;
	 }
	 else {
	   v = 0f;
	 }
	 g.setColor(Color.getHSBColor(this.findHue(currentval/maxval), s, v));
	 g.fillRect((i*boxwidth) - boxwidth/2,(j*boxheight) - boxheight/2,boxwidth,boxheight);
       }
       int currentval = i;
       float v2 = .8f;
       if (i > 0) {
	 currentval--;
       }
       else {
	 v2 = 0f;
       }
       // Legend box i shows the hue for the fraction i/resolution, stacked top to bottom at the
       // right edge, and box 0 is black.
       g.setColor(Color.getHSBColor(this.findHue((float) i/dotmatrix.length), s, v2));
       g.fillRect(original.width + original.legendWidth - margin,i*boxheight,margin,boxheight);
     }
  }

  /**
   * Maps a fraction from 0 to 1 linearly onto hues from .9 down to .05, e.g. 0.5 gives .475.
   */
  public float findHue(float hues) {
    float mintheta = .05f;  // mintheta must be below 1
    float maxoffset = .85f;
    return (1f - hues)*maxoffset + mintheta;
  }
  synchronized public void myhandleMouseClick(MouseEvent e) {
  }
  public void mouseDragged(MouseEvent e) {
  }
  public void mouseMoved(MouseEvent e) {
  }
  public void keyTyped(KeyEvent e) {
  }
}
