/*
 * Checks GradingScheme.parse and computePoints, whose arguments these cases use as correct count,
 * incorrect count and available points.
 */
package mu.grading.results;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GradingSchemeTest {

	@Test
	public void allOrNothingGivesPointsOnlyWhenAllAreCorrect() {
		GradingScheme scheme = GradingScheme.parse("allornothing");
		// 3 of 3 right keeps all 6 points; a single wrong case drops the score to 0.
		assertEquals(6.0, scheme.computePoints(3, 0, 6), 1e-9);
		assertEquals(0.0, scheme.computePoints(2, 1, 6), 1e-9);
	}

	@Test
	public void percentageGivesTheShareCorrect() {
		// 1 right of 4 is a share of 0.25, and 0.25 × 8 = 2.
		assertEquals(2.0, GradingScheme.parse("percentage").computePoints(1, 3, 8), 1e-9);
	}

	@Test
	public void codeGivesNothingBelowSixtyPercentAndEightyForMostlyRight() {
		GradingScheme scheme = GradingScheme.parse("code");
		// 50% is below 60% and gives 0; 70% gives 7; 90% gives only 80% of the points; just 10 of
		// 10 gives all 10.
		assertEquals(0.0, scheme.computePoints(5, 5, 10), 1e-9);
		assertEquals(7.0, scheme.computePoints(7, 3, 10), 1e-9);
		assertEquals(8.0, scheme.computePoints(9, 1, 10), 1e-9);
		assertEquals(10.0, scheme.computePoints(10, 0, 10), 1e-9);
	}

	@Test
	public void customIntervalsHonourOpenAndClosedEnds() {
		// Each interval maps the share correct to % (the share itself) or a fixed fraction: 1/2
		// falls in [0.0-0.5] giving 5, 2/3 in (0.5-0.75) giving 6, 3/4 in [0.75-1.0] giving 10.
		GradingScheme scheme = GradingScheme.parse("[0.0-0.5]=%,(0.5-0.75)=0.6,[0.75-1.0]=1.0");
		assertEquals(5.0, scheme.computePoints(1, 1, 10), 1e-9);
		assertEquals(6.0, scheme.computePoints(2, 1, 10), 1e-9);
		assertEquals(10.0, scheme.computePoints(3, 1, 10), 1e-9);

		// Here 0.5 is excluded from both outer intervals and caught only by [0.5-0.5], so 1/2
		// gives 0.25 × 10 = 2.5.
		scheme = GradingScheme.parse("[0.0-0.5)=0,[0.5-0.5]=0.25,(0.5-1.0]=1.0");
		assertEquals(2.5, scheme.computePoints(1, 1, 10), 1e-9);
		assertEquals(10.0, scheme.computePoints(3, 1, 10), 1e-9);
	}
}
