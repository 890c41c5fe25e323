/*
 * Grades ReportGrading once and checks the printed report: which detail levels appear, and the
 * category and subtest rows found line by line.
 */
package mu.grading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import mu.testing.SystemOut;

public class GradingReportTest {

	private static String out;

	@BeforeClass
	public static void grade() throws Exception {
		// Captured once for the class, so every test inspects the same output without grading
		// again.
		out = SystemOut.capture(() -> ReportGrading.main(new String[0]));
	}

	private static void assertRow(String regex) {
		// MULTILINE lets ^ and $ match at each line, so a row is found anywhere in the report; a
		// failure prints the whole output.
		assertTrue(regex + " in\n" + out, Pattern.compile(regex, Pattern.MULTILINE).matcher(out).find());
	}

	@Test
	public void printsTheLevelsThatReportingAsks() {
		assertTrue(out.contains("LOW DETAILS"));
		assertTrue(out.contains("HIGH DETAILS"));
		assertFalse(out.contains("MEDIUM DETAILS"));
		assertTrue(out.contains("DESCRIPTION OF TESTS\n\nstarts:\n-------\nA new counter starts at zero\n"));
	}

	@Test
	public void scoresEachSubtestByItsGradingScheme() {
		// basics gets 7.5 of 10: starts earns its full 5, and counts, graded by percentage with
		// one of its two assertions passing, earns 2.5.
		assertRow("^7\\.5/10\\.0 +basics +no +2/3 +normal");
		assertRow("^ +5\\.0/5\\.0 +starts +yes +1/1 +normal");
		assertRow("^ +2\\.5/5\\.0 +counts +no +1/2 +normal");
		assertRow("^ +\\d+ +1/2 *$");
		// 14 points in all is the 10 of basics plus the 4 of limits.
		assertRow("^ *7\\.5/14\\.0 +Totals +0/3 +4/5");
	}

	@Test
	public void givesNoPointsForAnAbnormalOrTimedOutFinish() {
		// limits earns nothing: crashes passes its one assertion and then throws, and hangs sleeps
		// past its 50 ms limit before any assertion runs.
		assertRow("^0\\.0/4\\.0 +limits +no +1/1 +timeout");
		assertRow("^ +0\\.0/2\\.0 +crashes +no +1/1 +abnormal");
		assertRow("^ +0\\.0/2\\.0 +hangs +no +0/0 +timeout");
	}

	@Test
	public void filesAnUndeclaredCategoryUnderUnknown() {
		// strays names a category that no @TestCategory declares, so the report files it under
		// unknown, worth 0 points.
		assertRow("^0\\.0/0\\.0 +unknown +no +1/1 +abnormal");
		assertRow("^ +0\\.0/0\\.0 +strays +no +1/1 +abnormal");
	}
}
