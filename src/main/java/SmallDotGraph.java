/*
 * Builds a thumbnail of a DotGraph at one tour position, drawn as small points, centroids and
 * similarity lines. The constructor copies the original's flags, tour, KMeans result, centroids,
 * group membership and cliques, picks three projection axes from the tour, builds the projection
 * triangle and then the points. Clicking the thumbnail hands its tour position back to the
 * GraphArrayWindow that created it; the other mouse, key and component handlers do nothing.
 */
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SmallDotGraph extends FastThreePlane {
    /** to get the axes */
    DotGraph original;
    int tourPosition;
    GraphArrayWindow gaw;
    
    public SmallDotGraph(DotGraph orig, int tp, ColorDisplay cd, GraphArrayWindow maker) {
        super();
        this.gaw = maker;
        original = orig;
        tourPosition = tp;

        // Fixed 150 by 150 thumbnail with 10-pixel margins and no room for a legend.
        width = 150; height = 150;
        leftmargin = 10;
        rightmargin = 10;
        topmargin = 10;
        legendWidth = 0;
        redFlag = orig.redFlag;
        tour = original.tour;
        km = original.km;
        originalCentroids = orig.originalCentroids;
        p1 = 0; p2=1; p3 = 2;
        if (tour != null) {
            // Each tour step lists the axis indices; with no tour the first three centroids are
            // used.
            int [] axes = tour.points[tp];
            p1 = axes[0]; p2 = axes[1]; p3 = axes[2]; 
        }
        // The old axes equal the new ones, so the blend between previous and current projection
        // has nothing to move between.
        oldp1 = p1; oldp2 = p2; oldp3 = p3;

        // Two centroids leave no third corner, so one sized to the centroid dimension comes from
        // Util.emptyFloat.
        if (originalCentroids.length == 2) {
            triangle = generateTriangle(originalCentroids[p1],
                                        originalCentroids[p2], 
                                        Util.emptyFloat(originalCentroids[p1].length));
        } else {
            triangle = generateTriangle(originalCentroids[p1],
                                        originalCentroids[p2],
                                        originalCentroids[p3]);
        }
        if (triangle == null) {
            // no usable projection: leave the graph without data
            data = null;
            return;
        } 

        colorLegend = cd;
        
        // At most 1000 points are built; e.g. 5000 data rows give 1000 points and 300 rows give
        // 300.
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
        initialize();           // this might not be needed either.

        groupMembership =  original.groupMembership;
        calcRatios();
        recalcProps();
        
        cliques = original.cliques;
        assignCentroidShapes();
    }
    
    /**
     * Usable plot area: with w = 150 and 10-pixel margins, hwholespace = 150 - 20 = 130 and
     * vwholespace = 150 - 2*10 = 130.
     */
    public void setMySize(int w, int h) {
        width = w;
        height = h;
        hwholespace = width - (leftmargin + rightmargin);
        vwholespace = height - 2 * topmargin;
    }

    public void redrawPlot(Graphics g) {
        plotPoints(g);
    }

    public void plotPoints(Graphics g) {
        for (int i=0; i<data.length; i++) data[i].drawSmall(g);
        for (int i=0; i<centroids.length; i++) centroids[i].drawSmall(g);
        for (int i=0; i<similarityLines.length; i++) similarityLines[i].draw(g);
    }

    public synchronized void handlePlotClick(MouseEvent e, int lastposition) {
        // select this graph's tour position in the window that made it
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
