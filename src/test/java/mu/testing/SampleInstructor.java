/*
 * Holds each correct method with its @Problem and cases, then name_xxx distractors that good
 * student cases reject; the two grade methods run Runner on SampleStudent.
 */
package mu.testing;

/** An instructor's class: the correct methods and their name_xxx distractors. */
public class SampleInstructor {

	@Problem(doThis = true, pts = 2, gradingScheme = "percentage")
	@TestCase(io = "2 -> 4")
	@TestCase(io = "-3 -> 9")
	@TestCase(io = "0 -> 0")
	public static int square(int x) {
		return x * x;
	}

	public static int square_double(int x) {
		return 2 * x;
	}

	/**
	 * Differs from square only at 0, so only a case with input 0 rejects it.
	 */
	public static int square_zero(int x) {
		return x == 0 ? 1 : x * x;
	}

	@Problem(doThis = true, pts = 3, gradingScheme = "percentage")
	@TestCase(io = "3 -> 3")
	@TestCase(io = "-5 -> 5")
	@TestCase(io = "0 -> 0")
	public static int abs(int x) {
		return Math.abs(x);
	}

	/**
	 * Differs from abs only on negative input.
	 */
	public static int abs_same(int x) {
		return x;
	}

	public static void gradeCode() {
		Runner.test(SampleStudent.class);
	}

	public static void gradeTestCases() {
		Runner.testTestCases(SampleStudent.class);
	}
}
