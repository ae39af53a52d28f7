/*
 * Checks that MyRandom.nextLong returns values from the start up to but not including the end.
 */
package oms.mmc.fu.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class MyRandomTest {

	@Test
	public void nextLongStaysWithinStartInclusiveEndExclusive() {
		long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
		for (int i = 0; i < 2000; i++) {
			long v = MyRandom.nextLong(-3, 3);
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		assertEquals(-3, min);
		// Over 2000 draws from six values, both ends are expected to appear.
		assertEquals(2, max);
	}
}
