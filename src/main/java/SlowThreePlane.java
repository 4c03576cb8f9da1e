/*
 * Animates a three-centroid projection, blending each point between its previous and current
 * projection while a tour runs. recalcData rebuilds the projection triangle from the chosen
 * centroids and refreshes the values. recalcProps turns the tour angle into two weights and
 * repositions every point and centroid, and translateX/translateY apply those weights. main
 * clusters a comma-separated file with KMeans and shows the plot until its window closes.
 */
import java.awt.event.MouseEvent;

public class SlowThreePlane extends FastThreePlane {
    float [] XCentroid, YCentroid, ZCentroid;       // used for slow ops

    public SlowThreePlane(){
    }

    public SlowThreePlane(KMeans inputkm) {
        super(inputkm);
        plot.addMouseListener(mca);     // so clicks are heard here
    }

    /**
     * this calls copyValues and then recalculates the points, etc from that
     * overrides the version in ScatterPlot
     */
    public boolean recalcData() {
        copyValues();
        float [][] tmptriangle = triangle;
        // With only two clusters there is no third centroid, so the third corner comes from
        // Util.emptyFloat, sized to the centroid dimension.
        if (km.nclusters == 2) {
            triangle = generateTriangle(originalCentroids[p1], originalCentroids[p2], 
                                        Util.emptyFloat(originalCentroids[p1].length));
        } else {
            triangle = generateTriangle(originalCentroids[p1], originalCentroids[p2], 
                                        originalCentroids[p3]);
        }
        if (triangle == null) {
            // if it's null then restore the previous triangle and error out
            triangle = tmptriangle;
            return false;
        }
        // Data values, centroid values, initialization and ratios are refreshed only after the new
        // triangle is accepted.
        getDataValues();
        getCentroidValues();
        initialize();
        calcRatios();
        return true;
    }

    public void recalcProps() {     // overrides the version in ScatterPlot
        // Weights from the tour angle: at proportion 0, prop1 = 0 and prop2 = 1, so points sit at
        // their old positions; at pi/2 they sit at the new ones. Squaring keeps the sum at 1, e.g.
        // pi/4 gives 0.5 and 0.5 instead of about 0.707 each.
        prop1 = (float)Math.sin(proportion);
        prop2 = (float)Math.cos(proportion);
        if (squaredTour) {
            prop1 *= prop1;
            prop2 *= prop2;
        }
        for (int i=0; i<data.length; i++) data[i].calculatePosition();
        for (int i=0; i<centroids.length; i++) centroids[i].calculatePosition();
    }

    public float translateX(Point p) {
        // Blends the current and old coordinate using the prop1/prop2 weights that recalcProps
        // sets.
        return translateX(p.xValue * prop1 + p.oldxValue * prop2);
    }
    public float translateY(Point p) {
        return translateY(p.yValue * prop1 + p.oldyValue * prop2);
    }

    public synchronized void handlePlotClick(MouseEvent e, int lastPosition) {
        if (touring == false) {
            selectAxisRandomly();
        } else {
            stopTour();
        }
    }
    public void mouseDragged(MouseEvent e) { }

    public static void main(String args[]) {
        CommaSet cs = new CommaSet(args[0], false);
        int nclusters = 5;
        // args[0] names the data file; an optional args[1] sets the cluster count, which defaults
        // to 5.
        if (args.length > 1) nclusters = Util.atoi(args[1]);
        KMeans km = null;
        String [] labels = null;
        DotGraph bt;

        try {
            if (CommaSet.hasHeader(args[0]) ) {
                cs.loadInMemory(0,true);
            } else {
                cs.loadInMemory(0);
            }
            if (cs.attribNames != null) {
                labels = cs.attribNames.getStringArray();
            }

            km = new KMeans();

            // convert the data to a sparse matrix
            km.example = new SparseMatrix(cs.data);
            km.ndata = cs.data.length;    // needed to do the loadData part
            // The input length is read from the first row, so the file needs at least one row.
            km.input_length = cs.data[0].length;
            km.attribNames = labels;
                
            km.nclusters = nclusters;
                
            km.loadData();
            km.run();
            km.classify();

            bt = new SlowThreePlane(km);
            bt.plot.setSize(600,500);
            bt.recolorLegend();
            CV.recolorCluster(bt);
            bt.uniqueID = -1;

            myFrame f = new myFrame();
            f.add(bt.plot);
            f.pack();
            f.show();
            // Polls once a second until the window is hidden, then falls through to
            // System.exit(0), which also runs after an exception has been printed.
            while(f.isVisible()) {
              try { Thread.sleep(1000); } catch (Exception thread_death) {
                  thread_death.printStackTrace();
              }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.exit(0);
    }


}
