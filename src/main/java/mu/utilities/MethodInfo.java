package mu.utilities;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mu.testing.Problems;
import mu.testing.TestCase;
import mu.testing.TestSuiteOutput;

public class MethodInfo {
	public TestCase[] tests;
	public Method method;

	public boolean codeIsCorrect;					// true iff the code is correct or nobody else's test cases flagged it as "bad"
	public TestSuiteOutput testSuiteOutput = null;			// Results of running this TestSuite against all the code for this method

	public TestSuiteOutput testCaseOnCorrectSolution = null;
	public TestSuiteOutput ownTestCases = null;
	
	// The test cases, run on some of the standard bad solutions
	public Map<String, TestSuiteOutput> testCasesOnIncorrectSolutions = new HashMap<>();

	public boolean testsCorrectForGoodCode;			// true iff this test case correctly ID'd given code as correct
	public boolean testsCorrectForIncorrectCode() {
		if(badOnesIncorrectlyIDed != 0) return false;
		return true;
	}
	public boolean testsAreCorrect() {
		if(testsCorrectForGoodCode && testsCorrectForIncorrectCode()) return true;
		return false;
	}
	
	// Number of bad solutions ID'd correctly/incorrectly
	public int numBad() {
		return badOnesCorrectlyIDed + badOnesIncorrectlyIDed;
	}
	public int badOnesCorrectlyIDed = 0;
	public int badOnesIncorrectlyIDed = 0;

	public MethodInfo(Method m) {
		method = m;
		codeIsCorrect = false;
		tests = null;
	}
	
	@Override
	public String toString() {
		return String.format("%s %d", method.getName(), tests.length);
	}
	
	public void display(Tee output) {
		output.printf("Code is correct: %s%n", (codeIsCorrect? "Yes" : "No"));
		testSuiteOutput.display(method.getName(), Problems.Verbosity.ALL, output);
		output.println();
	}
}
