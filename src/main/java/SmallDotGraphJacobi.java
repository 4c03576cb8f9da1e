/*
 * Builds a thumbnail of a JacobiPlane at one tour position, sharing the original's tour, KMeans
 * result, pca, group membership and cliques and choosing its two axes from the tour. Drawing shows
 * small points, centroids and similarity lines, then dividing lines in white. A click reports this
 * thumbnail's tour position to the GraphArrayWindow that created it.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SmallDotGraphJacobi extends JacobiPlane {
    /** to get the axes */

    JacobiPlane original;
    int tourPosition;

    GraphArrayWindow gaw;       
    
    public SmallDotGraphJacobi(DotGraph orig, int tp, ColorDisplay cd, GraphArrayWindow maker) {
        super();
        this.gaw = maker;
        // The original is cast to JacobiPlane, so passing any other DotGraph throws
        // ClassCastException.
        original = (JacobiPlane)orig;
        tourPosition = tp;

        width = 150; height = 150;
        leftmargin = 10;
        rightmargin = 10;
        topmargin = 10;
        legendWidth = 0;
        redFlag = orig.redFlag;
        tour = original.tour;
        km = original.km;
        pca = original.pca;

        p1 = 0; p2=1; 
        if (tour != null) {
            // Two axis indices come from the tour step; without a tour, axes 0 and 1 are used, and
            // the old axes are then set equal to them.
            int [] axes = tour.points[tp];
            p1 = axes[0]; p2 = axes[1]; 
        }
        oldp1 = p1; oldp2 = p2;

        colorLegend = cd;
        // Capped at 1000 points, e.g. 2500 rows give 1000.
        int mynparts = Math.min(km.getDataLength(), 1000);

        data = new Point[mynparts];
        for (int i=0; i<mynparts; i++) {
            if (mynparts == data.length) {
                data[i] = new Point(km.getData(i), this);
                data[i].color = getColorAssignment(i);
            } else {
                int nextdatai = (int)(km.ndata * Math.random());
                data[i] = new Point(km.getData(nextdatai), this);
                data[i].color = getColorAssignment(nextdatai);
            }
        }

        centroids = new Centroid[km.nclusters];
        for (int i=0; i<centroids.length; i++) {
            centroids[i] = new Centroid(km.centroids[i], this);
            centroids[i].color = getCentroidsColor(i);   // needed for smalldotgraph, at least now...
        }
        getDataValues();
        getCentroidValues();
        copyValues();
        initialize();

        groupMembership =  orig.groupMembership;
        calcRatios();
        recalcProps();
        
        cliques = orig.cliques;
    }
    
    public void setMySize(int w, int h) {
        width = w;
        height = h;
        // With the 150-pixel size and 10-pixel margins, both spaces come to 130.
        hwholespace = width - (leftmargin + rightmargin);
        vwholespace = height - 2 * topmargin;
    }

    public void plotPoints(Graphics g) {
        // small version of the plot
        for (int i=0; i<data.length; i++) data[i].drawSmall(g);
        for (int i=0; i<centroids.length; i++) centroids[i].drawSmall(g);
        for (int i=0; i<similarityLines.length; i++) similarityLines[i].draw(g);
    }

    public void redrawPlot(Graphics g) {
        plotPoints(g);
        // Dividing lines go on top of the points, in white.
        g.setColor(Color.white);
        drawDividingLines(g);
    }

    /** draws circles for centroids in the original's selectedCentroids list,
     * triangles for other centroids 
     */
    public void assignCentroidShapes() {
        // Every centroid is first reset to a triangle so that only indices now in the original's
        // selectedCentroids stay circles; each index there must be a valid centroid index.
        for (int i=0; i<centroids.length; i++) centroids[i].circle = false;
        for (int i=0; i<original.selectedCentroids.length; i++) {
            centroids[original.selectedCentroids[i]].circle = true;
        }
    }
    


    public synchronized void handlePlotClick(MouseEvent e, int lastposition) {
        gaw.updateTourPosition(tourPosition);
    }
    
    public void mouseDragged(MouseEvent e) { }
    public void mouseMoved(MouseEvent e) {}
    public void keyTyped(KeyEvent e) {}
    
    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void componentResized(ComponentEvent e) {}   
    
}
