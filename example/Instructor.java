/*
 * Holds reference solutions marked with Problem and TestCase annotations, each next to suffixed
 * variants of the same signature that give other answers for some inputs. main passes Student's
 * class to Runner twice, first to test and then to testTestCases.
 */
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mu.testing.Problem;
import mu.testing.Runner;
import mu.testing.TestCase;

/** The instructor's correct methods, each with name_xxx distractors of the same signature. */
public class Instructor {

	@Problem(doThis = true, pts = 4, gradingScheme = "percentage")
	@TestCase(io = "[3, 1, 2] -> 3")
	@TestCase(io = "[-4, -7] -> -4")
	@TestCase(io = "[1, 5, 2] -> 5")
	@TestCase(io = "[]", exception = ArrayIndexOutOfBoundsException.class)
	public static int max(int[] a) {
		int best = a[0];
		for (int x : a) {
			best = Math.max(best, x);
		}
		return best;
	}

	public static int max_first(int[] a) {
		// Returns the first element, so [1, 5, 2] gives 1 where max gives 5.
		return a[0];
	}

	public static int max_zero(int[] a) {
		// Starting from 0, [-4, -7] gives 0 where max gives -4.
		int best = 0;
		for (int x : a) {
			best = Math.max(best, x);
		}
		return best;
	}

	@Problem(doThis = true, pts = 2)
	@TestCase(io = "`level` -> true")
	@TestCase(io = "`abca` -> false")
	@TestCase(io = "`` -> true")
	public static boolean isPalindrome(String s) {
		// The empty string equals its own reverse, so it counts as a palindrome.
		return new StringBuilder(s).reverse().toString().equals(s);
	}

	public static boolean isPalindrome_ends(String s) {
		// Compares only the two end characters, so `abca` gives true.
		return s.isEmpty() || s.charAt(0) == s.charAt(s.length() - 1);
	}

	@Problem(doThis = true, pts = 2)
	@TestCase(io = "[`a`, `b`, `a`] -> [(`a`, 2), (`b`, 1)]")
	@TestCase(io = "[] -> []")
	public static Map<String, Integer> wordCounts(List<String> words) {
		Map<String, Integer> counts = new HashMap<>();
		for (String word : words) {
			// merge stores 1 for a new word and adds 1 otherwise, so [`a`, `b`, `a`] gives a=2 and
			// b=1.
			counts.merge(word, 1, Integer::sum);
		}
		return counts;
	}

	public static Map<String, Integer> wordCounts_once(List<String> words) {
		Map<String, Integer> counts = new HashMap<>();
		for (String word : words) {
			// put overwrites the earlier value, so every count stays 1.
			counts.put(word, 1);
		}
		return counts;
	}

	public static void main(String[] args) {
		Runner.test(Student.class);
		Runner.testTestCases(Student.class);
	}
}
