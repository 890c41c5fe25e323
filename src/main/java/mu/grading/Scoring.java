/*
 * Runtime-visible annotation supplying default points per category and a default grading scheme
 * name.
 */
package mu.grading;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME) public @interface Scoring {
	double defaultCategoryPoints() default 10;

	String defaultGradingScheme() default "allornothing";
}
