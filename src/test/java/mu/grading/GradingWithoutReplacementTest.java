/*
 * Checks that UnreplacedCounterGrading, which sets no replacement limit, earns full points and
 * prints no replacement scores.
 */
package mu.grading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mu.testing.SystemOut;

public class GradingWithoutReplacementTest {

	@Test
	public void handsTheTestsTheTestedClassWhenNothingIsReplaced() throws Exception {
		String out = SystemOut.capture(() -> UnreplacedCounterGrading.main(new String[0]));
		// startsAtZero only calls get, which Counter answers correctly, so counting earns all 10
		// points.
		assertTrue(out, out.contains("10.0/10.0     counting"));
		assertFalse(out, out.contains("replacements"));
	}
}
