package mu.testing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention (RetentionPolicy.RUNTIME)
public @interface RemoteRocCodingProblem {

	/**
	 * Problem name as registered on remote system.
	 */
	String name();
	
	boolean omit() default false;
}
