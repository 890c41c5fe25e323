package mu.grading;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
  * For methods that are to be tested by the GradingRunner
  * 
  */
@Retention(RetentionPolicy.RUNTIME)

public @interface GradingTest {
    /**
     * Fraction of the category's points. For example, 0.25 of a 20-point category is 5.
     */
    public double percentage() default 1.0;
    /**
     * A category not declared with TestCategory falls into "unknown", worth zero.
     */
    public String category() default "";
    /**
     * When empty, the Scoring default is used, or all-or-nothing.
     */
    public String gradingScheme() default "";
}
