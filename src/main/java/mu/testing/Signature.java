package mu.testing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Runs one test case of a static method: reads the arguments and the expected
 * values for the method's signature, calls the method and judges the outcome.
 */
public class Signature {

	/**
	 * @param method the static method to call
	 * @param io the arguments, separated by commas, then "->" and the
	 *            expected return value (left out for a void method and when
	 *            an exception is expected)
	 * @param paramChanges the values the parameters must hold after the call,
	 *            or null
	 * @param exception the exception the call must throw, or null
	 * @param runningTimeMS how long the call may take; 0 for no limit
	 * @param tc the test case, handed on to the outcome
	 * @return the outcome of the test case
	 */
	public static TestCaseOutput apply(Method method, String io, String paramChanges,
			Class<?> exception, long runningTimeMS, Runner.TC tc) {
		Type[] paramTypes = method.getGenericParameterTypes();
		boolean checkReturn = method.getReturnType() != void.class && exception == null;

		Object[] args;
		Object expected = null;
		Object[] changes = null;
		try {
			CharStream in = new CharStream(io);
			args = getItems(in, paramTypes);
			if (checkReturn) {
				if (in.matchBeginning("->") == null) {
					throw new IllegalArgumentException(in.toString());
				}
				expected = Parsing.getItem(in, method.getGenericReturnType());
			}
			checkEnd(in);

			if (paramChanges != null) {
				CharStream pc = new CharStream(paramChanges);
				changes = getItems(pc, paramTypes);
				checkEnd(pc);
			}
		} catch (Exception e) {
			String where = e.getMessage() == null ? e.toString() : e.getMessage().stripTrailing();
			return new TestCaseOutput(TestCaseOutput.Result.UNREADABLE,
					"Can't read the test case:\n" + where, tc);
		}

		Object[] returned = new Object[1];
		Throwable[] thrown = new Throwable[1];
		Runnable call = () -> {
			try {
				returned[0] = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				thrown[0] = e.getCause();
			} catch (Throwable e) {
				thrown[0] = e;
			}
		};

		if (runningTimeMS > 0) {
			Thread thread = new Thread(call);
			thread.setDaemon(true);
			thread.start();
			try {
				thread.join(runningTimeMS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (thread.isAlive()) {
				thread.interrupt();
				return new TestCaseOutput(TestCaseOutput.Result.TIMEOUT,
						String.format("Timed out: no return within %d ms", runningTimeMS), tc);
			}
		} else {
			call.run();
		}

		if (thrown[0] != null) {
			if (exception != null && exception.isInstance(thrown[0])) {
				return new TestCaseOutput(TestCaseOutput.Result.CORRECT, "Correct exception thrown", tc);
			}
			String wanted = exception == null ? "" : ", expected " + exception.getName();
			return new TestCaseOutput(TestCaseOutput.Result.EXCEPTION, String.format("Threw %s%s%n%s",
					thrown[0], wanted, Utils.getStackTrace(thrown[0].getStackTrace(), 10)).stripTrailing(), tc);
		}
		if (exception != null) {
			return new TestCaseOutput(TestCaseOutput.Result.INCORRECT,
					"Expected " + exception.getName() + " to be thrown, but nothing was thrown", tc);
		}
		if (checkReturn && !Equality.equals(expected, returned[0])) {
			return new TestCaseOutput(TestCaseOutput.Result.INCORRECT, String.format("Expected %s, got %s",
					StringProduction.toString(expected), StringProduction.toString(returned[0])), tc);
		}
		for (int i = 0; changes != null && i < args.length; i++) {
			if (!Equality.equals(changes[i], args[i])) {
				return new TestCaseOutput(TestCaseOutput.Result.INCORRECT, String.format(
						"Expected parameter #%d to be %s after the call, got %s", i + 1,
						StringProduction.toString(changes[i]), StringProduction.toString(args[i])), tc);
			}
		}
		return new TestCaseOutput(TestCaseOutput.Result.CORRECT, "Correct", tc);
	}

	/** Reads one item a type, separated by commas. */
	private static Object[] getItems(CharStream in, Type[] types) throws Exception {
		Object[] items = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			if (i > 0 && in.matchBeginning(",") == null) {
				throw new IllegalArgumentException(in.toString());
			}
			items[i] = Parsing.getItem(in, types[i]);
		}
		return items;
	}

	/** Throws when anything but white space is left. */
	private static void checkEnd(CharStream in) {
		in.skipWS();
		if (in.hasNext()) {
			throw new IllegalArgumentException(in.toString());
		}
	}
}
