/*
 * Builds a StudentInfo for SampleStudent by hand, filling each @Problem method's MethodInfo from
 * Signature runs against SampleInstructor, then checks the display text and the summary line.
 */
package mu.utilities;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.Test;

import mu.testing.Problem;
import mu.testing.Runner;
import mu.testing.SampleInstructor;
import mu.testing.SampleStudent;
import mu.testing.Signature;
import mu.testing.SystemOut;
import mu.testing.TestSuiteOutput;
import mu.testing.Types;

public class StudentInfoTest {

	/** Runs the cases of one method on the code of another, as an instructor's script does. */
	private static TestSuiteOutput outcomes(Method code, Method cases) {
		TestSuiteOutput output = new TestSuiteOutput();
		for (Runner.TC tc : Runner.TC.getTCs(cases)) {
			// An empty paramChanges and a String.class exception are the annotation's defaults for
			// no check, turned into the nulls apply takes; 0 sets no time limit.
			output.results.add(Signature.apply(code, tc.io, tc.paramChanges.isEmpty() ? null : tc.paramChanges,
					tc.exception == String.class ? null : tc.exception, 0, tc));
		}
		// update derives allPassed from results, so it runs only after every outcome is added.
		output.update();
		return output;
	}

	@Test
	public void displaysEachMethodInLineOrderThenACsvLineOfCounts() throws Exception {
		Types.muTypesInit();
		StudentInfo student = new StudentInfo("graded/", "kid_hw1.java");
		student.klass = SampleStudent.class;
		for (Method m : SampleStudent.class.getMethods()) {
			if (m.getAnnotation(Problem.class) != null) {
				Method correct = SampleInstructor.class.getMethod(m.getName(), int.class);
				MethodInfo info = new MethodInfo(m);
				// The student's cases run on the student's code give the outcome lines shown in
				// the display.
				info.testSuiteOutput = outcomes(m, m);
				// The code is judged by the instructor's cases, and the student's cases by running
				// them on the instructor's correct method.
				info.codeIsCorrect = outcomes(m, correct).allPassed;
				info.testsCorrectForGoodCode = outcomes(correct, m).allPassed;
				// Each distractor that passes all the student's cases counts as wrongly
				// identified, each rejected one as rightly identified.
				for (Method bad : RuntimeCompiler.getMatchingMethods(m, SampleInstructor.class)) {
					if (outcomes(bad, m).allPassed) info.badOnesIncorrectlyIDed++;
					else info.badOnesCorrectlyIDed++;
				}
				student.methods.put(m, info);
			}
		}
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		student.out = new Tee(new PrintStream(screen, true));
		// The expected text lists square before abs, their order in the source, though getMethods
		// gives no set order.
		student.display();
		assertEquals("kid_hw1.java\n"
				+ "============================== square ==============================\n"
				+ "Code is correct: Yes\nsquare: ..\n#1: Correct\n#2: Correct\n\n\n"
				+ "============================== abs ==============================\n"
				+ "Code is correct: No\nabs: .X?\n#1: Correct\n#2: Expected 5, got -5\n"
				+ "#3: Can't read the test case:\nx5 -> 5\n^\n\n\n", screen.toString());
		// summary prints to System.out, not to the Tee, so it is captured separately; the line
		// starts with the file name up to its first underscore.
		assertEquals("kid,1,0\n", SystemOut.capture(student::summary));
	}
}
