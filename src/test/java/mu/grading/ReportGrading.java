/*
 * Graded class for GradingReportTest, with tests that pass, half pass, throw, time out or name an
 * undeclared category, and low and high detail reports.
 */
package mu.grading;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GradingRunner.class)
@TestCategory(name = "basics", points = 10)
@TestCategory(name = "limits", points = 4)
@Reporting(lowDetails = true, highDetails = true)
public class ReportGrading {

	@Test
	@GradingTest(category = "basics", percentage = 0.5)
	@Note(description = "A new counter starts at zero")
	public void starts() {
		Assert.assertEquals(0, new Counter().get());
	}

	@Test
	@GradingTest(category = "basics", percentage = 0.5, gradingScheme = "percentage")
	public void counts() {
		Counter c = new Counter();
		c.increment();
		// With increment adding two, the first assertion passes and the second fails, which the
		// percentage scheme scores as 1/2.
		Assert.assertTrue(c.get() > 0, "positive"); Assert.assertEquals(1, c.get());
	}

	@Test
	@GradingTest(category = "limits", percentage = 0.5)
	public void crashes() {
		Assert.assertTrue(true);
		// The throw after a passing assertion makes this an abnormal finish, scored 0 despite 1/1
		// assertions.
		throw new IllegalStateException();
	}

	@Test(timeout = 50)
	@GradingTest(category = "limits", percentage = 0.5)
	public void hangs() throws InterruptedException {
		// Sleeps far past the 50 ms timeout, so the report shows a timeout.
		Thread.sleep(5000);
	}

	@Test
	@GradingTest(category = "undeclared")
	public void strays() {
		Assert.assertTrue(true);
		throw new IllegalStateException();
	}

	public static void main(String[] args) {
		GradingRunner.run();
	}
}
