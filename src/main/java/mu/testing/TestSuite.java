package mu.testing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The container of a method's repeated {@link TestCase}s. */
@Retention (RetentionPolicy.RUNTIME)
public @interface TestSuite {
	TestCase[] value();
}
