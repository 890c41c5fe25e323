package mu.testing;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

/** How the values of one primitive type (or String) are read from a test case. */
public class TypeInfo {
	public Type type;
	public ArrayList<String> regExprs;
	public Class<?> wrapper;
	public Method conversionMethod;
	public String[] tests;

	public TypeInfo(Type type, ArrayList<String> regExprs, Class<?> wrapper,
			Method conversionMethod, String[] tests) {
		this.type = type;
		this.regExprs = regExprs;
		this.wrapper = wrapper;
		this.conversionMethod = conversionMethod;
		this.tests = tests;
	}
}
