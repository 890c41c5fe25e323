package mu.testing;

import java.util.ArrayList;

import mu.utilities.Tee;

/** The outcomes of all the test cases of one method. */
public class TestSuiteOutput {
	public ArrayList<TestCaseOutput> results = new ArrayList<TestCaseOutput>();
	public boolean allPassed;

	public void update() {
		allPassed = true;
		for (TestCaseOutput result : results) {
			allPassed &= result.summaryResult == TestCaseOutput.Result.CORRECT;
		}
	}

	/** Prints what Runner prints for one method: its name, a character a case, then the details asked for. */
	public void display(String name, Problems.Verbosity verbosity, Tee out) {
		out.print(name + ": ");
		for (TestCaseOutput result : results) {
			out.print(result.toChar());
		}
		out.println();

		boolean printed = false;
		for (int i = 0; i < results.size(); i++) {
			TestCaseOutput result = results.get(i);
			if (verbosity == Problems.Verbosity.ALL || verbosity == Problems.Verbosity.ERRORS
					&& result.summaryResult != TestCaseOutput.Result.CORRECT) {
				out.println(String.format("#%d: %s", i + 1, result.details));
				printed = true;
			}
		}
		if (printed) {
			out.println();
		}
	}
}
