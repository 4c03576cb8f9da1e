/*
 * Builds a frame with one pie chart, or a scrollable two-column grid of them, beside a shared
 * colour legend and OK/Recolor buttons. Both constructors build one ColorDisplay legend and give
 * its classColors array to every PieChart, so the pies and the legend match. A click in any pie
 * calls update, which copies the chosen slice index into every pie in the window and repaints
 * them. Recolor asks the legend for new colours, then passes the legend's array to each pie again
 * before repainting.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class PieChartWindow extends myFrame implements ActionListener, MouseListener {

  myButton Done;
  myButton Recolor;

  /**
   * When true, OK ends the whole program instead of closing only this window.
   */
  boolean leave = false;

  ColorDisplay legend = null; 
  ColorDisplayCanvas cdc = null; 
  PieChart[] pc = null;

  int selected = -1;

  /**
   * When not null, update also opens another window charting these values with the same slice
   * selected.
   */
  float[] allData = null;

  String[] names = null;

  public PieChartWindow(String name, float[] pData, 
                        String[] legendLabels, ColorDisplay cd) {

    names = legendLabels;
    this.setLayout(new BorderLayout());

    Done = new myButton("OK",this);
    Recolor = new myButton("Recolor",this);

    Container south = new Panel();
    south.setLayout(new GridLayout(1,2));
    south.add(Recolor); south.add(Done);

    this.setTitle(name);
    cdc = new ColorDisplayCanvas();
    // An existing legend's colours are reused only when it has one colour per label; otherwise a
    // new ColorDisplay is built from the names alone.
    if(cd != null && (cd.classColors.length == names.length) ) {
      legend = new ColorDisplay(names, cdc, cd.classColors);
    } else {
      legend = new ColorDisplay(names, cdc);
    }
    // Links the legend canvas back to its legend model.
    cdc.cd = legend;
 
    pc = new PieChart[1];
    pc[0] = new PieChart(pData,legend.classColors, this);
    // The legend canvas is as tall as one pie and 40 pixels wider than the legend's longest value.
    cdc.setSize(legend.longest + 40, pc[0].height);
 
    this.add("West",pc[0]);
    this.add("East",cdc);
    this.add("South",south);
    this.pack(); 
    this.show(); 
  }

  public PieChartWindow(String name, float[][] pData, 
                        String[] pieLabel, 
                        String[] legendLabels,
                        ColorDisplay cd) {

    names = legendLabels;
    this.setLayout(new BorderLayout());
    Done = new myButton("OK",this);
    Recolor = new myButton("Recolor",this);

    Container south = new Panel();
    south.setLayout(new GridLayout(1,2));
    south.add(Recolor); south.add(Done);
  
    cdc = new ColorDisplayCanvas();
    if(cd != null && (cd.classColors.length == names.length) ) {
      legend = new ColorDisplay(names, cdc, cd.classColors);
    } else {
      legend = new ColorDisplay(names, cdc);
    }
    cdc.cd = legend;

    Panel canvas  = new Panel();
    // Two columns, with the row count rounded up: 3 pies give 2 rows and 1 pie gives 1 row.
    canvas.setLayout(new GridLayout((pData.length+1)/2,2));
    canvas.setBackground(Color.black);
    Panel[] curP = new Panel[pData.length];
 
    pc = new PieChart[pData.length];
    for (int i = 0; i < pData.length; i++) {
      curP[i] = new Panel();
      curP[i].setLayout(new BorderLayout());
      // pieLabel needs one entry per data row.
      Component l = new Label(pieLabel[i]);
      l.setForeground(Color.white);
      curP[i].add("North", l);
      pc[i] = new PieChart(pData[i],legend.classColors, this);
      curP[i].add("South", pc[i]);
      canvas.add(curP[i]);
    } 
    // More than two pies means at least two rows, so the legend is made twice as tall.
    if(pc.length > 2) { 
      cdc.setSize(legend.longest + 40, 2*pc[0].height);
    } else {
      cdc.setSize(legend.longest + 40, pc[0].height);
    }

    ScrollPane sp = new ScrollPane();
    sp.add(canvas);
    if(pc.length > 2) { 
      // Sized to show two columns and at most two rows; with 200-pixel pies this is 420 by 440,
      // and any further rows are reached by scrolling.
      sp.setSize(2*pc[0].width + 20, 2*(pc[0].height + 10) + 20);
    } else {
      sp.setSize(2*pc[0].width + 20, pc[0].height + 10 + 20);
    }
    this.setTitle(name);
    this.add("Center",sp);
    this.add("East",cdc);
    this.add("South",south);
    this.pack(); 
    this.show(); 
  }

  public void actionPerformed(ActionEvent event) {
    if (Done == event.getSource()) {
      if (leave == true) {
        System.exit(0);
      } else {
        dispose();
      }
    } else if (Recolor == event.getSource()) {
      // Each pie is given the legend's array again after recolouring, so every pie follows the
      // legend's current colours.
      legend.createRandomColors();
      for (int i = 0; i < pc.length; i++) {
        pc[i].colors = legend.classColors;
        pc[i].repaint();
      }
      cdc.repaint();
    }
  }
 
  public static void main(String[] args) { 
    float[][] pData = { { 1.5f,0.75f,0.33f,0.44f,0.02f,0.21f,2.1f }, 
                        { 2.7f,0.57f,0.44f,0.55f,0.05f,0.11f,1.5f } };
    String[] label = { "pie 1", "pie 2" };
    String[] l2 = { "apples", "oranges", "grapes", "bananas", "cherries",
                    "lemons", "pears" };
    PieChartWindow pc2 = new PieChartWindow("Test1",pData, label, l2,null);
    // Only the grid window ends the program on OK; the single-pie window just closes.
    pc2.leave = true;
    new PieChartWindow("Test2",pData[0],l2,null);
  }

  public void mouseExited (MouseEvent e) { }
  public void mouseEntered (MouseEvent e) { }
  public void mousePressed(MouseEvent e) { }
  public void mouseReleased(MouseEvent e) { }

  /**
   * Steps the selection forward through each slice and then back to -1, using the first pie's
   * slice count for every pie.
   */
  public void mouseClicked(MouseEvent e) {
    selected++;
    if(selected >= pc[0].slices.length) { 
      selected = -1;
    }
    for (int i = 0; i < pc.length; i++) {
      pc[i].selected = selected;
      pc[i].repaint();
    } 
  }

  /**
   * Called by a PieChart after a click; a value of -1 clears the raised slice in every pie.
   */
  public void update(int selected) {
    for (int i = 0; i < pc.length; i++) {
      pc[i].selected = selected;
      pc[i].repaint();
    }
    if(allData != null) {
      PieChartWindow pcw = new PieChartWindow("Background",this.allData,
                                              this.names,this.legend);
      pcw.setLocation(new java.awt.Point(500,0));
      pcw.pc[0].selected = selected;
      pcw.pc[0].repaint();
    }
  }

}
