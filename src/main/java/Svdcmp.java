/**
 * Principal directions of a few long rows, found from the small matrix of their dot products.
 */
public class Svdcmp {

    /**
     * Returns as many rows as a has, and at least two, since a plot takes two: the unit right
     * singular vectors of a, by decreasing singular value (the rows are not centred first). A
     * direction with no energy is a row of zeros.
     */
    public static float[][] PCA(float[][] a) {
	int k = a.length, d = a[0].length;
	double[][] g = new double[k][k];
	double[][] u = new double[k][k];
	for (int i=0; i<k; i++) {
	    u[i][i] = 1;
	    for (int j=0; j<k; j++) {
		for (int m=0; m<d; m++) g[i][j] += a[i][m] * a[j][m];
	    }
	}
	// Jacobi rotations make g diagonal; the columns of u become its eigenvectors.
	for (int sweep=0; sweep<30; sweep++) {
	    for (int p=0; p<k; p++) {
		for (int q=p+1; q<k; q++) {
		    if (g[p][q] == 0) continue;
		    double theta = (g[q][q] - g[p][p]) / (2 * g[p][q]);
		    double t = (theta < 0 ? -1 : 1) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
		    double c = 1 / Math.sqrt(t * t + 1), s = t * c;
		    for (int r=0; r<k; r++) {
			double rp = g[r][p], rq = g[r][q];
			g[r][p] = c * rp - s * rq;
			g[r][q] = s * rp + c * rq;
		    }
		    for (int r=0; r<k; r++) {
			double pr = g[p][r], qr = g[q][r];
			g[p][r] = c * pr - s * qr;
			g[q][r] = s * pr + c * qr;
			pr = u[r][p];
			qr = u[r][q];
			u[r][p] = c * pr - s * qr;
			u[r][q] = s * pr + c * qr;
		    }
		}
	    }
	}
	float[] eigenvalues = new float[k];
	for (int i=0; i<k; i++) eigenvalues[i] = (float)g[i][i];
	int[] order = Util.sortedOrder(eigenvalues);
	float[][] pca = new float[Math.max(k, 2)][d];
	for (int i=0; i<k; i++) {
	    double[] v = new double[d];
	    double norm = 0;
	    for (int m=0; m<d; m++) {
		for (int j=0; j<k; j++) v[m] += u[j][order[i]] * a[j][m];
		norm += v[m] * v[m];
	    }
	    norm = Math.sqrt(norm);
	    for (int m=0; m<d && norm > 0; m++) pca[i][m] = (float)(v[m] / norm);
	}
	return pca;
    }

}
