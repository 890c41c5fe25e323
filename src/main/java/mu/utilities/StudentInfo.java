/*
 * Holds one student's results: the compiled class and a MethodInfo for each tested method. The out
 * field must be set before display or close is called. display prints each method's results in
 * source-line order, and summary prints one CSV line counting correct code and correct tests.
 */
package mu.utilities;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mu.testing.Utils;

public class StudentInfo {
	public String root;				// Everything up to but not including the student name
	public String baseFilename;		// Name of student (really the name of the student's Java file)
	public Map<Method, MethodInfo> methods;
	public Class<?> klass = null;
	
	public Tee out;

	public StudentInfo(String dir, String fname) {
		root = dir;
		baseFilename = fname;
		methods = new HashMap<Method, MethodInfo>();
	}
	
	@Override
	public String toString() {
		return String.format("%s %s %b", root, baseFilename, (klass != null));
	}

	public void display() {
		out.println(baseFilename);
		Method[] testedMethods = methods.keySet().toArray(new Method[0]);
		// Orders methods ascending by the line number Utils.getLineNumber reports for each name in
		// the student's class.
		Arrays.sort(testedMethods, (m1,m2) -> {
			int l1 = Utils.getLineNumber(klass, m1.getName());
			int l2 = Utils.getLineNumber(klass, m2.getName());
			return l1 - l2;
		});
		for(Method m: testedMethods) {
			MethodInfo methInfo = methods.get(m);
			out.printf("============================== %s ==============================%n", m.getName());
			methInfo.display(out);
		}
	}
	
	/**
	 * Returns {methods with correct code, methods whose tests are correct}.
	 */
	private int[] getSummary() {
		int corrCode = 0;
		int goodTests = 0;
		Method[] testedMethods = methods.keySet().toArray(new Method[0]);
		Arrays.sort(testedMethods, (m1,m2) -> {
			int l1 = Utils.getLineNumber(klass, m1.getName());
			int l2 = Utils.getLineNumber(klass, m2.getName());
			return l1 - l2;
		});
		for(Method m: testedMethods) {
			MethodInfo methInfo = methods.get(m);
			if(methInfo.codeIsCorrect) corrCode++;
			if(methInfo.testsAreCorrect()) goodTests++;
		}
		
		int[] scores = new int[] {corrCode, goodTests};
		return scores;
	}
	
	public void summary() {
		int[] scores = getSummary();
		// With no underscore the name is cut at 10 characters: "smith_hw3" prints "smith",
		// "abcdefghijklm" prints "abcdefghij", and "alice" prints whole because 10 is not less
		// than its length.
		int uscore = baseFilename.indexOf('_');
		uscore = (uscore == -1 ? 10 : uscore);
		if(uscore >= baseFilename.length())
			System.out.printf("%s,%d,%d%n", baseFilename, scores[0], scores[1]);
		else
			System.out.printf("%s,%d,%d%n", baseFilename.substring(0, uscore), scores[0], scores[1]);
	}
	
	public void close() {
		out.close();
	}

}
