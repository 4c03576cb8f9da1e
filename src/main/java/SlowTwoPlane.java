/**
 * Slow two-plane view: each axis is a point's distance to a centroid that moves between the old
 * and new axis centroids.
 */
public class SlowTwoPlane extends TwoPlane {
    // for intersections between points and principal axes
    float [] XCentroid, YCentroid;      

    public SlowTwoPlane(){
    }

    public SlowTwoPlane(KMeans inputkm) {
        super(inputkm);
    }

    public SlowTwoPlane(KMeans inputkm, float [][] triangle,
                        Tour tour) {
        super(inputkm, triangle, tour);
    }

    public void recalcProps() {     // overrides the version in ScatterPlot
        prop1 = (float)Math.sin(proportion);
        prop2 = (float)Math.cos(proportion);

        if (squaredTour) {      // for squared tour
            prop1 *= prop1;
            prop2 *= prop2;
        }
        // make the XCentroid here too

        XCentroid = new float[originalCentroids[0].length];
        YCentroid = new float[originalCentroids[0].length];
        for (int i=0; i< XCentroid.length; i++) {
            // With prop1 = 0 this is the old axis centroid; with prop1 = 1 and prop2 = 0 it is the
            // new one.
            XCentroid[i] = prop1 * originalCentroids[p1][i] +
                prop2 * originalCentroids[oldp1][i];
            YCentroid[i] = prop1 * originalCentroids[p2][i] +
                prop2 * originalCentroids[oldp2][i];
        }

        for (int i=0; i<data.length; i++) data[i].calculatePosition();
        for (int i=0; i<centroids.length; i++) centroids[i].calculatePosition();
    }

    // possible different case  -- compute the actual line between
    // points and principal axes as they move around.

    // right now, for squaredtour and intconvex, assuming that
    // projections are the ones orig made for

    // or later could recalcfor squaredtour?
    public float translateX(Point p) {
        float d = 0;
        // Uses the dense values when present, otherwise the sparse ones.
        if (p.denseValue != null) d = distance(p.denseValue, XCentroid);
        else d = distance(p.sparseValue, XCentroid);
        return translateX(d);
    }

    public float translateY(Point p) {
        float d = 0;
        if (p.denseValue != null) d = distance(p.denseValue, YCentroid);
        else d = distance(p.sparseValue, YCentroid);
        return translateY(d);
    }



}
