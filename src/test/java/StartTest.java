import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The starts: the library facade's demo and the main window behind the expiry check. No window is
 * closed, because the demo exits when its window closes.
 */
public class StartTest {

    @Test
    public void cvClustersAFileIntoANamedPlotColouredByCluster() throws Exception {
	String file = Gui.smallData();
	Gui.answer("OK");
	DotGraph g = Gui.find(ProgramsTest.started(() -> CV.main(new String[] {file, "4"}), MyCanvas.class), MyCanvas.class, null).dg;
	assertEquals(4, g.km.nclusters);
	// The demo names each cluster by its two most telling attributes.
	for (String name : g.km.getClusterNames()) assertEquals(name, 2, name.split(",").length);
	assertArrayEquals(g.km.getClusterNames(), g.colorLegend.classNames);
	assertEquals(ColorDisplay.CLUSTER, g.colorLegend.type);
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
