/*
 * Runtime-retained annotation carrying per-problem settings (points, a grading scheme string,
 * verbosity and a running time in milliseconds), so reflection can read them.
 */
package mu.testing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention (RetentionPolicy.RUNTIME)
public @interface Problem {
	
	boolean doThis() default false;
	
	int pts() default 1;
	
	String gradingScheme() default "[0-1.0)=0,[1.0-1.0]=1";
		
	Problems.Verbosity verbosity() default Problems.Verbosity.USEDEFAULT;	
	
	int runningTimeMS() default 100;
}
