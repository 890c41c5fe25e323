/*
 * Writes sources into temporary folders, then compiles and loads them with RuntimeCompiler,
 * checking that one class name in two folders loads as two classes.
 */
package mu.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuntimeCompilerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call makes a new folder holding Hello.java with the given text as class body, and
	 * returns that folder's path; TemporaryFolder removes it after the test.
	 */
	private String student(String body) throws Exception {
		File dir = folder.newFolder();
		Files.writeString(new File(dir, "Hello.java").toPath(), "public class Hello {\n" + body + "\n}\n");
		return dir.getPath();
	}

	@Test
	public void compilesAndLoadsEachStudentsClass() throws Exception {
		String[] dirs = { student("public static int twice(int x) { return 2 * x; }"),
				student("public static int twice(int x) { return x + 1; }") };
		// Both folders define a class named Hello, yet twice gives 10 and 6 for 5, so each
		// folder's own code is loaded.
		Method[] twice = RuntimeCompiler.getMethods(RuntimeCompiler.getClasses(dirs, "Hello"), "twice", int.class);
		assertEquals(10, twice[0].invoke(null, 5));
		assertEquals(6, twice[1].invoke(null, 5));
	}

	@Test
	public void givesNullForASourceThatDoesNotCompile() throws Exception {
		// y is undeclared, so compiling fails and compile gives null.
		assertNull(RuntimeCompiler.compile(student("public static int twice(int x) { return y; }"), "Hello"));
	}
}
