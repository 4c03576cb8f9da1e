import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Handles each click on its own thread. A click that arrives while another is being handled is
 * dropped, and the block lasts one second past each handling.
 */
public class MouseClickAnalyzer implements MouseListener, Runnable {

    DotGraph dg; // DotGraph linked to this MouseClickAnalyzer
    MouseClickReceiver mcr; // Window linked to this MouseClickAnalyzer
    boolean blocked = false; // Used in this thread's synch
    MouseEvent me; // saved mouse event

    public MouseClickAnalyzer(MouseClickReceiver w, DotGraph dg) {
      this.dg = dg;
      this.mcr = w;
    }

    public void mouseClicked(MouseEvent me) {
      this.me = me;
      // A click fires both this and mousePressed; the second thread normally finds blocked set.
      new Thread(this).start();
    }

    public void mousePressed(MouseEvent me) {
      this.me = me;
      new Thread(this).start();
    }

    public void mouseReleased(MouseEvent me) {}

    public void mouseEntered(MouseEvent me) {}

    public void mouseExited(MouseEvent me) {}

    // Logic for a mouse press
    // called by mousePressed and mouseClicked in a new thread
    public void run() {
      // Test and set happen under one lock, so only one thread gets past.
      synchronized (this) { // Doesn't make sense to have competing threads both handling click.
        if (blocked) {
          return;
        }
        else {
          blocked = true;
        }
      }
      int x = me.getX();
      int y = me.getY();
      // Exact equality: a right press combined with another modifier is treated as a left click.
      if (me.getModifiers() == MouseEvent.BUTTON2_MASK ||
          me.getModifiers() == MouseEvent.BUTTON3_MASK) {
        mcr.handleRightClick(me);
      }
      // In case of a left cick on a legend marker
      else {
        // Points right of the plot width belong to the legend.
        if (x > dg.width) {
          ColorDisplay cd = dg.getLegend();
          if (cd != null) {
            mcr.handleLegendClick(me, cd.getSelectedClass(y));
          }
        }
        // If we've clicked inside the scatterplot
        else {
          // If there is a centroid
          int newIndex = -1;
          if (dg.centroids != null) {
            int d;
            // Determine if we've clicked on a centroid
            for (d = 0; d < dg.centroids.length; d++) {
              // The first centroid close to the click wins; newIndex stays -1 when none is close.
              if (dg.close((int) dg.centroids[d].x, (int) dg.centroids[d].y, x, y)) {
                newIndex = d;
                break;
              }

            }
          }
          mcr.handlePlotClick(me, newIndex);
        }

      }
      try {
        // An interrupted sleep is ignored and the block is lifted anyway.
        Thread.sleep(1000);
      }
      catch (Exception e) {}
      synchronized (this) {
        this.blocked = false;
      }
    }
  }
