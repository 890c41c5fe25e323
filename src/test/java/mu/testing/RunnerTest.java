/*
 * Checks the exact printouts of Runner.run on a student class, Runner.test grading student code
 * with the instructor's cases, and Runner.testTestCases running the student's cases on the
 * instructor's name_xxx distractors.
 */
package mu.testing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RunnerTest {

	@Problems(doAll = true)
	public static class DoAllInstructor {
		@Problem(pts = 2)
		@TestCase(io = "-3 -> 9")
		public static int square(int x) {
			return x * x;
		}

		/**
		 * Distractor for square: the student's case -3 -> 9 gets -6 from it and rejects it, so 1
		 * rejected and 0 accepted.
		 */
		public static int square_double(int x) {
			return 2 * x;
		}

		@TestCase(io = "1 -> 1")
		public static int notAsked(int x) {
			return x;
		}

		public static void grade() {
			Runner.test(SampleStudent.class);
			Runner.testTestCases(SampleStudent.class);
		}
	}

	@Test
	public void runPrintsEachCaseOfTheStudentsMethods() throws Exception {
		String out = SystemOut.capture(() -> SampleStudent.main(new String[0]));
		// Each method line shows one character a case, with . for correct, X for incorrect and ?
		// for unreadable; the ^ under x5 marks where reading stopped.
		assertEquals("Running tests in: mu.testing.SampleStudent\n"
				+ "=============================\n"
				+ "square: ..\n#1: Correct\n#2: Correct\n\n"
				+ "abs: .X?\n#1: Correct\n#2: Expected 5, got -5\n#3: Can't read the test case:\nx5 -> 5\n^\n\n\n", out);
	}

	@Test
	public void testGradesTheStudentsCodeWithTheInstructorsCases() throws Exception {
		// The student's abs returns x unchanged, so -5 -> 5 fails; by percentage square earns 3/3
		// of 2 and abs 2/3 of 3, making 2.0 + 2.0 = 4.0.
		String out = SystemOut.capture(SampleInstructor::gradeCode);
		assertEquals("Running tests in: mu.testing.SampleInstructor\n"
				+ "=============================\n"
				+ "square - 2.0 points\nio=2 -> 4 Correct\nio=-3 -> 9 Correct\nio=0 -> 0 Correct\n\n"
				+ "abs - 2.0 points\nio=3 -> 3 Correct\nio=-5 -> 5 Expected 5, got -5\nio=0 -> 0 Correct\n\n"
				+ "Total Points = 4.0\n", out);
	}

	@Test
	public void testTestCasesRunsTheStudentsCasesOnTheDistractors() throws Exception {
		// square's cases reject square_double but accept square_zero, since neither case has input
		// 0, so 1 of 2 distractors gives 1.0; abs's cases reject the correct Math.abs on -5 -> 5,
		// so abs earns 0.
		String out = SystemOut.capture(SampleInstructor::gradeTestCases);
		assertEquals("Checking student test cases: mu.testing.SampleInstructor\n"
				+ "=============================\n"
				+ "square 1.0\n"
				+ "  # incorrect methods rejected (correct) 1\n"
				+ "  # incorrect methods accepted (incorrect) 1\n"
				+ "abs 0.0\n"
				+ "  Test cases rejected a correctly implemented method\n"
				+ "\nTotal Points = 1.0\n", out);
	}

	@Test
	public void doAllGradesEveryProblemAndSkipsMethodsWithoutOne() throws Exception {
		// Only square is graded here: its one case passes on the student's square, and its one
		// distractor is rejected.
		String out = SystemOut.capture(DoAllInstructor::grade);
		assertEquals("Running tests in: mu.testing.RunnerTest$DoAllInstructor\n"
				+ "=============================\n"
				+ "square - 2.0 points\nio=-3 -> 9 Correct\n\nTotal Points = 2.0\n"
				+ "Checking student test cases: mu.testing.RunnerTest$DoAllInstructor\n"
				+ "=============================\n"
				+ "square 2.0\n"
				+ "  # incorrect methods rejected (correct) 1\n"
				+ "  # incorrect methods accepted (incorrect) 0\n"
				+ "\nTotal Points = 2.0\n", out);
	}
}
