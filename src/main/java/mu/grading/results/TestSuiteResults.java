package mu.grading.results;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;

import mu.grading.Util;

/**
 * Holds the results of all test results for a particular test suite.
 */
public class TestSuiteResults {

	/** The map of test category names to their results. */
	public HashMap<String, TestResults> tests;

	/** The name of this test suite's results. */
	public String name;

	/** The maximum number of points. */
	public double maxPts;

	/** The resulting number of points. */
	public double currPts;

	/**
	 * Makes a completely empty TestSuiteResults object.
	 * 
	 * @param n the name of the test suite
	 */
	public TestSuiteResults(String n) {
		// A new suite starts with no categories and zero points; update() fills maxPts and currPts
		// later.
		this.name = n;
		this.tests = new HashMap<String, TestResults>();
	}

	/**
	 * Copy constructor, copies all of copy's tests too and makes new
	 * TestResults
	 * 
	 * @param copy the results to copy
	 */
	public TestSuiteResults(TestSuiteResults copy) {
		this.name = copy.name;
		this.maxPts = copy.maxPts;
		this.currPts = copy.currPts;
		this.tests = new HashMap<String, TestResults>();
		for (String s: copy.tests.keySet()) {
			this.tests.put(s, new TestResults(copy.tests.get(s)));
		}
	}

	/**
	 * Zeroes this suite's totals and resets each category, but keeps the categories in the map.
	 */
	public void reset() {
		this.currPts = 0;
		this.maxPts = 0;
		for (String cat: this.tests.keySet()) {
			TestResults r = this.tests.get(cat);
			r.reset();
		}
	}

	/**
	 * Each category is updated before its points are added, so the totals reflect current results.
	 * An empty map gives 0 out of 0.
	 */
	public void update() {
		this.currPts = 0;
		this.maxPts = 0;
		for (String cat: this.tests.keySet()) {
			TestResults r = this.tests.get(cat);
			r.update();
			this.maxPts += r.maxPts;
			this.currPts += r.currPts;
		}
	}

	/**
	 * Returns a String containing descriptions of all of this suite's
	 * subtests that have a description
	 * 
	 * @return String
	 */
	private String createDescriptions() {
		String header = "\n\nDESCRIPTION OF TESTS\n\n";
		String result = "";
		boolean firstOne = true;
		for (TestResults tr: this.tests.values()) {
			for (SubtestResults subtest: tr.subtests.values()) {
				// A null description would throw here, so subtests always carry a string, possibly
				// empty.
				if (!subtest.description.equals("")) {
					// The header is written only once, at the first described subtest. With no
					// described subtests the result is empty.
					if (firstOne) {
						firstOne = false;
						result = header;
					}
					result +=
							subtest.name + ":\n"
									+ Util.rep('-', subtest.name.length() + 1)
									+ "\n" + subtest.description + "\n\n\n";
				}
			}
		}
		return result;
	}

	public String toString(int level) {
		String details;
		if (level == 0) {
			details = "NO DETAILS";
		} else if (level == 1) {
			details = "LOW DETAILS";
		} else if (level == 2) {
			details = "MEDIUM DETAILS";
		} else if (level == 3) {
			details = "HIGH DETAILS";
		} else if (level == 4) {
			// Level 4 prints only the descriptions, with no table or totals.
			return createDescriptions();
		} else {
			details = "UNKNOWN DETAILS";
		}

		details = Util.rep(' ', 35) + details + "\n\n";
		String ddivider = Util.rep('=', 84) + "\n";
		// Rows are separated by dashes only above level 1. The last printed row always gets the
		// double rule instead.
		String divider =
				level > 1 ? Util.rep('-', 84) + "\n"
						: "";
		String header =
				Util.formatMainStat("Pts", "Category", "Subtest", "Corr",
						"Asserts", "Finish", "");

		String result = details + header + ddivider;

		int numCorrectTests = 0;
		int numAsserts = 0;
		int numCorrectAsserts = 0;
		int numCats = this.tests.size();
		int i = 0;

		// Categories are sorted on a copy of the values, so TestResults must be Comparable or the
		// sort throws.
		TestResults[] testResults = this.tests.values().toArray(new TestResults[0]);
		Arrays.sort(testResults);

		// skip an empty "unknown" category; it is not counted
		TestResults unknown = this.tests.get("unknown");
		// The empty category is dropped from numCats, so both the Corr denominator and the
		// last-row test ignore it.
		boolean containedEmptyUnknown = unknown != null && unknown.subtests.size() == 0;
		if (containedEmptyUnknown) {
			numCats -= 1;
		}

		for (TestResults tr: testResults) {

			if (containedEmptyUnknown && tr == unknown) {
				continue;
			}

			result += tr.toString(level);
			result +=
					i == numCats - 1 ? ddivider
							: divider;

			numAsserts += tr.numIncorrect + tr.numCorrect;
			numCorrectAsserts += tr.numCorrect;
			numCorrectTests += tr.testCorrect ? 1
					: 0;
			i += 1;
		}

		// Points come from the fields set by update(), while the counts are recomputed here, so
		// call update() first.
		String pts = Util.formatRecordRightJustify(this.currPts, this.maxPts, 7);
		String corr =
				Util.formatRecordRightJustify(numCorrectTests, numCats, 5);
		String asserts = Util.formatRecordRightJustify(numCorrectAsserts,
				numAsserts, 9);
		String finish = "";
		String scoring = "";
		String summary =
				Util.formatMainStat(pts, "Totals", "", corr, asserts, finish,
						scoring);

		// Level 0 discards the rows built above and keeps only the summary line under an 80-wide
		// rule.
		if (level == 0) {
			String statHeader =
					Util.formatMainStat("Pts", " ", "", "Corr", "Asserts", "",
							"");
			return details + statHeader + Util.rep('=', 80) + "\n" + summary;
		}
		return result + summary;

	}

	public void display(PrintStream out, int level) {
		out.println(this.toString(level));
	}

}
