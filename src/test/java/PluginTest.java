/*
 * Trains the ClusterAlgolSimple plug-in through ClusterAlgolHost on 40 token rows with two
 * clusters. It then checks that rows of the same parity share a cluster and that classify and
 * rankClusters agree with that cluster.
 */
import static org.junit.Assert.*;

import jclust.ClusterAlgol;
import org.junit.Test;

/**
 * The clustering plug-in, trained and queried through the host's interface.
 */
public class PluginTest {

    @Test
    public void pluginTrainsOnTokenRowsAndClassifiesAsItClustered() throws Exception {
	String[] lines = new String[40];
	// Row 0 reads "100 1 2 3 2" and row 1 "101 7 8 9 9": six distinct tokens in all, hence six
	// features.
	for (int i=0; i<40; i++) lines[i] = (100 + i) + (i % 2 == 0 ? " 1 2 3 2" : " 7 8 9 9");
	ClusterAlgol algol = ClusterAlgolHost.train("ClusterAlgolSimple", ClusterAlgolHost.readRows(Gui.file(".txt", lines)), 2);
	assertEquals(6, algol.getFeatures().length);
	int[] sizes = algol.getClusterSizes();
	assertEquals(40, sizes[0] + sizes[1]);
	int[][] clusters = algol.getClusters();
	for (int i=0; i<40; i++) {
	    int[] row = {100 + i, i % 2 == 0 ? 1 : 7, i % 2 == 0 ? 2 : 8};
	    // Column 0 holds the row id and column 1 the cluster; each row must match row 0 or row 1
	    // of its own parity.
	    assertEquals(clusters[i][1], clusters[i % 2][1]);
	    assertEquals(100 + i, clusters[i][0]);
	    assertEquals(clusters[i][1], algol.classify(row));
	    assertEquals(algol.classify(row), algol.rankClusters(row)[0]);
	}
    }
}
