/*
 * Lets graded tests record each assertion instead of throwing, so a test keeps running after a
 * failed check. Every assert wraps its condition in a Check and hands it to performAssert.
 * performAssert finds the SubtestResults whose name matches a test method on the call stack and
 * stores the pass or fail with the caller's line number. Both static fields must be set before any
 * assert runs, because each lookup reads them. Those lookups read the stack by position, so all
 * asserts must reach performAssert through exactly one Assert frame.
 */
package mu.grading;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import mu.grading.results.SubtestResults;
import mu.grading.results.TestSuiteResults;

public class Assert {
    /**
     * The results tree searched by name on every assert; when it is null, any assert throws a
     * NullPointerException.
     */
    public static TestSuiteResults testSuiteResults;
    /**
     * The test method names used to tell which graded test is running; lookups compare method
     * names only, not classes.
     */
    public static Set<String> allMethods;
    /**
     * Lets an assert defer its condition: performAssert calls eval only once a matching subtest is
     * found.
     */
    private interface Check {
        boolean eval();
    }

    /**
     * Frame 0 is usually getStackTrace, frame 1 this method, frame 2 the Assert method that calls
     * it, and frame 3 that method's caller. Frame 3 is the fallback. Each later frame whose method
     * name is in allMethods replaces the match, so the outermost graded test on the stack wins.
     * For example, if testA calls a helper that calls testB, asserts are credited to testA.
     */
    private static String getMatchingName() {
        Thread thread = Thread.currentThread();
        StackTraceElement[] elts = thread.getStackTrace();

        String matchingMethod = elts[3].getMethodName();

        for(int i = 4; i < elts.length; i++) {
            if(allMethods.contains(elts[i].getMethodName())) {
                matchingMethod = elts[i].getMethodName();
            }
        }
        return matchingMethod;
    }

    // the line of the first caller outside this class
    private static int getCallerLineNumber(StackTraceElement[] elts) {
        // Starts at 1 to skip the getStackTrace frame, then walks past every Assert frame, so
        // helper depth does not matter.
        int i = 1;
        while (elts[i].getClassName().equals(Assert.class.getName())) {
            i++;
        }
        return elts[i].getLineNumber();
    }

    /**
     * When no subtest matches, the check is never evaluated and nothing is recorded.
     */
    private static void performAssert(Check check) {
        String matchingMethod = getMatchingName();

        Thread thread = Thread.currentThread();
        StackTraceElement[] elts = thread.getStackTrace();
        int lineNum = getCallerLineNumber(elts);

        SubtestResults subtestResults = null;
        // Searches every category; if two categories hold the same method name, the one iterated
        // last is used.
        for (String cat : testSuiteResults.tests.keySet()) {
            for (String meth : testSuiteResults.tests.get(cat).subtests.keySet()) {
                if(meth.equals(matchingMethod)) {
                    subtestResults = testSuiteResults.tests.get(cat).subtests.get(meth);
                }
            }
        }
        if(subtestResults == null) return; // test isn't given.

        // A failed check is stored as false rather than thrown, so later asserts in the same test
        // still run and are counted.
        if (check.eval()) {
            subtestResults.addAssert(lineNum, true);
        } else {
            subtestResults.addAssert(lineNum, false);
        }
    }

    // Start with the assertTrue methods
    public static void assertTrue(boolean v, String msg) {
        performAssert(() -> {return v;});
    }
    public static void assertTrue(boolean v) {
        assertTrue(v, null);
    }

    public static void assertFalse(boolean v, String msg) {
        performAssert(() -> {return !v;});
    }
    public static void assertFalse(boolean v) {
        assertFalse(v, null);
    }

    public static void assertEquals(char expectedValue, char actualValue, String msg) {
        performAssert(() -> {if(actualValue == expectedValue) { return true; } else {return false;} });
    }
    public static void assertEquals(char expectedValue, char actualValue) {
        assertEquals(expectedValue, actualValue, null);
    }
    public static void assertEquals(byte expectedValue, byte actualValue, String msg) {
        performAssert(() -> {if(actualValue == expectedValue) { return true; } else {return false;} });
    }
    public static void assertEquals(byte expectedValue, byte actualValue) {
        assertEquals(expectedValue, actualValue, null);
    }
    public static void assertEquals(short expectedValue, short actualValue, String msg) {
        performAssert(() -> {if(actualValue == expectedValue) { return true; } else {return false;} });
    }
    public static void assertEquals(short expectedValue, short actualValue) {
        assertEquals(expectedValue, actualValue, null);
    }
    public static void assertEquals(int expectedValue, int actualValue, String msg) {
        performAssert(() -> {if(actualValue == expectedValue) { return true; } else {return false;} });
    }
    public static void assertEquals(int expectedValue, int actualValue) {
        assertEquals(expectedValue, actualValue, null);
    }
    public static void assertEquals(long expectedValue, long actualValue, String msg) {
        performAssert(() -> {if(actualValue == expectedValue) { return true; } else {return false;} });
    }
    public static void assertEquals(long expectedValue, long actualValue) {
        assertEquals(expectedValue, actualValue, null);
    }
    // The overloads without a message below compare via equals and do not perform a delta check.
    public static void assertEquals(float expectedValue, float actualValue, float tol, String msg) {
        // Passes when the difference is within tol, for example 1.0 and 1.05 with tol 0.1. The ==
        // test also accepts equal infinities, whose difference would be NaN. A NaN on either side
        // fails.
        performAssert(() -> {if(actualValue == expectedValue || Math.abs(actualValue-expectedValue) <= tol) { return true; } else {return false;} });
    }
    public static void assertEquals(float expectedValue, float actualValue, float tol) {
        assertEquals(Float.valueOf(expectedValue), Float.valueOf(actualValue), null);
    }
    public static void assertEquals(double expectedValue, double actualValue, double tol, String msg) {
        // Same rule as the float version, in double precision.
        performAssert(() -> {if(actualValue == expectedValue || Math.abs(actualValue-expectedValue) <= tol) { return true; } else {return false;} });
    }
    public static void assertEquals(double expectedValue, double actualValue, double tol) {
        assertEquals(Double.valueOf(expectedValue), Double.valueOf(actualValue), null);
    }
    public static void assertEquals(Object expectedValue, Object actualValue, String msg) {
        // Two nulls count as equal. A single null is unequal. Otherwise actualValue's equals
        // decides.
        performAssert(() -> {if(actualValue == null && expectedValue == null) {
                                return true;
                             } else if(actualValue == null || expectedValue == null) {
                                return false;
                             } else {
                                return actualValue.equals(expectedValue);
                             }});
    }
    /**
     * Forwards its arguments swapped, so the first argument reaches the three-argument form as
     * actualValue. The null checks are symmetric, so only a non-symmetric equals sees the
     * difference.
     */
    public static void assertEquals(Object actualValue, Object expectedValue) {
        assertEquals(expectedValue, actualValue, null);
    }

    // Now, we get straight into the assertNotEquals methods
    public static void assertNotEquals(char expectedValue, char actualValue, String msg) {
        performAssert(() -> {if(actualValue != expectedValue) { return true; } else {return false;} });
    }
    public static void assertNotEquals(char expectedValue, char actualValue) {
        assertNotEquals(expectedValue, actualValue, null);
    }
    public static void assertNotEquals(byte expectedValue, byte actualValue, String msg) {
        performAssert(() -> {if(actualValue != expectedValue) { return true; } else {return false;} });
    }
    public static void assertNotEquals(byte expectedValue, byte actualValue) {
        assertNotEquals(expectedValue, actualValue, null);
    }
    public static void assertNotEquals(short expectedValue, short actualValue, String msg) {
        performAssert(() -> {if(actualValue != expectedValue) { return true; } else {return false;} });
    }
    public static void assertNotEquals(short expectedValue, short actualValue) {
        assertNotEquals(expectedValue, actualValue, null);
    }
    public static void assertNotEquals(int expectedValue, int actualValue, String msg) {
        performAssert(() -> {if(actualValue != expectedValue) { return true; } else {return false;} });
    }
    public static void assertNotEquals(int expectedValue, int actualValue) {
        assertNotEquals(expectedValue, actualValue, null);
    }
    public static void assertNotEquals(long expectedValue, long actualValue, String msg) {
        performAssert(() -> {if(actualValue != expectedValue) { return true; } else {return false;} });
    }
    public static void assertNotEquals(long expectedValue, long actualValue) {
        assertNotEquals(expectedValue, actualValue, null);
    }
    // The overloads without a message below compare via equals and do not perform a delta check.
    public static void assertNotEquals(float expectedValue, float actualValue, float tol, String msg) {
        // Passes only when the values differ by more than tol. Values within tol of each other
        // fail, and so does a NaN, because the comparison is then false.
        performAssert(() -> {if(Math.abs(actualValue-expectedValue) > tol) { return true; } else {return false;} });
    }
    public static void assertNotEquals(float expectedValue, float actualValue, float tol) {
        assertNotEquals(Float.valueOf(expectedValue), Float.valueOf(actualValue), null);
    }
    public static void assertNotEquals(double expectedValue, double actualValue, double tol, String msg) {
        performAssert(() -> {if(Math.abs(actualValue-expectedValue) > tol) { return true; } else {return false;} });
    }
    public static void assertNotEquals(double expectedValue, double actualValue, double tol) {
        assertNotEquals(Double.valueOf(expectedValue), Double.valueOf(actualValue), null);
    }
    public static void assertNotEquals(Object expectedValue, Object actualValue, String msg) {
        // The inverse of the Object assertEquals: two nulls fail, and exactly one null passes.
        performAssert(() -> {if(actualValue == null && expectedValue == null) {
                                    return false;
                                } else if(actualValue == null || expectedValue == null) {
                                    return true;
                                } else {
                                    return !actualValue.equals(expectedValue);
                                }
            });
    }
    /**
     * Swaps its arguments the same way as the two-argument Object assertEquals.
     */
    public static void assertNotEquals(Object actualValue, Object expectedValue) {
        assertNotEquals(expectedValue, actualValue, null);
    }

    public static void assertNull(Object obj, String msg) {
        performAssert(() -> {if(obj == null) {return true;} else {return false;}});
    }
    public static void assertNull(Object obj) {
        assertNull(obj, null);
    }
    public static void assertNotNull(Object obj, String msg) {
        performAssert(() -> {if(obj != null) {return true;} else {return false;}});
    }
    public static void assertNotNull(Object obj) {
        assertNotNull(obj, null);
    }
    public static void assertSame(Object o1, Object o2, String msg) {
        performAssert(() -> {if(o1 == o2) {return true;} else {return false;}});
    }
    public static void assertSame(Object o1, Object o2) {
        assertSame(o1, o2, null);
    }
    public static void assertNotSame(Object o1, Object o2, String msg) {
        performAssert(() -> {if(o1 != o2) {return true;} else {return false;}});
    }
    public static void assertNotSame(Object o1, Object o2) {
        assertNotSame(o1, o2, null);
    }
    public static <T> void assertArrayEquals(T[] a, T[] b, String msg) {
        // Arrays.equals compares element by element with equals; two null arrays count as equal.
        performAssert(() -> Arrays.equals(a, b));
    }
    public static <T> void assertArrayEquals(T[] a, T[] b) {
        assertArrayEquals(a, b, null);
    }

    /**
     * Runs the Runnable before looking up the subtest, so its side effects happen even when no
     * graded test matches. Only Exception subclasses are caught, so an Error escapes and nothing
     * is recorded.
     */
    public static void assertThrows(Class<?> expectedException, Runnable r, String msg) {
        boolean threwException = false;
        Class<?> exceptionType = null;
        try {
            r.run();
        } catch (Exception e) {
            threwException = true;
            exceptionType = e.getClass();
        }

        // This method looks up its own subtest instead of calling performAssert, so Assert frames
        // stay one deep and the stack offsets still hold.
        Thread thread = Thread.currentThread();
        StackTraceElement[] elts = thread.getStackTrace();
        int lineNum = getCallerLineNumber(elts);

        String matchingName = getMatchingName();
        SubtestResults subtestResults = null;
        for (String cat : testSuiteResults.tests.keySet()) {
            for (String meth : testSuiteResults.tests.get(cat).subtests.keySet()) {
                if(meth.equals(matchingName)) {
                    subtestResults = testSuiteResults.tests.get(cat).subtests.get(meth);
                }
            }
        }
        if(subtestResults == null) return; // test isn't given.

        // Passes when the thrown type is expectedException or a subclass of it; a run that throws
        // nothing fails.
        if(threwException && expectedException.isAssignableFrom(exceptionType)) {
            subtestResults.addAssert(lineNum, true);
        } else {
            subtestResults.addAssert(lineNum, false);
        }
    }

    public static void assertThrows(Class<?> expectedException, Runnable r) {
        assertThrows(expectedException, r, null);
    }
    /**
     * Records an unconditional failed assertion at the caller's line, with no condition to
     * evaluate.
     */
    public static void fail(String msg) {

        Thread thread = Thread.currentThread();
        StackTraceElement[] elts = thread.getStackTrace();
        int lineNum = getCallerLineNumber(elts);

        String matchingName = getMatchingName();
        SubtestResults subtestResults = null;
        for (String cat : testSuiteResults.tests.keySet()) {
            for (String meth : testSuiteResults.tests.get(cat).subtests.keySet()) {
                if(meth.equals(matchingName)) {
                    subtestResults = testSuiteResults.tests.get(cat).subtests.get(meth);
                }
            }
        }
        if(subtestResults == null) return; // test isn't given.
        subtestResults.addAssert(lineNum, false);
    }
    public static void fail() {
        fail(null);
    }
}
