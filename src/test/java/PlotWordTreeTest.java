/*
 * Builds a small data file, opens it in a ControlPanel with two initial clusters, and sends a
 * ctrl-modified press on the larger cluster's legend entry through handleLegendClick. Each test
 * then looks up the frame titled with that cluster's name and expects a "+" label in it. The first
 * test uses sparse word rows under a '%' header, the second dense two-column rows.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Label;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Test;

/**
 * Ctrl-click on a legend entry of a plot of sparse ('%') word data shows that cluster's word tree.
 */
public class PlotWordTreeTest {

    @After
    public void close() {
	Gui.closeAll();
    }

    @Test
    public void ctrlClickOnALegendEntryShowsTheClustersWordTree() throws Exception {
	// 24 documents: the first twelve use apple and berry (every third also cherry), the rest
	// lemon and mango (every third also olive).
	StringBuilder rows = new StringBuilder("24 6 ");
	for (int i=0; i<24; i++) {
	    int w = i < 12 ? 0 : 3;
	    // Each row is an entry count followed by index-count pairs: i = 0 gives "3 0 1 1 2 2 1 "
	    // (apple 1, berry 2, cherry 1) and i = 13 gives "2 3 1 4 1 " (lemon 1, mango 1).
	    rows.append(i % 3 == 0 ? "3 " + w + " 1 " + (w+1) + " 2 " + (w+2) + " 1 " : "2 " + w + " 1 " + (w+1) + " 1 ");
	}
	String file = Gui.file(".txt", "%apple,berry,cherry,lemon,mango,olive", rows.toString());
	Gui.answer("Done");
	ControlPanel cp = new ControlPanel(file, "", ControlPanel.THREE);
	cp.initialclusters = 2;
	cp.open();
	DotGraph g = ControlPanel.getCurrentFocus();
	// Takes the larger of clusters 0 and 1, or cluster 0 on a tie.
	int c = g.km.getClusterSize(0) >= g.km.getClusterSize(1) ? 0 : 1;
	// Since the plot is g.width wide, x = g.width + 5 lands just right of the plot, among the
	// legend entries.
	g.handleLegendClick(new MouseEvent(g.plot, MouseEvent.MOUSE_PRESSED, 0, InputEvent.CTRL_MASK, g.width + 5, 5, 1, false), c);
	Frame tree = Gui.frame(g.km.clusterNames[c]);
	assertTrue(tree instanceof myFrame);
	assertNotNull(Gui.find(tree, Label.class, "+"));
    }

    @Test
    public void ctrlClickOnALegendEntryOfDenseDataShowsTheClustersTree() throws Exception {
	String[] rows = new String[25];
	rows[0] = "24 2";
	// Odd rows read "0 1" and even rows "1 0", so each kind has 12 rows.
	for (int i=1; i<25; i++) rows[i] = i % 2 == 0 ? "1 0" : "0 1";
	Gui.answer("Done");
	ControlPanel cp = new ControlPanel(Gui.file(".dat", rows), "", ControlPanel.THREE);
	cp.initialclusters = 2;
	cp.open();
	DotGraph g = ControlPanel.getCurrentFocus();
	int c = g.km.getClusterSize(0) >= g.km.getClusterSize(1) ? 0 : 1;
	g.handleLegendClick(new MouseEvent(g.plot, MouseEvent.MOUSE_PRESSED, 0, InputEvent.CTRL_MASK, g.width + 5, 5, 1, false), c);
	assertNotNull(Gui.find(Gui.frame(g.km.clusterNames[c]), Label.class, "+"));
    }
}
