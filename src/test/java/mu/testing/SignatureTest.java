/*
 * Drives Signature.apply directly on the static methods of Methods, checking result and details
 * text for return values, parameters changed in place, expected exceptions, time limits and
 * unreadable cases.
 */
package mu.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import mu.testing.TestCaseOutput.Result;

public class SignatureTest {

	public static class Methods {
		public static int add(int a, int b) {
			return a + b;
		}

		public static void sort(int[] a) {
			Arrays.sort(a);
		}

		public static int parse(String s) {
			return Integer.parseInt(s);
		}

		public static int sleep(int ms) throws InterruptedException {
			Thread.sleep(ms);
			return ms;
		}
	}

	@BeforeClass
	public static void init() {
		Types.muTypesInit();
	}

	private static TestCaseOutput apply(String name, String io, String paramChanges,
			Class<?> exception, long runningTimeMS) throws Exception {
		// getMethods lists public methods, inherited ones too; the first with the given name is
		// taken.
		Method method = Arrays.stream(Methods.class.getMethods())
				.filter(m -> m.getName().equals(name)).findFirst().get();
		// The Runner.TC is built from the same values; apply only passes it on to the outcome.
		return Signature.apply(method, io, paramChanges, exception, runningTimeMS,
				new Runner.TC(io, paramChanges, false, exception));
	}

	@Test
	public void comparesTheReturnedValue() throws Exception {
		// io holds the comma-separated arguments, then -> and the expected return: 2 + -3 = -1 is
		// correct.
		assertEquals("Correct", apply("add", "2, -3 -> -1", null, null, 1000).details);

		TestCaseOutput wrong = apply("add", "2, 3 -> 6", null, null, 1000);
		assertEquals(Result.INCORRECT, wrong.summaryResult);
		assertEquals("Expected 6, got 5", wrong.details);
	}

	@Test
	public void comparesTheParametersAfterTheCall() throws Exception {
		// sort is void, so io holds only the argument; paramChanges gives the array's contents
		// after the call, compared with the same array object the method sorted.
		assertEquals(Result.CORRECT, apply("sort", "[3, 1, 2]", "[1, 2, 3]", null, 1000).summaryResult);

		TestCaseOutput wrong = apply("sort", "[3, 1, 2]", "[3, 2, 1]", null, 1000);
		assertEquals(Result.INCORRECT, wrong.summaryResult);
		// Parameters are numbered from 1, and the message gives the expected contents before the
		// actual ones.
		assertEquals("Expected parameter #1 to be [3, 2, 1] after the call, got [1, 2, 3]", wrong.details);
	}

	@Test
	public void expectsTheNamedExceptionOrASubclass() throws Exception {
		// parseInt throws NumberFormatException, a subclass of IllegalArgumentException, which
		// isInstance accepts; with an exception expected io has no -> part.
		TestCaseOutput subclass = apply("parse", "`x`", null, IllegalArgumentException.class, 1000);
		assertEquals(Result.CORRECT, subclass.summaryResult);
		assertEquals("Correct exception thrown", subclass.details);

		TestCaseOutput other = apply("parse", "`x`", null, ArithmeticException.class, 1000);
		assertEquals(Result.EXCEPTION, other.summaryResult);
		// Any other exception is EXCEPTION rather than INCORRECT, and its details name the wanted
		// class and include a stack trace.
		assertTrue(other.details, other.details.startsWith("Threw java.lang.NumberFormatException"));
		assertTrue(other.details, other.details.contains("expected java.lang.ArithmeticException"));
		assertTrue(other.details, other.details.contains("----parse line "));

		// A missing exception is INCORRECT, and the return value 7 is never compared.
		TestCaseOutput missing = apply("parse", "`7`", null, NumberFormatException.class, 1000);
		assertEquals(Result.INCORRECT, missing.summaryResult);
		assertEquals("Expected java.lang.NumberFormatException to be thrown, but nothing was thrown", missing.details);
	}

	@Test
	public void timesOutOnlyWhenThereIsALimit() throws Exception {
		// A 2000 ms sleep against a 50 ms limit: the daemon thread is interrupted and left behind,
		// and toChar gives 'T'.
		TestCaseOutput slow = apply("sleep", "2000 -> 2000", null, null, 50);
		assertEquals(Result.TIMEOUT, slow.summaryResult);
		assertEquals('T', slow.toChar());

		// A limit of 0 runs the call on the current thread with no clock, so the 150 ms sleep
		// passes.
		assertEquals(Result.CORRECT, apply("sleep", "150 -> 150", null, null, 0).summaryResult);
	}

	@Test
	public void reportsWhereACaseCannotBeRead() throws Exception {
		TestCaseOutput typo = apply("add", "2, 3 => 5", null, null, 1000);
		assertEquals(Result.UNREADABLE, typo.summaryResult);
		// The ^ sits under where reading stopped: after 2, 3 the = at index 5 is not the expected
		// ->.
		assertEquals("Can't read the test case:\n2, 3 => 5\n     ^", typo.details);

		TestCaseOutput extra = apply("add", "2, 3 -> 5 6", null, null, 1000);
		// After the return value 5, checkEnd finds 6 left at index 10.
		assertEquals("Can't read the test case:\n2, 3 -> 5 6\n          ^", extra.details);
	}
}
