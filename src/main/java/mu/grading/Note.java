/*
 * Annotation retained at runtime, so reflection can read its optional description.
 */
package mu.grading;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
  * For Grading tests
  */

@Retention(RetentionPolicy.RUNTIME)

public @interface Note {
    String description() default "";
}
