package mu.testing;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One test case of a static method: {@code io} is the argument list, then
 * {@code ->} and the expected return value.
 */
@Retention (RetentionPolicy.RUNTIME)
@Repeatable (TestSuite.class)
public @interface TestCase {

	// Example: "-3 -> 9" calls with -3 and expects 9; several arguments are comma-separated, as in
	// "2, -3 -> -1".
	String io();

	/** The value every parameter must hold after the call; "" for no check. */
	String paramChanges() default "";

	/** The exception the call must throw; String.class stands for none. */
	Class<?> exception() default String.class;
}
