import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The principal directions that the SVD plots project on.
 */
public class SvdcmpTest {

    @Test
    public void rowsAreOrthonormalSortedAndNotRecentred() {
	float[][] a = { {3, 0, 0, 0}, {0, 0, 1, 0}, {0, 2, 0, 0} };
	float[][] pca = Svdcmp.PCA(a);
	assertEquals(3, pca.length);
	for (int i=0; i<3; i++) {
	    assertEquals(4, pca[i].length);
	    for (int j=0; j<3; j++) assertEquals(i == j ? 1 : 0, Util.dotProduct(pca[i], pca[j]), 1e-5);
	}
	// Largest singular value first: the axes 0, 1, 2 in that order.
	assertEquals(1, Math.abs(pca[0][0]), 1e-5);
	assertEquals(1, Math.abs(pca[1][1]), 1e-5);
	assertEquals(1, Math.abs(pca[2][2]), 1e-5);
	assertEquals(3, a[0][0], 0);
    }
}
