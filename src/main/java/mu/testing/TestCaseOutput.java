/*
 * Pairs a Result with its detail text and its test case; toChar gives the one-character mark that
 * TestSuiteOutput prints for each case.
 */
package mu.testing;

/** The outcome of running one test case. */
public class TestCaseOutput {

	public enum Result {
		CORRECT('.'), INCORRECT('X'), EXCEPTION('E'), TIMEOUT('T'), UNREADABLE('?');

		private final char symbol;

		Result(char symbol) {
			this.symbol = symbol;
		}
	}

	/**
	 * TestSuiteOutput.update counts a case as passed only when this is CORRECT.
	 */
	public Result summaryResult;
	public String details;
	public Runner.TC testCase;

	public TestCaseOutput(Result summaryResult, String details, Runner.TC testCase) {
		this.summaryResult = summaryResult;
		this.details = details;
		this.testCase = testCase;
	}

	public char toChar() {
		return summaryResult.symbol;
	}
}
