/*
 * Runtime-visible annotation with three detail-level flags, each false unless set.
 */
package mu.grading;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME) public @interface Reporting {
	boolean lowDetails() default false;
	boolean medDetails() default false;
	boolean highDetails() default false;
}
