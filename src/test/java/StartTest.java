import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import org.junit.After;
import org.junit.Test;

/**
 * The starts: the library facade's demo and the main window behind the expiry check.
 */
public class StartTest {

    @After
    public void close() {
	Gui.closeAll();
    }

    @Test
    public void cvClustersAFileIntoALinearPlotWhoseTourPlays() throws Exception {
	String file = Gui.smallData();
	Gui.answer("OK");
	KMeans km = CV.createKMeans(file, 4);
	CV.runKMeans(km);
	CV.nameClusters(km);
	DotGraph g = CV.createLinearPlot(km);
	CV.recolorCluster(g);
	Frame f = CV.display(g);
	assertTrue(f.isShowing());
	int[] m = CV.getMembership(km);
	assertEquals(8, m.length);
	int total = 0;
	for (int c=0; c<4; c++) total += km.getClusterSize(c);
	assertEquals(8, total);
	assertEquals(4, CV.getNumClusters(km));
	assertNotNull(g.colorLegend);
	assertEquals(4, g.tour.length);
	int start = g.tour.position;
	g.actionPerformed(new ActionEvent(g.startTheTour, ActionEvent.ACTION_PERFORMED, "Tour"));
	assertTrue(g.touring);
	Gui.sleep(1500);
	assertNotEquals(start, g.tour.position);
	CV.stopTour(g);
    }

    @Test
    public void controlPanelOpenedWithAFileShowsItsWindowAndPlot() throws Exception {
	String file = Gui.smallData();
	Gui.answer("OK");
	ControlPanel cp = new ControlPanel(file, "", ControlPanel.THREE);
	cp.initialclusters = 4;
	cp.open();
	assertTrue(cp.isShowing());
	assertEquals(2, ControlPanel.allPlots.size());
	DotGraph g = ControlPanel.getCurrentFocus();
	assertEquals(4, g.km.nclusters);
	assertTrue(g.getFrame().isShowing());
    }
}
