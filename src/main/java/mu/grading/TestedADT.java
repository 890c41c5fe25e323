package mu.grading;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// indicates what ADT is being tested
@Retention(RetentionPolicy.RUNTIME) public @interface TestedADT {

}
