package mu.grading;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
  * For methods of ADTs that should be replaced when trying out new combos.
  */
@Retention(RetentionPolicy.RUNTIME)

public @interface ADTMethod {
    boolean replaceable() default true;
    String name();
}
