package mu.grading;

import java.lang.reflect.Method;

/** The replacement class: answers an @ADTMethod itself only while GradingRunner replaces it. */
public class FixedCounter extends Counter {

	private static boolean replaced(String name) {
		for (Method m : GradingRunner.replacements) {
			if (m.getAnnotation(ADTMethod.class).name().equals(name)) {
				return true;
			}
		}
		return false;
	}

	@ADTMethod(name = "increment")
	@Override
	public void increment() {
		if (replaced("increment")) {
			// Adds one where Counter adds two.
			count++;
		} else {
			super.increment();
		}
	}

	@ADTMethod(name = "get")
	@Override
	public int get() {
		return replaced("get") ? count : super.get();
	}
}
