/*
 * Repeatable runtime annotation naming a category and its points; points stay -1 when unset.
 */
package mu.grading;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Repeatable(TestCategories.class) @Retention(RetentionPolicy.RUNTIME) public @interface TestCategory {
	String name() default "";
	double points() default -1;
}
