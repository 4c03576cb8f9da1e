import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window on a file without a class column.
 */
public class MenuNoClassTest extends Gui {

    @BeforeClass
    public static void start() throws Exception {
	open(smallData(), null);
    }

    @Test
    public void viewClassDistributionSaysThereAreNoClasses() {
	fire(cp.chart2);
	assertNotNull(error());
	assertEquals(0, showing(PieChartWindow.class));
    }
}
