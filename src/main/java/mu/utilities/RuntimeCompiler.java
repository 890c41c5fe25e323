/*
 * Compiles a single Java source file at run time with the platform's system compiler and loads the
 * resulting class through a fresh URLClassLoader rooted at the source's directory. The compile
 * methods are the entry points: they call getClass once compilation succeeds, and getClasses
 * repeats this for several directories sharing one class name. Reflection helpers then look up
 * public methods on the loaded classes. Failures surface as null entries rather than exceptions.
 */
package mu.utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class RuntimeCompiler {
	
	/**
	 * Returns null on any failure, such as a bad path or a missing class; the loader is closed
	 * only in that case.
	 */
	public static Class<?> getClass(String dir, String className) {
		File file = new File(dir);
		URLClassLoader cl = null;
		try {
			URL url = file.toURI().toURL();
			URL[] urls = new URL[]{url};			
			cl = new URLClassLoader(urls);			// Create a new class loader with the directory
			Class<?> cls = cl.loadClass(className);		// Load in the class from that directory
			return cls;
		} catch (Exception e) {
			try {
				if (cl != null) cl.close();
			} catch (IOException x) {}
			return null;
		}
	}

	/**
	 * Reads the file line by line; a missing file gives an empty list after printing the stack
	 * trace.
	 */
	private static ArrayList<String> readLines(String fname) {
		ArrayList<String> lines = new ArrayList<>();
		try {
			Scanner in = new Scanner(new File(fname));
			while(in.hasNext()) {
				String line = in.nextLine();
				lines.add(line);
			}
			in.close();
			return lines;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}
	
	/**
	 * Rewrites each line followed by the platform line separator, so the source is saved again
	 * with native line endings before compiling.
	 */
	private static void writeLines(String fname, ArrayList<String> allLines) {
		PrintWriter w = null;
		try {
			w = new PrintWriter(new FileWriter(fname));
			for(String str: allLines) {
				w.printf("%s%n", str);
			}
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static void replaceSubstring(ArrayList<String> allLines, String orig, String newStr) {
		for(int i = 0; i < allLines.size(); i++) {
			String newLine = allLines.get(i).replace(orig, newStr);
			allLines.set(i, newLine);
		}
	}
	
	public static Class<?> compile(String className) {
		return compile("", className);
	}
	
	/**
	 * The directory is appended to the java.class.path property first. The compiler gets no output
	 * writer or options, so its messages go to System.err and class files land beside the source.
	 * Returns null when compilation fails.
	 */
	public static Class<?> compile(String dir, String className) {
		String cp = System.getProperty("java.class.path");
		System.setProperty("java.class.path", cp + File.pathSeparator + dir);
				
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		List<File> files = new ArrayList<>();
		// A separator is added only for a non-empty directory, so dir "sub" with class "Foo" gives
		// "sub/Foo.java", while "" gives "Foo.java" in the working directory.
		if(!dir.equals("")) dir = dir + File.separator; 
		String fname = dir + className + ".java";
		files.add(new File(fname));
		
		ArrayList<String> lines = readLines(fname);
		writeLines(fname, lines);
		

		StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
		Iterable<? extends JavaFileObject> compilationUnits = fileManager.getJavaFileObjectsFromFiles(files);
		JavaCompiler.CompilationTask cTask = compiler.getTask(null, fileManager, null, null, null, compilationUnits);
	    boolean OK = cTask.call(); 
		try {
			fileManager.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(OK) return getClass(dir, className);
		return null;
	}
	
	/**
	 * The result matches dirs index for index, with null wherever that directory's compile or load
	 * failed.
	 */
	public static Class<?>[] getClasses(String[] dirs, String className) {
		Class<?>[] classes = new Class<?>[dirs.length];
		for(int i = 0; i < dirs.length; i++) {
			classes[i] = compile(dirs[i], className);
		}
		return classes;
	}
	
	/**
	 * Finds only public methods, inherited ones included; gives null when there is no such method.
	 */
	public static Method getMethod(Class<?> klass, String methodName, Class<?> ... params) {
		Method result = null;
		try {
			result = klass.getMethod(methodName, params);
		} catch (NoSuchMethodException | SecurityException e) {}
		return result;
	}
	
	public static Method[] getMethods(Class<?>[] classes, String methodName, Class<?> ... params) {
		Method[] methods = new Method[classes.length];
		for(int i = 0; i < classes.length; i++) {
			try {				
				methods[i] = classes[i].getMethod(methodName, params);
			} catch (NoSuchMethodException | SecurityException e) {
				methods[i] = null;
			}
		}
		return methods;
	}
	
	/**
	 * A match needs the name to start with the method's name plus an underscore, so "sum" matches
	 * "sum_bad1" but not "sumAll". It also needs an identical return type and identical parameter
	 * types, and only public methods are checked.
	 */
	public static Method[] getMatchingMethods(Method method, Class<?> klass) {
		String prefix = method.getName() + "_";
		ArrayList<Method> methods = new ArrayList<>(); 
		for(Method meth: klass.getMethods()) {
			if(meth.getName().indexOf(prefix) != 0) continue;						// Wrong method name
			if(meth.getReturnType() != method.getReturnType()) continue;			// Wrong return type
			if(!Arrays.equals(meth.getParameterTypes(), method.getParameterTypes())) continue;
			else methods.add(meth);													// Meets criteria, add it to list
		}
		Method[] result = new Method[methods.size()];
		for(int i = 0; i < methods.size(); i++) result[i] = methods.get(i);
		return result;
	}
}
