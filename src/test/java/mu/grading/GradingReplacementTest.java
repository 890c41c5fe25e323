/*
 * Runs CounterGrading and checks its replacement scores, then checks that Replacements built from
 * FixedCounter holds distinct sets.
 */
package mu.grading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

import mu.testing.SystemOut;

public class GradingReplacementTest {

	@Test
	public void keepsTheBestScoreForEachNumberOfReplacements() throws Exception {
		String out = SystemOut.capture(() -> CounterGrading.main(new String[0]));
		assertTrue(out, out.contains("A maximimum\nof 1 methods were replaced."));
		// With nothing replaced only startsAtZero passes, so 0.5 × 10 = 5; replacing increment
		// lets countsByOne pass too, giving 10.
		assertTrue(out, out.contains("Score with 0 replacements: 5.0\n   Here are the replaced methods: \n"
				+ "Score with 1 replacements: 10.0\n   Here are the replaced methods: increment \n"));
	}

	@Test
	public void triesEachSetOfReplacementsOnce() {
		Replacements sets = new Replacements(FixedCounter.class, 2);
		// FixedCounter has two @ADTMethod methods, and the four distinct entries match the 2 × 2
		// subsets of them.
		assertEquals(4, sets.replacements.size());
		assertEquals(4, new HashSet<>(sets.replacements).size());
	}
}
