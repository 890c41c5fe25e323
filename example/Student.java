/*
 * A submission in the same annotated form as Instructor: max, isPalindrome and wordCounts, each
 * with TestCase inputs and expected results. main starts Runner.run with no arguments.
 */
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mu.testing.Problem;
import mu.testing.Runner;
import mu.testing.TestCase;

/** A student's work: max is wrong for arrays of negative numbers. */
public class Student {

	@Problem(doThis = true)
	@TestCase(io = "[3, 1, 2] -> 3")
	@TestCase(io = "[-4, -7] -> -4")
	public static int max(int[] a) {
		// With best starting at 0, an array of only negative numbers returns 0, e.g. [-4, -7]
		// gives 0.
		int best = 0;
		for (int x : a) {
			best = Math.max(best, x);
		}
		return best;
	}

	@Problem(doThis = true)
	@TestCase(io = "`level` -> true")
	@TestCase(io = "`ab` -> false")
	@TestCase(io = "`` -> true")
	public static boolean isPalindrome(String s) {
		return new StringBuilder(s).reverse().toString().equals(s);
	}

	@Problem(doThis = true)
	@TestCase(io = "[`a`, `b`, `a`] -> [(`a`, 2), (`b`, 1)]")
	public static Map<String, Integer> wordCounts(List<String> words) {
		// TreeMap keeps its keys sorted, so entries come out in key order, e.g. (`a`, 2) before
		// (`b`, 1).
		Map<String, Integer> counts = new TreeMap<>();
		for (String word : words) {
			counts.merge(word, 1, Integer::sum);
		}
		return counts;
	}

	public static void main(String[] args) {
		Runner.run();
	}
}
