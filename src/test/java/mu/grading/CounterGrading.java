/*
 * Grades Counter with GradingRunner through two half-weight tests in a ten-point category, letting
 * FixedCounter stand in for at most one method, so the output scores each number of replacements.
 */
package mu.grading;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GradingRunner.class)
@TestCategory(name = "counting", points = 10)
@MethodReplacement(replacementClass = FixedCounter.class, maxReplacements = 1)
@Reporting(lowDetails = true)
public class CounterGrading {

	@TestedADT
	Counter counter;

	@Test
	@GradingTest(category = "counting", percentage = 0.5)
	public void startsAtZero() {
		Assert.assertEquals(0, counter.get());
	}

	@Test
	@GradingTest(category = "counting", percentage = 0.5)
	public void countsByOne() {
		// Counter's own increment adds two, so two calls read 4 and this test passes only when
		// increment is replaced.
		counter.increment();
		counter.increment();
		Assert.assertEquals(2, counter.get());
	}

	public static void main(String[] args) {
		GradingRunner.run();
	}
}
