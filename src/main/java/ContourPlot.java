/*
 * Renders a smoothed density map of the graph's points as coloured cells, plus a hue legend strip.
 * redrawPlot clears the count grid and bins each point into a cell, where incrementDotMatrix2
 * stamps a weighted 5x5 kernel. It then finds the peak count and paints each cell with a hue
 * scaled by that peak. incrementMatrix is the bounds-checked step that both stamping methods rely
 * on.
 */
import java.awt.Color;
import java.awt.Graphics;

public class ContourPlot extends DensityPlot {

  public ContourPlot(DotGraph graph) {
    super(graph);
  }

  public void redrawPlot(Graphics g) {
    float saturation = .8f;
    float hue_min = 0.3f;
    float colorvalue;
    int x,y;

    // Both loops use dotmatrix.length, so the grid is treated as square.
    for (x = 0; x < dotmatrix.length; x++) {
      for (y = 0; y < dotmatrix.length; y++) {
        dotmatrix[x][y] = 0;
      }
    }

    maxval = 0;

    int itemwidth,itemheight;

    // Cell size in pixels, plus one; e.g. width 400 with resolution 19 gives 400/20+1 = 21.
    itemwidth = original.width / (resolution + 1) + 1;
    itemheight = original.height / (resolution + 1) + 1;

    for (int i = 0; i < original.data.length; i++) {
      incrementDotMatrix2((int)(original.data[i].x / itemwidth), 
        (int)(original.data[i].y / itemheight));
    }
  
    for (int i = 0; i < dotmatrix.length; i++) {
      int m = Util.max(dotmatrix[i]);
      if (m > maxval) maxval = m;
    }

    float value;
    float maxvalf = (float)maxval;
    for (x = 0; x < dotmatrix.length; x++) {
      for (y = 0; y < dotmatrix.length; y++) {
        // Occupied cells are drawn at brightness 0.8 with a hue from (count-1)/maxval; empty cells
        // get brightness 0, which is black whatever the hue.
        if (dotmatrix[x][y] > 0) {
          colorvalue = 0.8f;
          value = (float)dotmatrix[x][y]-1;
        }
        else {
          colorvalue = 0;
          value = (float)dotmatrix[x][y];
        }      

        g.setColor(Color.getHSBColor(findHue(value/maxvalf),saturation,colorvalue));
        // Cells are centred on their grid point, so row and column 0 start half a cell left of and
        // above the origin.
        g.fillRect(x*itemwidth - itemwidth/2,
          y*itemheight - itemheight/2,itemwidth,itemheight);
      } 

      if (x > 0) {
        value = x-1;
        colorvalue = 0.8f;
      }
      else {
        value = x;
        colorvalue = 0;
      }
      // Legend row x uses hue x/length in a strip margin pixels wide at the right of the graph and
      // legend width; its first row is black.
      g.setColor(Color.getHSBColor(findHue((float)x/dotmatrix.length),saturation,colorvalue));
      g.fillRect(original.width+original.legendWidth - margin, x*itemheight, 
          margin, itemheight);
    }
  }

  public void incrementMatrix(int leftx,int lefty, int increment) {
    // Cells outside the grid are ignored, so stamps near an edge lose their outer weights.
    if ((leftx>=0) && (lefty >= 0) && (leftx<dotmatrix.length) && (lefty < dotmatrix.length)) {
      dotmatrix[leftx][lefty] = dotmatrix[leftx][lefty] + increment;
    }
  }

  /**
   * A smaller 3x3 stamp: 2 at the centre and 1 on each neighbour.
   */
  public void incrementDotMatrix(int atx, int aty) {
    incrementMatrix(atx,aty,2);
    incrementMatrix(atx-1,aty-1,1);
    incrementMatrix(atx-1,aty,1);
    incrementMatrix(atx-1,aty+1,1);
    incrementMatrix(atx,aty-1,1);
    incrementMatrix(atx,aty+1,1);
    incrementMatrix(atx+1,aty-1,1);
    incrementMatrix(atx+1,aty,1);
    incrementMatrix(atx+1,aty+1,1);
}

  public void incrementDotMatrix2(int atx, int aty) {
    // Weights are 3 at the centre, 2 on the eight neighbours, and 1 on the twelve cells two steps
    // away other than the corners, so one point adds 3+16+12 = 31.
    incrementMatrix(atx,aty,3);
    incrementMatrix(atx-1,aty-1,2);
    incrementMatrix(atx-1,aty,2);
    incrementMatrix(atx-1,aty+1,2);
    incrementMatrix(atx,aty-1,2);
    incrementMatrix(atx,aty+1,2);
    incrementMatrix(atx+1,aty-1,2);
    incrementMatrix(atx+1,aty,2);
    incrementMatrix(atx+1,aty+1,2);
    incrementMatrix(atx-1,aty-2,1);
    incrementMatrix(atx-1,aty+2,1);
    incrementMatrix(atx+1,aty-2,1);
    incrementMatrix(atx+1,aty+2,1);
    incrementMatrix(atx+2,aty,1);
    incrementMatrix(atx+2,aty-1,1);
    incrementMatrix(atx+2,aty+1,1);
    incrementMatrix(atx,aty+2,1);
    incrementMatrix(atx,aty-2,1);
    incrementMatrix(atx-2,aty,1);
    incrementMatrix(atx-2,aty-1,1);
    incrementMatrix(atx-2,aty+1,1);
  }
}
