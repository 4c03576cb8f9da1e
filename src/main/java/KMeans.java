import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

/** This class finds a partition using a k-means procedure. The points it clusters can include class information in them, but
 * doesn't have to. It can work equally well on sparse matrices or ordinary (full) matrices.
 *
 */
public class KMeans implements Serializable {

    /** A distance larger than any expected, used as the starting minimum. */
    static float LARGE = (float) 1e20;
    /** The smallest a matrix element can be. */
    static float TINY = (float) 1e-20;
    /** The input file where the input vectors are kept. Can be null if there was no file.
     * If this is null, information about the points is read from the other fields. Note other fields are also set if this is not null. */
    String input_file;
    /** The file where class values are stored. Applicable only when loading values from files is used. */
    String classfile = null;
    /** The number of clusters. */
    public int nclusters;
    /** The number of dimensions of each input point. */
    int input_length = 0;
    /** The number of points in the input. */
    int ndata = 0;
    /** The total squared distance of the points from their centroids.*/
    float total_error = 0;
    /** for each cluster, the number of points in it. */
    float[] num;
    /** The input points. */
    SparseMatrix example = null;
    /** The input points, organized by cluster. */
    Vector[] v = null;
    /** The class values for the input points organized by cluster. */
    Vector[] cv = null;
    /** The centroids of the clustering. */
    float[][] centroids;
    /** The optional class values for each point.*/
    int[][] classes = null;
    /** If points are not read in from a file, this is where the number to sample is stored. */
    int sampleSize = 0;
    /** The optional names of the clusters.*/
    String[] clusterNames = null;
    /** For each point, the number of the cluster it belongs to.*/
    int[] membership = null;
    /** The optional names of the class values.*/
    String[] classNames = null;
    /** The possible values of every class. Each row holds the possible values for one class.*/
    String[][] classValues = null;
    /** The optional names of the attributes.*/
    String[] attribNames = null;
    /** If input is read from a a URL instead of a file, this is where the URL is stored.*/
    String URLName = null;
    /** This is a class to write out debug messages for testing.*/
    static java.io.PrintWriter pw = null;
    /** A record of the line numbers where the data came from.*/
    int pointNumber[] = null;
    /**
     * The <code>KMeansMonitor</code> object.
     */
    transient KMeansMonitor monitor = null;
    /**
     * Starting centroids that run uses in place of random samples; set by StartFromSeeds.
     */
    float[][] seeds = null;

    /** The constructor.*/
    public KMeans() {
    }

    /**
     * Constructor to take a subset of a clustering.
     *
     * @param dim a class dimension to split on.
     * @param role the class value to isolate.
     * @param old_k the KMeans to split.
     * @param equal if true return the points whose class is equal to the given value, otherwise those not equal to it.
     */
    public KMeans(int dim, int role, KMeans old_k, boolean equal) {
        ndata = 0;
        // old_k.classes must be non-null, since every point is tested on its class value in
        // dimension dim.
        int[][] old_classes = old_k.classes;

        for (int i = 0; i < old_k.example.length; i++) {
            if (((old_classes[i][dim] == role) && equal) || ((old_classes[i][dim] != role) && !equal)) {
                ndata++;
            }
        }
        pointNumber = new int[ndata];
        example = new SparseMatrix(ndata, old_k.input_length);

        classes = new int[ndata][];
        // This pass must use the same test as the counting pass above, or new_i will fall short of
        // ndata or overrun the arrays sized from it.
        for (int i = 0, new_i = 0; i < old_k.example.length; i++) {
            if (((old_classes[i][dim] == role) && equal) || ((old_classes[i][dim] != role) && !equal)) {
                pointNumber[new_i] = old_k.getPointNumber(i);
                SparseMatrixRow data = old_k.example.getRow(i);
                if (data == null) {
                    System.out.println(new StringBuffer("Null row at ").append(new_i).toString());
                }
                example.addRow(data, new_i);
                // Class rows are shared with old_k, not copied.
                classes[new_i] = old_classes[i];
                new_i++;
            }
        }

        input_file = null;
        input_length = old_k.input_length;
        nclusters = old_k.nclusters;
        sampleSize = old_k.sampleSize;
        centroids = old_k.centroids;
        classNames = old_k.classNames;
        attribNames = old_k.attribNames;
        classValues = old_k.classValues;
        makeDefaultClusterNames();
        computeMembership();
        classify();
    }

    /**
     * Construct a KMeans from an old one.
     *
     * @param n_clust number of clusters in new KMeans.
     * @param old the KMeans from which to get data.
     */
    public KMeans(int n_clust, KMeans old) {
        // ndata and input_length stay 0 here; loadData's last branch fills them from example.
        input_file = null;
        nclusters = n_clust;
        example = old.example;
        classes = old.classes;
        classNames = old.classNames;
        classValues = old.classValues;
        pointNumber = old.pointNumber;
        attribNames = old.attribNames;
    }

    /**
     * Copy constructor.
     *
     * @param old the KMeans to copy.
     */
    public KMeans(KMeans old) {
        // Every array is shared with old and nothing is copied, so changes made through either
        // object show in both.
        example = old.example;
        input_file = null;
        input_length = old.input_length;
        ndata = old.ndata;
        num = old.num;
        membership = old.membership;
        centroids = old.centroids;
        classes = old.classes;
        classNames = old.classNames;
        classValues = old.classValues;
        attribNames = old.attribNames;
        v = old.v;
        cv = old.cv;
        nclusters = old.nclusters;
        pointNumber = old.pointNumber;
        clusterNames = old.clusterNames;
    }

    /**
     * Construct a KMeans from the points in one cluster.
     *
     * @param km a KMeans from which to get a cluster.
     * @param cluster the number of the cluster to return.
     */
    public KMeans(KMeans km, int cluster) {
        Vector vr = km.v[cluster];
        ndata = vr.size();
        example = new SparseMatrix(vr.size(), km.input_length);
        for (int i = 0; i < example.length; i++) {
            example.addRow((SparseMatrixRow) vr.elementAt(i), i);
        }

        if (km.classes != null) {
            Vector cv2 = km.cv[cluster];
            classes = new int[cv2.size()][];
            for (int i = 0; i < classes.length; i++) {
                classes[i] = (int[]) cv2.elementAt(i);
            }
        }

        pointNumber = new int[example.length];
        int j = 0;
        int[] membership = km.getClusterMembership();
        // classify appended rows to v[cluster] in point order. Walking membership in index order
        // therefore lines pointNumber[j] up with row j copied above, as long as km's membership
        // still matches its v.
        for (int i = 0; i < membership.length; i++) {
            if (membership[i] == cluster) {
                pointNumber[j] = km.getPointNumber(i);
                j++;
            }
        }

        input_file = null;
        input_length = km.input_length;
        nclusters = km.nclusters;
        sampleSize = km.sampleSize;
        centroids = km.centroids;
        classNames = km.classNames;
        classValues = km.classValues;
        attribNames = km.attribNames;
        makeDefaultClusterNames();
        computeMembership();
        classify();
    }

    /**
     * Make a KMeans from the points of one cluster in some old KMeans, to be split into a new number of clusters.
     *
     * @param cluster the cluster to get.
     * @param n_clust the number of clusters in the new KMeans.
     * @param km the KMeans from which to get the cluster.
     */
    public KMeans(KMeans km, int cluster, int n_clust) {
        // centroids are left unset, so run must be called before membership or classification is
        // used.
        Vector vr = km.v[cluster];
        ndata = vr.size();
        example = new SparseMatrix(vr.size(), km.input_length);
        for (int i = 0; i < example.length; i++) {
            example.addRow((SparseMatrixRow) vr.elementAt(i), i);
        }

        if (km.classes != null) {
            Vector cv2 = km.cv[cluster];
            classes = new int[cv2.size()][];
            for (int i = 0; i < classes.length; i++) {
                classes[i] = (int[]) cv2.elementAt(i);
            }
        }

        pointNumber = new int[example.length];
        int j = 0;
        int[] membership = km.getClusterMembership();
        for (int i = 0; i < membership.length; i++) {
            if (membership[i] == cluster) {
                pointNumber[j] = km.getPointNumber(i);
                j++;
            }
        }

        classNames = km.classNames;
        classValues = km.classValues;
        attribNames = km.attribNames;
        input_file = null;
        input_length = km.input_length;
        nclusters = n_clust;
    }

    /**
     * Construct a KMeans from a number of clusters in an old KMeans.
     *
     * @param subset the clusters to take, by number.
     * @param km the old KMeans from which to get points.
     */
    public KMeans(KMeans km, MyIntVector subset) {
        int ndata_new = 0;
        int j = 0;
        Vector vee = null;

        for (int i = 0; i < subset.size(); i++) {
            // Points are counted first so the matrix can be sized before rows are added.
            ndata_new += (km.v[subset.myElementAt(i)]).size();
        }
        ndata = ndata_new;
        example = new SparseMatrix(ndata, km.input_length);

        for (int i = 0; i < subset.size(); i++) {
            vee = km.v[subset.myElementAt(i)];
            for (int k = 0; k < vee.size(); k++) {
                example.addRow((SparseMatrixRow) vee.elementAt(k), j);
                j++;
            }
        }

        if (km.classes != null) {
            classes = new int[ndata_new][];
            Vector cv2;
            int count = 0;
            for (int i = 0; i < subset.size(); i++) {
                cv2 = km.cv[subset.myElementAt(i)];
                for (j = 0; j < cv2.size(); j++) {
                    classes[count] = (int[]) cv2.elementAt(j);
                    count++;
                }
            }
        }

        int count = 0;
        pointNumber = new int[ndata_new];
        int[] membership = km.getClusterMembership();
        for (int i = 0; i < membership.length; i++) {
            if (subset.myContains(membership[i])) {
                pointNumber[count] = km.getPointNumber(i);
                count++;
            }
        }

        input_file = null;
        input_length = km.input_length;
        nclusters = km.nclusters;
        sampleSize = km.sampleSize;
        classNames = km.classNames;
        classValues = km.classValues;
        attribNames = km.attribNames;
        centroids = km.centroids;
        makeDefaultClusterNames();
        computeMembership();
        classify();
    }

    /**
     * Make a KMeans from the points in a number of clusters of an old KMeans. The points are to be put in a new set of clusters.
     *
     * @param subset the clusters to take, by number.
     * @param n_clust number of new clusters to make.
     * @param km the KMeans from which to get the points.
     */
    public KMeans(MyIntVector subset, int n_clust, KMeans km) {
        int ndata_new = 0;
        int j = 0;
        Vector vee = null;

        for (int i = 0; i < subset.size(); i++) {
            ndata_new += (km.v[subset.myElementAt(i)]).size();
        }
        ndata = ndata_new;
        example = new SparseMatrix(ndata, km.input_length);

        for (int i = 0; i < subset.size(); i++) {
            vee = km.v[subset.myElementAt(i)];
            for (int k = 0; k < vee.size(); k++) {
                example.addRow((SparseMatrixRow) vee.elementAt(k), j);
                j++;
            }
        }

        if (km.classes != null) {
            classes = new int[ndata_new][];
            Vector cv2;
            int count = 0;
            for (int i = 0; i < subset.size(); i++) {
                cv2 = km.cv[subset.myElementAt(i)];
                for (j = 0; j < cv2.size(); j++) {
                    classes[count] = (int[]) cv2.elementAt(j);
                    count++;
                }
            }
        }

        int count = 0;
        pointNumber = new int[ndata_new];
        int[] membership = km.getClusterMembership();
        for (int i = 0; i < membership.length; i++) {
            if (subset.myContains(membership[i])) {
                pointNumber[count] = km.getPointNumber(i);
                count++;
            }
        }

        input_file = null;

        classNames = km.classNames;
        classValues = km.classValues;
        attribNames = km.attribNames;
        input_length = km.input_length;
        nclusters = n_clust;
    }

    /**
     * Build a KMeans consisting of the given points of an old KMeans, or of all the other points.
     *
     * @param cluster_set the indices of points in the old KMeans.
     * @param unused not used.
     * @param km the KMeans from which to get the points.
     * @param equal if true take the points in cluster_set, otherwise those not in it.
     */
    public KMeans(MyIntVector cluster_set, int unused, KMeans km, boolean equal) {
        if (equal) {
            ndata = cluster_set.size();
            pointNumber = new int[ndata];
            example = new SparseMatrix(ndata, km.input_length);
            // With equal set, indices are taken as given, in set order, so a repeated index yields
            // a repeated point.
            for (int i = 0; i < ndata; i++) {
                int ii = cluster_set.myElementAt(i);
                pointNumber[i] = km.getPointNumber(ii);
                example.addRow(km.getData(ii), i);
            }
            if (km.classes != null) {
                classes = new int[ndata][];
                for (int i = 0; i < ndata; i++) {
                    int ii = cluster_set.myElementAt(i);
                    classes[i] = km.classes[ii];
                }
            }
        } else {
            // ndata is the total less the set size. That holds only if cluster_set has no repeated
            // indices and all of them are in range.
            ndata = km.getDataLength() - cluster_set.size();
            pointNumber = new int[ndata];
            example = new SparseMatrix(ndata, km.input_length);
            int k = 0;
            for (int i = 0; i < km.getDataLength(); i++) {
                if (!cluster_set.myContains(i)) {
                    pointNumber[k] = km.getPointNumber(i);
                    example.addRow(km.getData(i), k);
                    k++;
                }
            }
            int[][] oldClasses = km.getClasses();
            if (km.classes != null) {
                classes = new int[ndata][];
                k = 0;
                for (int i = 0; i < oldClasses.length; i++) {
                    if (!cluster_set.myContains(i)) {
                        classes[k] = oldClasses[i];
                        k++;
                    }
                }
            }
        }

        input_length = km.input_length;
        input_file = null;
        nclusters = km.nclusters;
        centroids = km.centroids;
        // Membership comes from km's centroids, not from km's own membership. It must be computed
        // before classify, which reads it.
        computeMembership();
        classNames = km.classNames;
        classValues = km.classValues;
        attribNames = km.attribNames;
        classify();
        makeDefaultClusterNames();
    }

    /**
     * The constructor given a file name. The data isn't read in here, since that's done by loadData.
     *
     * @param fileName the name of the input datafile.
     * @param n_clust the number of clusters to find.
     * @param sample_size the number of points to sample.
     */
    public KMeans(String fileName, int n_clust, int sample_size) {
        input_file = fileName;
        nclusters = n_clust;
        sampleSize = sample_size;
    }

    /**
     * The constructor where the class names and values are read in from a file.
     *
     * @param fileName the name of the input datafile.
     */
    public KMeans(String fileName, int n_clust, int sample_size, String classFile) {
        this(fileName, n_clust, sample_size);
        classfile = classFile;
    }

    /**
     * The constructor given a file name and URL Name. The data isn't read in here, since that's done by loadData.
     *
     * @param urlName the name of the document base, if the names are files.
     * @param fileName the name of the input datafile.
     * @param n_clust the number of clusters to find.
     * @param sample_size the number of points to sample.
     */
    public KMeans(String urlName, String fileName, int n_clust, int sample_size) {
        this(fileName, n_clust, sample_size);
        URLName = urlName;
    }

    /**
     * Take a Vector of MyIntVectors, each containing numbers of clusters, and return a KMeans where each cluster is centered on the average of these clusters.
     *
     * @param v a Vector of MyIntVectors.
     * @return a new KMeans.
     */
    public KMeans GroupsToClusters(Vector v) {
        KMeans km = new KMeans();

        km.ndata = ndata;
        km.example = example;
        km.input_file = null;
        km.input_length = input_length;
        km.nclusters = v.size();
        km.classes = classes;
        km.centroids = new float[km.nclusters][];
        // Default names are made first so the array exists. Each one is then replaced by the
        // joined name of its group.
        km.makeDefaultClusterNames();

        // compute average centroid of the groups of clusters
        for (int i = 0; i < km.nclusters; i++) {
            // findGroupCentroid reads this object's v, so this KMeans must already have been
            // classified.
            km.centroids[i] = findGroupCentroid((MyIntVector) v.elementAt(i));
            km.clusterNames[i] = findGroupName((MyIntVector) v.elementAt(i));
        }
        km.computeMembership();
        km.classify();
        km.pointNumber = pointNumber;
        km.classNames = classNames;
        km.classValues = classValues;
        km.attribNames = attribNames;
        return km;
    }

    /**
     * Return a new KMeans whose initial seeds are the centroids of this one.
     *
     * @return a new KMeans.
     */
    public KMeans StartFromSeeds() {
        KMeans km = new KMeans();

        km.ndata = ndata;
        km.example = example;
        km.input_file = null;
        km.input_length = input_length;
        km.nclusters = nclusters;
        km.classes = classes;
        km.pointNumber = pointNumber;
        km.classNames = classNames;
        km.classValues = classValues;
        km.attribNames = attribNames;
        km.clusterNames = clusterNames;
        // The new KMeans starts run from these centroids. startWithSeeds copies the values, so run
        // never writes into this object's centroids.
        km.seeds = centroids;

        return km;
    }

    /**
     * Among a set of already-made guesses for cluster centers, make sure that the i'th guess is at a distance greater than zero looking at all guesses <j up to it.
     *
     * @param centers the list of guesses of cluster centers.
     * @param i the number of the guess to test.
     * @return if that guess is an entirely new center rather than a repeat of at least one other, return true, otherwise false.
     */
    public boolean checkClusters(float[][] centers, int i) {
        for (int j = 0; j < i; j++) {
            // Two seeds closer than TINY count as the same center.
            if (Util.distance(centers[j], centers[i]) < TINY) {
                return false;
            }
        }
        return true;
    }

    /** Make a Vector of points in every cluster.*/
    public void classify() {
        v = new Vector[centroids.length];
        cv = new Vector[centroids.length];
        // v and cv are sized by centroids.length but filled up to nclusters, so the two must
        // agree. membership must hold a value below nclusters for every row. cv stays empty when
        // there are no classes.
        for (int i = 0; i < nclusters; i++) {
            v[i] = new Vector();
            cv[i] = new Vector();
        }
        for (int j = 0; j < example.length; j++) {
            int c = membership[j];
            v[c].addElement(example.getRow(j));
            if (classes != null) {
                cv[c].addElement(classes[j]);
            }
        }
    }

    /** Assign every point to its nearest centroid.*/
    public void computeMembership() {
        int k;
        float dist, min_dist;
        total_error = 0;

        membership = new int[ndata];  // for each point, number of cluster it belongs to
        int j = 0;
        float[] norm_array = new float[nclusters];
        num = new float[nclusters];

        for (int i = 0; i < nclusters; i++) {
            num[i] = 0;
            // norm_array is only filled when row 0 is sparse, and the sparse distance below needs
            // it, so every row is taken to share row 0's sparseness. Row 0 must exist, so ndata
            // must be at least 1.
            if (example.getRow(0).sparse) {
                norm_array[i] = Util.dotProduct(centroids[i], centroids[i]);
            }
        }

        for (int i = 0; i < ndata; i++) {
            SparseMatrixRow datai = example.getRow(i);
            min_dist = LARGE;
            for (k = 0; k < nclusters; k++) {
                if (datai.sparse) {
                    dist = sparse_dist_square(datai, centroids[k], norm_array[k]);
                } else {
                    dist = opt_euclid_dist_square(datai, centroids[k], input_length, min_dist);
                }
                if (dist < min_dist) {
                    min_dist = dist;
                    j = k;
                }
            }
            num[j]++;

            membership[i] = j;
            total_error += min_dist;
        }
    }

    /**
     * Set the membership from a given cluster number for each point, and compute the centroids from it.
     *
     * @param array the cluster number of each point.
     */
    public void computeMembership(int[] array) {
        int k;
        total_error = 0;

        membership = new int[ndata]; // for each point, number of cluster it belongs to

        // The cluster count is the largest label plus one. For example, labels {0, 2, 2} give 3
        // clusters, with cluster 1 empty and its centroid left at zero. Labels must be
        // non-negative, and array must hold at least ndata entries.
        nclusters = Util.max(array) + 1;

        // This does not rebuild v or cv, and total_error is left at 0.
        centroids = new float[nclusters][input_length];
        num = new float[nclusters];

        for (int i = 0; i < nclusters; i++) {
            num[i] = 0;
            for (int n = 0; n < input_length; n++) {
                centroids[i][n] = 0;
            }
        }

        for (int i = 0; i < ndata; i++) {
            k = array[i];
            num[k]++;
            membership[i] = k;
            for (int n = 0; n < input_length; n++) {
                centroids[k][n] += example.getData(i, n);
            }
        }

        for (k = 0; k < nclusters; k++) {
            for (int p = 0; p < input_length; p++) {
                if (num[k] > 0) {
                    centroids[k][p] =
                            centroids[k][p] / num[k];
                }
            }
        }
    }

    /** Compute new centroids for a set of old centroids. This method does not require a membership vector.
     * @param old_centroids the current centroids.
     * @param new_centroids the array to fill with the new centroids.
     * @param num filled with the number of points in each cluster.
     * @return the largest change of any centroid coordinate.
     */
    float compute_means2(float[][] old_centroids, float[][] new_centroids, float[] num) {
        int k;
        float dist;
        float min_dist;
        int n;

        int j = 0;

        float[] norm_array = new float[nclusters];

        total_error = 0;

        for (int i = 0; i < nclusters; i++) {
            for (n = 0; n < input_length; n++) {
                new_centroids[i][n] = 0;
            }
            num[i] = 0;
            if (example.getRow(0).sparse) {
                norm_array[i] = Util.dotProduct(old_centroids[i], old_centroids[i]);
            }
        }

        for (int i = 0; i < ndata; i++) {
            SparseMatrixRow data = example.getRow(i);
            min_dist = LARGE;
            for (k = 0; k < nclusters; k++) {
                if (data.sparse) {
                    dist = sparse_dist_square(data, old_centroids[k], norm_array[k]);
                } else {
                    dist =
                            opt_euclid_dist_square(data, old_centroids[k], input_length, min_dist);
                }
                if (dist < min_dist) {
                    min_dist = dist;
                    j = k;
                }
            }

            // add the point to its nearest new centroid
            if (data.sparse) {
                for (int p = 0; p < data.positions.length; p++) {
                    new_centroids[j][data.positions[p]] += data.data[p];
                }
            } else {
                for (n = 0; n < input_length; n++) {
                    new_centroids[j][n] += data.data[n];
                }
            }
            num[j]++;

            membership[i] = j;
            total_error += min_dist;
        }

        float change_amount = 0;
        for (int i = 0; i < nclusters; i++) {
            for (int p = 0; p < input_length; p++) {
                if (num[i] != 0) {
                    new_centroids[i][p] =
                            new_centroids[i][p] / num[i];
                } else {
                    new_centroids[i][p] = old_centroids[i][p];
                }
                // change_amount is the largest absolute move of any single coordinate, not a sum.
                // run stops when it reaches eps.
                float dx = (float) Math.abs((double) old_centroids[i][p] - new_centroids[i][p]);
                if (dx > change_amount) {
                    change_amount = dx;
                }
            }
        }
        return change_amount;
    }

    /** Delete the numbered centroids.
     * @param remove the centroids to remove.
     */
    public void deleteCentroids(int[] remove) {
        float[][] newCentroids = new float[nclusters - remove.length][];
        String[] newClusterNames = new String[newCentroids.length];
        int count = 0;
        // Entries of remove must be distinct, in-range cluster numbers, or count will not match
        // the new array's length. clusterNames must already be set.
        for (int i = 0; i < nclusters; i++) {
            if (!Util.isMemberSafe(i, remove)) {
                newCentroids[count] = centroids[i];
                newClusterNames[count] = clusterNames[i];
                count++;
            }
        }
        centroids = newCentroids;
        nclusters = centroids.length;
        clusterNames = newClusterNames;
        // classify reads the membership, so it must come after computeMembership.
        computeMembership();
        classify();
    }

    /** Sum up the distances between a set of centroids and a given point, each weighted by the size of its cluster.
     * @param centroids the set of centroids.
     * @param pt a particular point.
     */
    float distancesFromMean(float[][] centroids, float[] pt) {
        float total = 0;
        for (int i = 0; i < centroids.length; i++) {
            // num must hold a size for each centroid, as left by the last membership pass.
            total += num[i] * Util.distance(centroids[i], pt);
        }
        return total;
    }

    /** Return the squared Euclidian distance.
     * @param datai the data for the point being tested, which may be sparse.
     * @param c the array to test against.
     * @param d the dimensions of the arrays.
     */
    float euclid_dist_square(SparseMatrixRow datai, float[] c, int d) {
        float m = 0,
                dist = 0;
        int n = d;
        int p = 0;
        for (int v = 0; v < n; v++) {
            if (datai.sparse) {
                float diff = 0;
                // Positions are walked with a single cursor, so a sparse row's positions must be
                // ascending. Coordinates absent from the row count as zero and contribute c[v]
                // squared.
                if ((p < datai.positions.length) && (datai.positions[p] == v)) {
                    diff = datai.data[p] - c[v];
                    p++;
                } else {
                    diff = c[v];
                }
                m = diff * diff;
            } else {
                m = datai.data[v] - c[v];
                m *= m;
            }
            dist += m;
        }
        return dist;
    }

    /** Assuming the current clustering is correct, and a set of clusters, return the centroid of this set of clusters.
     * @param cluster_set the set of cluster numbers.
     * @return a vector representing the centroid.
     */
    public float[] findGroupCentroid(MyIntVector cluster_set) {
        float[] centroid = Util.emptyFloat(input_length);
        int total_in_set = 0;
        for (int i = 0; i < cluster_set.size(); i++) {
            Vector vector = v[cluster_set.myElementAt(i)];
            for (int j = 0; j < vector.size(); j++) {
                total_in_set++;
                SparseMatrixRow exj = (SparseMatrixRow) vector.elementAt(j);
                for (int k = 0; k < centroid.length; k++) {
                    centroid[k] = centroid[k] + exj.getData(k);
                }
            }
        }
        for (int k = 0; k < centroid.length; k++) {
            centroid[k] = centroid[k] / total_in_set;
        }
        return centroid;
    }

    /** Return the name for a group of clusters.
     * @param cluster_set the set of cluster numbers.
     * @return a name for them, constructed by appending the names with dashes.
     */
    public String findGroupName(MyIntVector cluster_set) {
        String name = "";
        for (int i = 0; i < cluster_set.size(); i++) {
            int c = cluster_set.myElementAt(i);
            if (name.equals("")) {
                name = clusterNames[c];
            } else {
                name = new StringBuffer(String.valueOf(name)).append("-").append(clusterNames[c]).toString();
            }
        }
        return name;
    }

    /** Find a point at the center of all the points.
     * @param center initially a blank array.
     */
    void find_center(float[][] center) {
        for (int i = 0; i < input_length; i++) {
            float summ = 0;
            for (int j = 0; j < ndata; j++) {
                summ = summ + getData(j, i);
            }
            // Adding TINY keeps the division defined when ndata is 0, giving 0. For any ndata of 1
            // or more, ndata + TINY rounds back to ndata in float, e.g. 4 + 1e-20 is 4.
            center[0][i] = summ / (ndata + TINY);
        }
    }

    /** Can free up memory taken by the structure elsewhere. Nothing needs to be freed here. */
    public void freeMemory() {
    }

    /** Return the centroids.
     * @return the centroids.
     */
    public float[][] getCentroids() {
        return centroids;
    }

    /** Return the class values for a given point.
     * @param i the index of the point to test.
     * @return an array of class values, one for each class.
     */
    public int[] getClassValue(int i) {
        return classes[i];
    }

    /** Return a class value for a given point.
     * @param i the index of the point to test.
     * @param k the number of the class.
     * @return a class value.
     */
    public int getClassValue(int i, int k) {
        return classes[i][k];
    }

    /** Return the class values.
     * @return the class values, or null if there aren't any.
     */
    public int[][] getClasses() {
        if (classes == null) {
            return null;
        }
        return classes;
    }

    /** Return the n'th cluster.
     * @param n a cluster number >= 0 and < nclusters.
     * @return a vector of points in that cluster.
     */
    public Vector getCluster(int n) {
        return v[n];
    }

    /** Return the class values for a cluster.
     * @param n a cluster number >= 0 and < nclusters.
     * @return a vector of the class values for points in that cluster.
     */
    public Vector getClusterClasses(int n) {
        return cv[n];
    }

    /** Return the average value of all points in a cluster.
     * @param n a cluster number >= 0 and < nclusters.
     * @return the average value of all points in that cluster.
     */
    public float[] getClusterMean(int n) {
        Vector cluster = getCluster(n);
        float[] cm = Util.emptyFloat(input_length);
        for (int i = 0; i < cluster.size(); i++) {
            SparseMatrixRow row = (SparseMatrixRow) cluster.elementAt(i);
            if (row.sparse) {
                for (int j = 0; j < row.positions.length; j++) {
                    cm[row.positions[j]] += row.data[j];
                }
            } else {
                for (int j = 0; j < cm.length; j++) {
                    cm[j] += row.getData(j);
                }
            }
        }
        return Util.divide(cm, cluster.size());
    }

    /** Return the cluster membership assigned to each point.
     * @return an array of cluster numbers, one for each point.
     */
    public int[] getClusterMembership() {
        // Membership is computed on first request from the current centroids.
        if (membership == null) {
            computeMembership();
        }
        return membership;
    }

    /** Return the names assigned to each cluster.
     * @return an array of cluster names.
     */
    public String[] getClusterNames() {
        if (clusterNames == null) {
            makeDefaultClusterNames();
        }
        return clusterNames;
    }

    /** Return the point in a cluster farthest from its centroid.
     * @param n a cluster number >= 0 and < nclusters.
     * @return the index of the farthest point in the cluster.
     */
    public int getClusterOutlier(int n) {
        int[] cluster_membership = getClusterMembership();
        // Starts below any real distance so the first member is always taken. An empty cluster
        // returns 0.
        float max_dist = -1;
        int outlier = 0;
        float dist;
        for (int i = 0; i < cluster_membership.length; i++) {
            if (cluster_membership[i] == n) {
                dist = euclid_dist_square(example.getRow(i), centroids[n], input_length);
                if (dist > max_dist) {
                    outlier = i;
                    max_dist = dist;
                }
            }
        }
        return outlier;
    }

    /** Return the size of a cluster. Identical to size of Vector it is stored in however.
     * @param n a number < nclusters.
     * @return the size of that cluster.
     */
    public int getClusterSize(int n) {
        return v[n].size();
    }

    /** Return a vector of the input data.
     * @param n an index < ndata.
     * @return a vector of values.
     */
    public SparseMatrixRow getData(int n) {
        return example.getRow(n);
    }

    /** Return an element of the input data.
     * @param i a row index < ndata.
     * @param j a column index < input_length.
     * @return an element of the input data array.
     */
    public float getData(int i, int j) {
        return example.getData(i, j);
    }

    /** Return the length of the input data.
     * @return the length of a column.
     */
    public int getDataLength() {
        return example.length;
    }

    /** Return the width of the input data.
     * @return the width of the input data.
     */
    public int getDataWidth() {
        return example.columns;
    }

    /** Return the number of the n'th point. This will depend on whether the file being read was the entire file, or a subsample.
     * @param n a point index >= 0 and < ndata.
     * @return that point's line from the original file.
     */
    public int getPointNumber(int n) {
        // Without a pointNumber mapping, a point's number is its own index.
        if (pointNumber == null) {
            return n;
        } else {
            return pointNumber[n];
        }
    }

    /** Make seeds by randomly scaling the first centroid.
     * @param centroids the centroids.
     * @param new_centroids an array of the same size to load in.
     */
    void init_k2(float[][] centroids, float[][] new_centroids) {
        System.out.println("Init K2");
        for (int i = 1; i < nclusters; i++) {
            for (int j = 0; j < input_length; j++) {
                centroids[i][j] = centroids[0][j] *
                        (100 + (float) Math.cos(Math.random() / (Math.random() + TINY))) / 100;
                new_centroids[i][j] = centroids[i][j];
            }
        }
        // Row 0 is perturbed last, so the other rows are derived from its unperturbed values.
        for (int j = 0; j < input_length; j++) {
            centroids[0][j] = (float) (centroids[0][j] * ((100 + (float) Math.cos(Math.random() / (Math.random() + TINY))) / 100.0));
            new_centroids[0][j] = centroids[0][j];
        }
    }

    /** Make seeds by randomly shifting the first centroid.
     * @param centroids the centroids.
     * @param new_centroids an array of the same size to load in.
     */
    void init_k2_add(float[][] centroids, float[][] new_centroids) {
        System.out.println("Init K2 Add");
        for (int i = 1; i < nclusters; i++) {
            for (int j = 0; j < input_length; j++) {
                // Each coordinate shifts by a value in [-1, 1].
                centroids[i][j] = centroids[0][j] + (float) Math.cos(Math.random() / (Math.random() + TINY));
                new_centroids[i][j] = centroids[i][j];
            }
        }
        for (int j = 0; j < input_length; j++) {
            centroids[0][j] = centroids[0][j] + (float) Math.cos(Math.random() / (Math.random() + TINY));
            new_centroids[0][j] = centroids[0][j];
        }
    }

    /** Assign the starting seeds one by one from randomly chosen points.
     * @param centroids the starting seeds.
     * @param new_centroids an array of the same size to load in.
     */
    void init_sample(float[][] centroids, float[][] new_centroids) {
        int i = 0, j, k;
        int rand_point;
        int tries = 0;
        int number_in_each = 1;
        // Each pass draws a random point as seed i. It advances only if checkClusters finds the
        // seed distinct from the earlier ones. After more than 10 * nclusters passes, every pass
        // advances regardless, so the loop always ends, possibly with repeated seeds. For
        // nclusters = 3 this begins on the 31st pass.
        while (i < nclusters) {
            for (j = 0; j < input_length; j++) {
                centroids[i][j] = 0;
            }
            // average a number of random points
            for (k = 0; k < number_in_each; k++) {
                // Math.random() is in [0, 1), so rand_point is in [0, ndata - 1]; ndata must be at
                // least 1.
                rand_point = (int) (ndata * Math.random());
                for (j = 0; j < input_length; j++) {
                    centroids[i][j] = centroids[i][j] + getData(rand_point, j);
                }
            }
            for (j = 0; j < input_length; j++) {
                centroids[i][j] = centroids[i][j] / number_in_each;
                new_centroids[i][j] = centroids[i][j];
            }
            if (checkClusters(centroids, i)) {
                i++;
            }
            // in case you can't find enough clusters
            tries++;
            if (tries > 10 * nclusters) {
                System.out.println("Unable to find enough points for cluster centroids");
                i++;
            }
        }
    }

    /** Read in a file to cluster.
     * @return false if no input set was specified.
     */
    public boolean loadData() {
        LoadData loadData = null;
        ClassSet classSet = null;

        // The first branch handles a file not yet read. The second handles a known ndata with an
        // unknown width: the rows are read straight into a SparseMatrix and the width is taken
        // from its columns. Otherwise the points are already in example.
        if ((input_file != null) && (ndata == 0)) {
            if (URLName != null) {
                loadData = new LoadData(URLName, input_file, sampleSize);
            } else {
                loadData = new LoadData(input_file, sampleSize);
            }

            if (classfile != null) {
                if (URLName != null) {
                    classSet = new ClassSet(URLName, classfile);
                } else {
                    classSet = new ClassSet(classfile);
                }
                classes = classSet.readClassValues();
                classNames = classSet.classNames;
                classValues = classSet.classValues;
            } else if (loadData.classes != null) {
                classNames = new String[1];
                classes = new int[loadData.classes.length][1];
                for (int i = 0; i < loadData.classes.length; i++) {
                    classes[i][0] = loadData.classes[i];
                }
                if (loadData.className == null) {
                    classNames[0] = "class values";
                } else {
                    classNames[0] = loadData.className;
                }
                classValues = new String[1][];
                classValues[0] = loadData.classValues;
            }
            example = loadData.data;
            if (example == null) {
                return false;
            }
            attribNames = loadData.attribs;
            ndata = example.length;
            input_length = example.columns;

        } else if ((input_file != null) && (input_length == 0)) {
            example = new SparseMatrix(ndata, 100);
            example.readDataFromFile(input_file);
            input_length = example.columns;
        } else if (example == null) {
            return false;
        } else {
            ndata = example.length;
            input_length = getDataWidth();
        }

        // Data not read through LoadData (fixed-width sparse files, text already in memory) takes
        // its class file here, once.
        if (classfile != null && classes == null) {
            classSet = new ClassSet(classfile);
            classes = classSet.readClassValues();
            classNames = classSet.classNames;
            classValues = classSet.classValues;
        }

        // savePoints relies on the exact name "Attribute 0" to choose its output format.
        if (attribNames == null) {
            attribNames = new String[input_length];
            for (int i = 0; i < input_length; i++) {
                attribNames[i] = new StringBuffer("Attribute ").append(i).toString();
            }
        }
        return true;
    }

    /**
     * The main procedure that runs KMeans.
     *
     * @param argv points whose first argument is the input data file, and the second argument the output file.
     */
    public static void main(String[] argv) {
        PrintWriter pw = Util.openWriteFile(argv[1]);

        int repeat = 10;

        KMeans k_means = new KMeans(argv[0], 2, 0);

        k_means.loadData();
        k_means.run();
        k_means.input_file = null;

        float denominator = 0;

        // compute denominator to normalize total error.
        for (int i = 0; i < k_means.example.length; i++) {
            denominator += SparseMatrix.dotProduct(k_means.example.getRow(i));
        }

        // Column n2 holds results for n2 + 2 clusters, so input_length must be at least 2. Tour
        // energy is only computed from column 1 on, leaving column 0 at 0.
        float[][] error_array = new float[repeat][k_means.input_length - 1];
        float[][] tour_array = new float[repeat][k_means.input_length - 1];
        error_array[0][0] = k_means.total_error / denominator;
        for (int r = 1; r < repeat; r++) {
            k_means.run();
            error_array[r][0] = k_means.total_error / denominator;
        }

        for (int n2 = 1; n2 < k_means.input_length - 1; n2++) {
            // The cluster count runs from 3 up to input_length.
            k_means.nclusters = n2 + 2;
            for (int r = 0; r < repeat; r++) {
                k_means.run();
                k_means.classify();
                error_array[r][n2] = k_means.total_error / denominator;
                DotGraph gr = new FastThreePlane(k_means);
                tour_array[r][n2] = gr.tourEnergy();
            }
        }

        for (int n2 = 0; n2 < k_means.input_length - 1; n2++) {
            pw.print((n2 + 2) + ",TE");
            for (int r = 0; r < repeat; r++) {
                pw.print("," + error_array[r][n2]);
            }
            pw.print(",L");
            for (int r = 0; r < repeat; r++) {
                pw.print("," + tour_array[r][n2]);
            }
            pw.println();
        }

        pw.close();
        System.exit(0);
    }

    /** Assign default cluster names, just the numbers of the cluster.*/
    public void makeDefaultClusterNames() {
        // Sized by centroids.length, so centroids must be set first.
        clusterNames = new String[centroids.length];
        for (int i = 0; i < clusterNames.length; i++) {
            clusterNames[i] = new StringBuffer("Cluster ").append(i).toString();
        }
    }

    /** Return the squared Euclidian distance.
     * @param datai the data for the point being tested, which may be sparse.
     * @param c the array to test against.
     * @param d the dimensions of the arrays.
     * @param limit return a high value, using what's been computed so far, if the distance is already higher than this.
     */
    float opt_euclid_dist_square(SparseMatrixRow datai, float[] c, int d, float limit) {
        float m = 0, dist = 0;
        int n = d;
        int p = 0;
        for (int v = 0; v < n; v++) {
            // Once the partial sum passes limit, the rest is skipped and the partial sum is
            // returned. It already exceeds the caller's current minimum, so the caller's dist <
            // min_dist test fails just as it would on the full distance. With limit = LARGE the
            // whole sum is computed.
            if (dist <= limit) {
                if (datai.sparse) {
                    float diff = 0;
                    if ((p < datai.positions.length) && (datai.positions[p] == v)) {
                        diff = datai.data[p] - c[v];
                        p++;
                    } else {
                        diff = c[v];
                    }
                    m = diff * diff;
                } else {
                    m = datai.data[v] - c[v];
                    m *= m;
                }
                dist += m;
            } else {
                return dist;
            }
        }
        return dist;
    }

    /** Allocate a fraction of the points in this KMeans to return.
     * @param percentage the percentage of points 0 <= percentage < 1 to return.
     * @return a KMeans.
     */
    public KMeans percentOfData(float percentage) {
        MyIntVector set = new MyIntVector();
        for (int i = 0; i < ndata; i++) {
            // Each point is kept independently with probability percentage. The int passed on the
            // next line is ignored by that constructor.
            if (Math.random() <= percentage) {
                set.addElement(i);
            }
        }
        return new KMeans(set, nclusters, this, true);
    }

    /** Set the centroids from a file.
     * @param file the input file.
     * @return false when the file could not be read.
     */
    public boolean readCentroids(String file) {
        try {
            DataSet d = null;
            CommaSet c = null;
            clusterNames = null;
            if (URLName != null) {
                if (CommaSet.isCommaFile(URLName, file)) {
                    c = new CommaSet(URLName, file);
                    if (c.hasMargin(file)) {
                        clusterNames = c.readMarginStrings(file);
                    }
                    d = c;
                } else {
                    d = new RecordSet(URLName, file);
                }
            } else {
                // A file with exactly one line per point is read as per-point cluster names rather
                // than as centroids.
                if (CommaSet.fileLength(file) == ndata) {
                    readCentroidsFromNames(file);
                    return true;
                } else if (CommaSet.isCommaFile(file)) {
                    c = new CommaSet(file);
                    if (c.hasMargin(file)) {
                        clusterNames = c.readMarginStrings(file);
                        Util.print(clusterNames);
                    }
                    d = c;
                } else {
                    d = new RecordSet(file);
                }
            }
            if (c != null) {
                d.loadInMemory(false);
            } else {
                d.loadInMemory();
            }
            // A single-column file holds a cluster number for each point; otherwise each row is a
            // centroid.
            if (d.rowSize == 1) {
                computeMembership(d.getColumn(0));
            } else {
                centroids = d.data;
                nclusters = centroids.length;
                // Membership is recomputed only when points are already loaded, so centroids can
                // be read before the data.
                if (example != null) {
                    computeMembership();
                }
            }
            if (clusterNames == null) {
                makeDefaultClusterNames();
            }
        } catch (Exception e) {
            new PromptWindow("Error", new StringBuffer("Illegal input data file: ").append(file).toString(), false);
            return false;
        }
        return true;
    }

    /** Set the clusters from a file holding the cluster name of each point, one per line.
     * @param file the input file.
     */
    public void readCentroidsFromNames(String file) {
        try {
            BufferedReader ini = Util.openReadFile(file);
            int[] new_membership = new int[ndata];
            String newline;
            int position = -1;
            StringVector names = new StringVector();
            for (int i = 0; i < ndata; i++) {
                newline = ini.readLine();
                position = names.positionOf(newline);
                // Names get numbers in order of first appearance: lines "a", "b", "a" give
                // membership 0, 1, 0.
                if (position == -1) {
                    position = names.size();
                    names.addElement(newline);
                }
                new_membership[i] = position;
                // True when i is a multiple of 1000, so progress prints at 0, 1000, 2000 and so
                // on.
                if ((i / 1000) == (i / 1000.0F)) {
                    System.out.println(new StringBuffer("read class ").append(i).toString());
                }
            }
            ini.close();
            clusterNames = names.getStringArray();
            System.out.println("number of clusters = " + clusterNames.length);
            computeMembership(new_membership);
            System.out.println("finished read classes");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Read the points to cluster from a file.
     * @param file the input file.
     */
    public void readPoints(String file) {
        try {
            DataSet d = null;
            if (CommaSet.isCommaFile(file)) {
                d = new CommaSet(file);
            } else {
                d = new RecordSet(file);
            }
            d.loadInMemory(CommaSet.hasHeader(file));
            example = new SparseMatrix(d.data);
            ndata = example.length;
        } catch (Exception e) {
            new PromptWindow("Error", new StringBuffer("Illegal input data file: ").append(file).toString(), false);
        }
    }

    /** Cluster the input points. */
    public void run() {
        float[][] centroids;
        float[][] new_centroids;
        int max_iteration = 100;
        float eps = 0;
        int iteration = 0;

        // compute_means2 writes membership[i] for every point, so this array must be sized before
        // the loop.
        membership = new int[ndata]; // for each point, number of cluster it belongs to

        // With fewer than one cluster requested, two fixed centroids are set, all zeros and all
        // ones, and the method returns without iterating. Membership is left all zeros.
        if (nclusters < 1) {
            nclusters = 2;
            this.centroids = new float[nclusters][input_length];
            for (int n = 0; n < input_length; n++) {
                this.centroids[0][n] = 0;
                this.centroids[1][n] = 1;
            }
            return;
        }

        float change_amount;

        // new centroids for the kmeans algorithm
        centroids = new float[nclusters][input_length];
        new_centroids = new float[nclusters][input_length];
        num = new float[nclusters];

        init_sample(centroids, new_centroids);

        // Stored seeds, when present, overwrite the random samples, so seeds needs at least
        // nclusters rows of input_length values.
        if (seeds != null) {
            startWithSeeds(centroids, new_centroids);
        } else {
            init_sample(centroids, new_centroids);
        }

        change_amount = LARGE;

        // eps is 0, so iteration stops only when no coordinate moves at all, after 100 passes, or
        // when the monitor asks to halt.
        while ((change_amount > eps) &&
                (iteration < max_iteration) &&
                ((monitor == null) || !monitor.halt)) {
            change_amount = compute_means2(centroids, new_centroids, num);
            // Swap the arrays rather than copy them. The new means become the current centroids,
            // and the old array becomes the next target, which compute_means2 zeroes before
            // summing into it.
            float[][] t = centroids;
            centroids = new_centroids;
            new_centroids = t;
            if (monitor != null) {
                monitor.showCounts();
            }
            iteration++;
        }

        this.centroids = centroids;

        makeDefaultClusterNames();
    }

    /**
     * Save the means to a file (for reading in later).
     *
     * @param file the file to print the means in.
     */
    public void saveCentroids(String file) {
        PrintWriter pw = null;
        pw = Util.openWriteFile(file);
        for (int i = 0; i < centroids.length; i++) {
            // Commas in a cluster name become ':' so the name stays one comma-separated field.
            // Each line is the name followed by input_length values, so input_length must be at
            // least 1.
            pw.print(new StringBuffer(String.valueOf(clusterNames[i].replace(',', ':'))).append(",").toString());
            for (int j = 0; j < input_length - 1; j++) {
                pw.print(new StringBuffer().append(centroids[i][j]).append(",").toString());
            }
            pw.println(String.valueOf(centroids[i][input_length - 1]));
        }
        pw.flush();
        pw.close();
    }

    /**
     * Save the means by posting to a URL.
     *
     * @param baseURL the URL to post to.
     * @param labels the query for each centroid.
     */
    public void saveCentroids(String baseURL, String[] labels) {
        try {
            // Only as many centroids are posted as there are labels, and vice versa. An exception
            // on any request ends the remaining posts.
            int length = Math.min(labels.length, centroids.length);
            for (int i = 0; i < length; i++) {
                // URLEncoder.encode(String) uses the platform default encoding.
                String url = new StringBuffer(String.valueOf(baseURL)).append("?").append(labels[i]).append("&cname=").append(URLEncoder.encode(clusterNames[i])).toString();
                URL URL_set = new URL(url);
                System.out.println(new StringBuffer("About to post: ").append(url).toString());
                // Opening the stream is what sends the request; the response is discarded.
                URL_set.openStream().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save the actual points in each cluster to a file
     *
     * @param file the file to save the cluster assignments in.
     */
    public void saveMembers(String file) {
        boolean started;

        if (pointNumber == null) {
            System.out.println("No point numbers!");
        }

        PrintWriter pw = Util.openWriteFile(file);

        // One line per cluster, holding its point numbers joined by commas. An empty cluster gives
        // an empty line.
        for (int i = 0; i < nclusters; i++) {
            started = false;
            for (int j = 0; j < ndata; j++) {
                if (getClusterMembership()[j] == i) {
                    if (started == false) {
                        pw.print(String.valueOf(getPointNumber(j)));
                        started = true;
                    } else {
                        pw.print(new StringBuffer(",").append(getPointNumber(j)).toString());
                    }
                }
            }
            pw.println();
        }

        pw.close();
    }

    /** Save the loaded points in a file for future re-reading.
     * @param file the file to save the points in.
     */
    public void savePoints(String file) {
        PrintWriter pw = Util.openWriteFile(file);
        // The default "Attribute i" names set by loadData mark data without real attribute names.
        // Such data is written with a "rows columns" header and space-separated values. Otherwise
        // a comma header of names is written, then comma-separated rows.
        if (attribNames[0].equals("Attribute 0")) {
            pw.println(new StringBuffer().append(getDataLength()).append(" ").append(input_length).toString());
            for (int i = 0; i < getDataLength(); i++) {
                for (int j = 0; j < input_length - 1; j++) {
                    pw.print(new StringBuffer().append(getData(i, j)).append(" ").toString());
                }
                pw.println(String.valueOf(getData(i, input_length - 1)));
            }
        } else {
            for (int j = 0; j < input_length - 1; j++) {
                pw.print(new StringBuffer(String.valueOf(attribNames[j])).append(",").toString());
            }
            pw.println(attribNames[input_length - 1]);
            for (int i = 0; i < getDataLength(); i++) {
                for (int j = 0; j < input_length - 1; j++) {
                    pw.print(new StringBuffer().append(getData(i, j)).append(",").toString());
                }
                pw.println(String.valueOf(getData(i, input_length - 1)));
            }
        }
        pw.close();
    }

    /** Set the centroids of this KMeans from a set of values.
     * @param centroids the centroids of the clusters.
     */
    public void setCentroids(float[][] centroids) {
        this.centroids = centroids;
        nclusters = this.centroids.length;
        // Only membership is recomputed; call classify before using getCluster or
        // getClusterClasses.
        computeMembership();
        makeDefaultClusterNames();
    }

    /** Set the cluster names to a set of values.
     * @param names the names of the clusters.
     */
    public void setClusterNames(String[] names) {
        clusterNames = names;
    }

    /** Set the number of points (for when work is on a subset).
     * @param n the number of points this is clustering.
     */
    public void setSize(int n) {
        ndata = n;
    }

    /** Return the squared Euclidian distance.
     * @param datai the sparse point.
     * @param c the centroid.
     * @param old squared distance without considering zero elements.
     */
    public static float sparse_dist_square(SparseMatrixRow datai, float[] c, float old) {
        // old must be the dot product of c with itself, as passed from norm_array by
        // computeMembership and compute_means2.
        float dist = old;
        int n = datai.positions.length;
        for (int v = 0; v < n; v++) {
            int vv = datai.positions[v];
            float cc = c[vv];
            float v1 = datai.data[v];
            // Swaps this coordinate's cc*cc term, taken from the centroid's squared norm, for (cc
            // - v1)^2; coordinates absent from the row keep their cc*cc term. Example: c = {1, 2},
            // a point with only position 1 = 5, old = 1 + 4 = 5; dist = 5 - 4 + 9 = 10, which
            // equals (0-1)^2 + (5-2)^2.
            dist = dist - (cc * cc) + (float) Math.pow(cc - v1, 2.0);
        }
        return dist;
    }


    /** Start from the stored seeds.
     * @param centroids the centroids.
     * @param new_centroids an array of the same size to load in.
     */
    void startWithSeeds(float[][] centroids, float[][] new_centroids) {
        for (int i = 0; i < nclusters; i++) {
            for (int j = 0; j < input_length; j++) {
                centroids[i][j] = seeds[i][j];
                new_centroids[i][j] = seeds[i][j];
            }
        }
    }
}
