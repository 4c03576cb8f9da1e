import java.awt.event.MouseEvent;

/**
 * Callbacks from MouseClickAnalyzer, made on its own thread, not the AWT event thread.
 * handlePlotClick gets newIndex -1 when no centroid was hit.
 */
public interface MouseClickReceiver {
  /**
   * Deal with the fact that a user has clicked on a section of the plot
   */
  public void handlePlotClick(MouseEvent me, int newIndex);

  /**
   * Deal with the fact that a user has clicked on a legend item
   */
  public void handleLegendClick(MouseEvent me, int legendIndex);

  /**
   * Deal with the fact that a user has used the right mouse button
   */
  public void handleRightClick(MouseEvent me);

}
