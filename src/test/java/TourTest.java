/*
 * Checks that Tour(5, 3) lists each set of three distinct values in 0..4 once, as ten stops, and
 * that getNextPoint steps from position 0 and wraps to the first stop; it also checks that find
 * matches a stop in any order.
 */
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/**
 * The rules of a tour's stops.
 */
public class TourTest {

    @Test
    public void everyCombinationAppearsOnceAndTheTourCycles() {
	Tour t = new Tour(5, 3);
	// Five values taken three at a time give ten combinations.
	assertEquals(10, t.length);
	Set<String> seen = new HashSet<String>();
	for (int[] p : t.points) {
	    assertEquals(3, p.length);
	    assertTrue(p[0] != p[1] && p[1] != p[2] && p[0] != p[2]);
	    int[] s = p.clone();
	    java.util.Arrays.sort(s);
	    assertTrue(s[0] >= 0 && s[2] < 5);
	    assertTrue(seen.add(java.util.Arrays.toString(s)));
	}
	assertEquals(0, t.position);
	for (int i=1; i<t.length; i++) assertSame(t.points[i], t.getNextPoint());
	assertSame(t.points[0], t.getNextPoint());
	// A negative position must come back as 0 after the next call.
	t.position = -1;
	t.getNextPoint();
	assertEquals(0, t.position);
    }

    @Test
    public void findIgnoresOrderAndAnswersMinusOneWhenAbsent() {
	Tour t = new Tour(4, 2);
	int[] p = t.points[3];
	assertEquals(3, t.find(new int[] {p[1], p[0]}));
	// Tour(4, 2) only uses values 0..3, so a pair holding 4 is absent.
	assertEquals(-1, t.find(new int[] {0, 4}));
    }
}
