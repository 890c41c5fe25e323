/*
 * Bundles a reflected correct method with its incorrect variants, test cases, grading scheme and
 * point value.
 */
package mu.utilities;

import java.lang.reflect.Method;

import mu.grading.results.GradingScheme;
import mu.testing.TestCase;

public class InstructorMethod {

	public Method correctMethod;
	public Method[] incorrectMethods;
	public TestCase[] testCases;
	public GradingScheme gradingScheme;
	public int pts;

	public InstructorMethod(Method m) {
		correctMethod = m;
		// Empty rather than null, so toString can read its length before any assignment.
		incorrectMethods = new Method[0];
		testCases = null;
		pts = 0;
	}
	
	@Override
	public String toString() {
		return String.format("%s %d", correctMethod.getName(), incorrectMethods.length);
	}
	
}
