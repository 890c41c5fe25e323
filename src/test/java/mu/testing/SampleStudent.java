package mu.testing;

/** A student's class: square is right, abs is wrong and one of its cases has a typo. */
public class SampleStudent {

	@Problem(doThis = true)
	@TestCase(io = "2 -> 4")
	@TestCase(io = "-3 -> 9")
	public static int square(int x) {
		return x * x;
	}

	/**
	 * The third case starts with x and cannot be parsed, so it shows '?' and rejects every method.
	 */
	@Problem(doThis = true)
	@TestCase(io = "3 -> 3")
	@TestCase(io = "-5 -> 5")
	@TestCase(io = "x5 -> 5")
	public static int abs(int x) {
		return x;
	}

	@TestCase(io = "1 -> 1")
	public static int notAsked(int x) {
		return x;
	}

	public static void main(String[] args) {
		Runner.run();
	}
}
