package mu.grading;

/** The tested class, with a bug: increment adds two. */
public class Counter {
	/**
	 * Protected so FixedCounter can change count directly.
	 */
	protected int count;

	public void increment() {
		// Adds two, so two calls give 4.
		count += 2;
	}

	public int get() {
		return count;
	}
}
