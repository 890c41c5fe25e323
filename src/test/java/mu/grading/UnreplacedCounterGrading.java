/*
 * Grades Counter with FixedCounter named as the replacement class but no maxReplacements given;
 * the expected output holds no replacement scores.
 */
package mu.grading;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GradingRunner.class)
@TestCategory(name = "counting", points = 10)
@MethodReplacement(replacementClass = FixedCounter.class)
@Reporting(lowDetails = true)
public class UnreplacedCounterGrading {

	/**
	 * The test reads this field without assigning it, so the runner has to fill it before
	 * startsAtZero runs.
	 */
	@TestedADT
	Counter counter;

	@Test
	@GradingTest(category = "counting")
	public void startsAtZero() {
		Assert.assertEquals(0, counter.get());
	}

	public static void main(String[] args) {
		GradingRunner.run();
	}
}
