package mu.grading;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME) public @interface TestCategories{
	TestCategory[] value() default {} ; // allow this to default to the empty list
}
