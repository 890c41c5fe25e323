/*
 * Helpers for reading test specifications: finding the first source line of a method through
 * Javassist when that library is loadable, parsing boolean, char and quoted-string literals,
 * resolving exception class names, and rendering a trimmed stack trace. All methods are static and
 * share no state besides ERR.
 */
package mu.testing;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;

public class Utils {
	/**
	 * Returned by parseChar when its input is not three characters long.
	 */
	public static final char ERR = ((char)65535);

	/**
	 * Gives -1 when Javassist cannot be loaded or any lookup fails; otherwise the source line at
	 * bytecode offset 0 of the declared method with that name.
	 */
	public static int getAnnotationLineNumber(Class<?> klass, String name) {
		try {
			Class.forName("javassist.ClassPool");
		} catch (ClassNotFoundException e) {
			return -1;
		}

		try {
			ClassPool pool = ClassPool.getDefault();
			CtClass cc = pool.get(klass.getCanonicalName());

			CtMethod m = cc.getDeclaredMethod(name);
			int x = m.getMethodInfo().getLineNumber(0);
			return x;

		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Performs the same steps as getAnnotationLineNumber.
	 */
	public static int getLineNumber(Class<?> klass, String name) {
		try {
			Class.forName("javassist.ClassPool");
		} catch (ClassNotFoundException e) {
			return -1;
		}

		try {
			ClassPool pool = ClassPool.getDefault();
			CtClass cc = pool.get(klass.getCanonicalName());

			CtMethod m = cc.getDeclaredMethod(name);
			int x = m.getMethodInfo().getLineNumber(0);

			return x;

		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Only the exact lowercase "true" gives true; "True" gives false.
	 */
	public static boolean parseBoolean(String s) {
		return (s.equals("true"));
	}
	
	/**
	 * Only the length is checked, so "'x'" gives x and "abc" gives b.
	 */
	public static char parseChar(String s) {
		if (s.length() != 3) {
			return ERR;
		}
		return s.charAt(1);
	}
	
	/**
	 * Tries the name as given, then with java.lang. in front, so "IllegalStateException" resolves
	 * without a package; null if neither loads.
	 */
	public static Class<?> getExceptionClass(String ename) {

		String[] prefixes = { "", "java.lang.", };

		for (String prefix : prefixes) {
			Class<?> result = getExceptionClassHelper(prefix+ ename);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	private static Class<?> getExceptionClassHelper(String ename) {
		try {
			Class<?> exception = Class.forName(ename);
			if (exception == null) {
				return null;
			}
			return exception;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

   /**
    * Drops the first and last characters whatever they are, e.g. "'abc'" gives abc; null and text
    * shorter than two come back unchanged.
    */
   static public String clipEnds(String s) {
		if (s == null) {
			return s;
		}
		if (s.length() < 2) {
				return s; // error
		}
		int len = s.length();
		return s.substring(1, len - 1);
   }
   
	public static String parseString(String s) {
		return s;
	}

   /**
    * Frames whose class name starts with "java." are skipped and print no line; the first frame
    * whose method name starts with invoke ends the trace. Once max lines are written, a terminator
    * line is added, so max of zero or less still yields one line plus the terminator.
    */
   static public String getStackTrace(StackTraceElement[] elts, int max) {
		String s = "";
		int count = 0;
		for(StackTraceElement elt : elts){

			if(elt.getClassName().indexOf("java.")==0) continue;

			// stop at the reflective call boundary
			if(elt.getMethodName().indexOf("invoke")==0)	return s;

			s += String.format("----%s line %d%n", elt.getMethodName(), elt.getLineNumber());

			if (++count >= max) {
				s += "----stack trace terminate----\n";
				return s;
			}
		}
		return s;
	}
}
