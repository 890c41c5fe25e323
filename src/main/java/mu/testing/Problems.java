/*
 * Runtime-retained annotation with settings for debugging, tolerance, verbosity, running time and
 * doAll, plus the Verbosity enum that Problem's verbosity element also uses.
 */
package mu.testing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention (RetentionPolicy.RUNTIME)
public @interface Problems {
	boolean debugging() default true;
	double tolerance() default 0;
	Verbosity verbosity() default Verbosity.ALL;	
	// Declared long, whereas Problem.runningTimeMS is an int.
	long defaultRunningTimeMS() default 100;
	boolean doAll() default false;
	
	public enum Verbosity{SILENT,ALL, ERRORS, USEDEFAULT};
}
