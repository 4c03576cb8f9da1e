/*
 * Projects sparse data rows, cluster centroids and optional ordinals onto a plane that passes
 * through three chosen original centroids, indexed by p1, p2 and p3. generateTriangle builds two
 * orthonormal vectors and offsets Bx and By so that p1 lands at (0,0). initializeData wraps the
 * data and centroids as points and calls recalcData, which projects them. The constructor,
 * updateClustering and setAxes each pick a triple and rebuild, and a Tour over triples is made
 * when more than two centroids exist.
 */
import java.awt.Graphics;

public class FastThreePlane extends DotGraph {
  float[] k1, k2;
  float Bx, By;
  /**
   * Holds the plane's two unit vectors, k1 then k2; null while the chosen centroids are
   * degenerate.
   */
  float[][] triangle;
  /**
   * Length below which calculateK zeroes a basis vector.
   */
  static float SMALL = 0.001f;
  /**
   * Length below which generateTriangle treats a direction as zero and gives up.
   */
  static float TINY = 1e-10f;
  Point originalCentroidPoints[];

  public FastThreePlane() {
  }

  public FastThreePlane(KMeans km) {
    this(km, km.centroids, null);
  }

  /**
   *
   * @param km      KMeans points and centroids
   * @param tour    Tour that determines which projection (plane) is displayed
   */
  public FastThreePlane(KMeans km, float[][] centroids, Tour tour) {
    this.tour = tour;
    this.originalCentroids = centroids;
    this.km = km;
    // The first three centroids are used unless a tour supplies its current triple.
    p1 = 0;
    p2 = 1;
    p3 = 2;
    if (this.tour != null) {
      int pos[] = this.tour.points[this.tour.position];
      p1 = pos[0];
      p2 = pos[1];
      p3 = pos[2];
    }
    oldp1 = p1;
    oldp2 = p2;
    oldp3 = p3;

    // Now, what projection should be initially computed?
    initializeData();

    // A degenerate triple leaves no plane, so data is cleared and no tour is built.
    if (triangle == null) {
      data = null;
      return;
    }
    // A tour is built here only when none was passed in and there are at least three centroids; it
    // uses originalDistances when those are set.
    if (this.tour == null && centroids.length > 2) {
      if (originalDistances == null) {
        this.tour = new Tour(centroids.length, 3, distances);
      }
      else {
        this.tour = new Tour(centroids.length, 3, originalDistances);
      }
    }
  }

  /**
   * Restarts from the first three centroids with a new tour, so any earlier tour position is lost.
   */
  public void updateClustering(KMeans km) {
    originalCentroids = km.centroids;
    initialized = false;
    this.km = km;
    p1 = 0;
    p2 = 1;
    p3 = 2;
    oldp1 = p1;
    oldp2 = p2;
    oldp3 = p3;
    tour = null;
    initializeData();
    if (triangle == null) {
      data = null;
      return;
    }
    if (km.nclusters > 2) {
      tour = new Tour(km.nclusters, 3, distances);
    }
    if (outliersDisplayed) showOutliers();
    blinkCentroids();
  }


  /**
   * Jumps straight to the given triple; tour must already exist, and the matching position is
   * stored and sent to the control panel.
   */
  public void setAxes(int[] axes) {
    initialized = false;
    p1 = axes[0];
    p2 = axes[1];
    p3 = axes[2];
    oldp1 = p1;
    oldp2 = p2;
    oldp3 = p3;

    // proportion must be 0 at this time
    proportion = 0f;
    initializeData();

    if (triangle == null) {
      data = null;
      return;
    }
    int pos = tour.find(axes);
    if (pos < 0) System.out.println("Tour position not found.");
    tour.position = pos;
    ControlPanel.updateTourInput(pos);
    blinkCentroids();
  }

  /**
   * Draws the vertical and horizontal axes
   */
  public void drawAxes(Graphics g) {
    // p1 and p2 both project onto y = 0, so the horizontal axis runs through them, while the
    // vertical axis passes through the screen x of centroid p3.
    int x = Math.round(translateX(centroids[p3]));
    int y = Math.round(translateY(0f));

    g.setColor(foregroundColor);
    g.drawLine(x, y, x, topmargin);
    g.drawLine(leftmargin, y, width, y);

  }

  public void initializeData() {
    // With only two original centroids the zero vector serves as the third point, so the plane
    // passes through the origin.
    float[][] original = originalCentroids;
    if (original.length == 2)
      triangle = generateTriangle(original[p1], original[p2],
                                  Util.emptyFloat(original[p1].length));
    else
      triangle = generateTriangle(original[p1], original[p2], original[p3]);

    data = new Point[km.getDataLength()];
    if (origin == null) {
      origin = new Origin(Util.emptyFloat(km.input_length), this);
    }
    for (int i = 0; i < km.getDataLength(); i++) {
      data[i] = new Point(km.getData(i), this);
    }
    // One extra slot holds the origin, so it is projected along with the real centroids.
    centroids = new Centroid[km.nclusters + 1];
    for (int i = 0; i < centroids.length - 1; i++) {
      centroids[i] = new Centroid(km.getCentroids()[i], this);
    }
    centroids[km.nclusters] = origin;
    recalcData();

    if (triangle == null) {
      data = null;
      return;
    }

    // The original centroids are kept as points separate from the centroids.
    originalCentroidPoints = new Point[originalCentroids.length];
    // These use the same basis and offset as the data, so p1 maps to (0,0) and p2 to (|p2 - p1|,
    // 0).
    for (int i = 0; i < originalCentroids.length; i++) {
      originalCentroidPoints[i] = new Point(originalCentroids[i], this);
      originalCentroidPoints[i].setValues(Util.dotProduct(originalCentroids[i], triangle[0]) - Bx,
                             Util.dotProduct(originalCentroids[i], triangle[1]) - By);
    }
    recalcProps();
  }

  /**
   * Recomputes the projection plane and the projected point values.
   * Returns false and keeps the previous plane if the new one is degenerate.
   */
  public boolean recalcData() {
    copyValues();
    float[][] oldTriangle = triangle;

    if (km.nclusters == 2)
      triangle = generateTriangle(originalCentroids[p1], originalCentroids[p2],
                                  Util.emptyFloat(originalCentroids[p1].length));
    else
      triangle = generateTriangle(originalCentroids[p1], originalCentroids[p2], originalCentroids[p3]);

    // On a degenerate triple the previous plane is restored and nothing is reprojected.
    if (triangle == null) {
      triangle = oldTriangle;
      return false;
    }

    getDataValues();
    getCentroidValues();

    initialize();
    calcRatios();
    return true;

  }


  /**
   * One Gram-Schmidt step: k1 is the unit vector from centroid1 to centroid2, and k2 is centroid3
   * minus centroid1 with its k1 part removed, then normalized; null if any length is under TINY.
   * For (0,0,0), (2,0,0), (1,1,0): k1 = (1,0,0), k2 = (1,1,0) - 1*(1,0,0) = (0,1,0), Bx = By = 0.
   * The k1, k2, Bx and By fields are overwritten along the way.
   */
  public float[][] generateTriangle(float[] centroid1, float[] centroid2, float[] centroid3) {
    float[][] newtriangle = new float[2][];

    k1 = Util.diff(centroid2, centroid1);
    float k1mag = Util.magnitude(k1);
    if (k1mag < TINY) return null;
    k1 = Util.divide(k1, k1mag);

    k2 = Util.diff(centroid3, centroid1);
    if (Util.magnitude(k2) < TINY) return null;
    k2 = Util.diff(k2, Util.mult(k1, Util.dotProduct(k2, k1)));
    float k2mag1 = Util.magnitude(k2);
    if (k2mag1 < TINY) return null;
    k2 = Util.divide(k2, k2mag1);

    newtriangle[0] = k1;
    newtriangle[1] = k2;

    Bx = Util.dotProduct(centroid1, newtriangle[0]);
    By = Util.dotProduct(centroid1, newtriangle[1]);

    return newtriangle;
  }

  public void getCentroidValues() {
    assignCentroidShapes();
    Point pt = null;
    for (int i = 0; i < centroids.length; i++) {
      pt = centroids[i];
      pt.setValues(Util.dotProduct(pt.denseValue, triangle[0]) - Bx,
                   Util.dotProduct(pt.denseValue, triangle[1]) - By);
    }
  }

  public void getDataValues() {
    Point pt = null;
    // Ordinals and data are reprojected only while shown, so hidden points keep their last values.
    if (showOrdinals) {
      for (int i = 0; i < ordinals.length; i++) {
        pt = ordinals[i];
        pt.setValues(SparseMatrix.dotProduct(pt.sparseValue, triangle[0]) - Bx,
                     SparseMatrix.dotProduct(pt.sparseValue, triangle[1]) - By);
      }
    }
    if (!showPoints) return;
    for (int i = 0; i < data.length; i++) {
      pt = data[i];
      pt.setValues(SparseMatrix.dotProduct(pt.sparseValue, triangle[0]) - Bx,
                   SparseMatrix.dotProduct(pt.sparseValue, triangle[1]) - By);
    }
  }

  /**
   * Draws a line from (x1, y1) in the direction of (x2, y2) out to the edge
   * of the drawing area; if reverse is set, the line goes the opposite way.
   */
  public void drawExtendedLine(Graphics g, int x1, int y1, int x2, int y2, boolean reverse) {
    // Extends along slope dy/dx to x = width, or to x = -width when heading left, with reverse
    // flipping the side. From (10,10) toward (20,30), not reversed: dx = 10 > 0, so the end is
    // (width, 2 * (width - 10) + 10).
    int dx = x2 - x1, dy = y2 - y1;
    g.setColor(foregroundColor);
    if ((dx == 0 && dy < 0 && !reverse) || (dx == 0 && dy > 0 && reverse)) {
      g.drawLine(x1, y1, x2, 0);
    }
    else if ((dx == 0 && dy > 0 && !reverse) || (dx == 0 && dy < 0 && reverse)) {
      g.drawLine(x1, y1, x2, width);
    }
    else if ((dx < 0 && !reverse) || (dx > 0 && reverse)) {
      g.drawLine(x1, y1, -width, (int) ((float) dy / dx * (-width - x1) + y1));
    }
    else {
      g.drawLine(x1, y1, width, (int) ((float) dy / dx * (width - x1) + y1));
    }
  }

  /**
   * Energy of the data projected onto the current plane
   */
  public float energy() {
    // Sums squared coordinates along the k1 and k2 fields, without the Bx, By offset, and divides
    // by the summed one-argument dotProduct of each row; returns -1 with fewer than three original
    // centroids.
    float x2 = 0.0f, y2 = 0.0f, A = 0.0f, B = 0.0f;
    if (originalCentroids.length < 3) return -1.0f;
    for (int i = 0; i < km.getDataLength(); i++) {
      SparseMatrixRow data = km.getData(i);
      float x = SparseMatrix.dotProduct(data, k1);
      float y = SparseMatrix.dotProduct(data, k2);
      x2 += x * x + y * y;
      A += SparseMatrix.dotProduct(data);
    }
    return x2 / A;
  }

  /**
   * Energy of the data projected onto the plane through three original centroids
   */
  public float energy(int centroidA, int centroidB, int centroidC) {
    // Same ratio as energy(), but the basis is built in locals, so the k1 and k2 fields stay as
    // they are.
    float[] k1 = Util.diff(originalCentroids[centroidB], originalCentroids[centroidA]);
    k1 = Util.divide(k1, Util.magnitude(k1));
    float[] k2 = Util.diff(originalCentroids[centroidC], originalCentroids[centroidA]);
    k2 = Util.diff(k2, Util.mult(k1, Util.dotProduct(k2, k1)));
    k2 = Util.divide(k2, Util.magnitude(k2));

    float x2 = 0.0f, y2 = 0.0f, A = 0.0f, B = 0.0f;
    for (int i = 0; i < km.getDataLength(); i++) {
      SparseMatrixRow data = km.getData(i);
      float x = SparseMatrix.dotProduct(data, k1);
      float y = SparseMatrix.dotProduct(data, k2);
      x2 += x * x + y * y;
      A += SparseMatrix.dotProduct(data);
    }
    return x2 / A;
  }

  /**
   * Squared error between pairwise distances in the projection spanned by the
   * centroids and in the original space, divided by the number of rows
   */
  public static float ccEnergy(float[][] centroids, SparseMatrix matrix) {
    float[][] k = calculateK(centroids);
    float[][] newData = new float[matrix.length][k.length];
    for (int i = 0; i < matrix.length; i++) {
      for (int j = 0; j < k.length; j++) {
        newData[i][j] = SparseMatrix.dotProduct(matrix.getRow(i), k[j]);
      }
    }

    float errorSum = 0f, r = 0f, s = 0f;
    // Each unordered pair of rows is compared once, so cost grows with the square of the row
    // count.
    for (int i = 0; i < matrix.length; i++) {
      for (int j = i + 1; j < matrix.length; j++) {
        errorSum += (float) Math.pow(Util.distance(newData[i], newData[j]) -
                                     SparseMatrix.distance(matrix.getRow(i), matrix.getRow(j)), 2);
      }
    }
    return errorSum / matrix.length;
  }

  /**
   * Like energy(), but over every calculateK vector, so it covers the whole span of all original
   * centroids.
   */
  public float tourEnergy() {
    float r = 0f, s = 0f, k2S = 0f;
    float[][] k = calculateK(originalCentroids);

    for (int i = 0; i < km.getDataLength(); i++) {
      SparseMatrixRow data = km.getData(i);
      for (int j = 0; j < k.length; j++) {
        float k2val = SparseMatrix.dotProduct(data, k[j]);
        k2S += k2val * k2val;
      }
      s += SparseMatrix.dotProduct(data);
    }
    return k2S / s;
  }

  /**
   * Uses Gram-Schmidt orthonormalization to find orthonormal basis vectors
   */
  public static float[][] calculateK(float[][] matrix) {
    // Vector i is row i + 1 minus row 0, stripped of its parts along the earlier unit vectors,
    // then normalized; one fewer vector than rows. Rows (0,0), (1,0), (1,1) give (1,0), then (1,1)
    // - 1*(1,0) = (0,1).
    float[][] dims = new float[matrix.length - 1][];
    float[] ksum = new float[matrix[0].length];
    for (int i = 0; i < matrix.length - 1; i++) {
      dims[i] = Util.diff(matrix[i + 1], matrix[0]);
      // ksum is cleared for each vector because it sums only that vector's projections.
      for (int j = 0; j < ksum.length; j++) ksum[j] = 0;
      for (int j = 0; j < i; j++) {
        ksum = Util.add(ksum, Util.mult(dims[j], Util.dotProduct(dims[i], dims[j])));
      }
      dims[i] = Util.diff(dims[i], ksum);
      float mag = Util.magnitude(dims[i]);
      if (mag > SMALL)
        dims[i] = Util.divide(dims[i], mag);
      else
        dims[i] = Util.emptyFloat(dims[i].length);
    }
    return dims;
  }

  public void run() {
    super.run();
    blinkCentroids();
  }

  public static void main(String[] arg) {
  }
}
