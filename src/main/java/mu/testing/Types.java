/*
 * Classifies and parses literal text for nine scalar types (eight primitives plus String) and
 * their wrapper classes. muTypesInit fills shared static tables: per-type regular expressions from
 * initRegularExprs, String-to-value converter methods from createConversions, and one TypeInfo per
 * primitive that bundles its pattern list, wrapper, converter and sample literals. It also fills a
 * map from collection interfaces to concrete classes and a set of set and map classes marked as
 * unordered. Every table stays null until muTypesInit runs, so it must be called before any
 * lookup. main prints class checks, then lists the types whose patterns match the start of each
 * sample literal.
 */
package mu.testing;

import java.awt.Point;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;

public class Types {
	/**
	 * primitives, wraps and primitiveTests are parallel arrays: index i of each describes the same
	 * type, so all three must keep the same order and length; String sits in both type arrays.
	 */
	static public Type[] primitives = { byte.class, short.class, int.class,
			long.class, float.class, double.class, char.class, String.class,
			boolean.class };

	static public Class<?>[] wraps = { Byte.class, Short.class, Integer.class,
			Long.class, Float.class, Double.class, Character.class,
			String.class, Boolean.class };

	/**
	 * Keys are primitive and wrapper classes; values are public static one-argument String methods
	 * of this class, so they can be invoked with a null target.
	 */
	static public Map<Class<?>, Method> convs;

	public static String[] byteTests = { "1", "123", "-34", "+34", "-123" };
	public static String[] shortTests = { "1", "123", "-34", "+34", "-123" };
	public static String[] integerTests = { "1", "123", "-34", "+34", "-123" };
	public static String[] longTests = { "1", "123", "-34", "+34", "-123" };
	public static String[] floatTests = { "3.14", "0.12345", ".1234" };
	public static String[] doubleTests = { "3.14", "0.12345", ".1234" };
	public static String[] characterTests = { "\'A\'" };
	public static String[] stringTests = { "\"hello world\"", "\"\\\"hello world\\\"\"", "`hello`" };
	public static String[] booleanTests = { "true", "false" };

	/**
	 * Rows line up with primitives; muTypesInit hands each row to the matching TypeInfo and merges
	 * every row into allTests.
	 */
	public static String[][] primitiveTests = { byteTests, shortTests, integerTests,
			longTests, floatTests, doubleTests, characterTests, stringTests,
			booleanTests };

	/**
	 * octal needs a leading 0 and at least one more octal digit, so "0" alone matches only
	 * wholeNumber; float2 accepts a trailing dot as in "3." and float3 a leading dot as in
	 * ".1234".
	 */
	public static String wholeNumber = "(\\+|\\-)?\\d+";
	public static String octal = "0[0-7]+";
	public static String hex = "0x[0-9a-fA-F]+";
	public static String float1 = "(\\+|\\-)?\\d+\\.\\d+";
	public static String float2 = "(\\+|\\-)?\\d+\\.";
	public static String float3 = "(\\+|\\-)?\\.\\d+";
	public static String bool = "(true|false)";
	/**
	 * Matches a backquoted run with no inner backquote, e.g. `hello`; character matches one
	 * non-quote character between single quotes, e.g. 'A'.
	 */
	public static String string = "`([^`])*`";
	public static String character = "(\\'[^']\\')";
	
	/**
	 * Added to the String list and every wrapper list, so the literal null is accepted for
	 * reference types but not for primitives.
	 */
	public static String nullable = "null";

	/**
	 * Lists are shared by reference: short, int and long hold the same list object as byte, and
	 * float the same as double, so adding to one changes all of them; each wrapper gets its own
	 * copy.
	 */
	public static Map<Type, ArrayList<String>> regExprs;
	public static Set<String> allTests;

	/**
	 * Keyed only by the entries of primitives; wrapper classes are not keys.
	 */
	public static Map<Type, TypeInfo> types;
	/**
	 * Maps each wrapper class back to its primitive; String maps to itself.
	 */
	public static Map<Class<?>, Class<?>> wrappers;
	public static Map<Class<?>, Class<?>> concreteClasses;
	public static Set<Class<?>> unorderedClasses;
	public static Map<Class<?>, Constructor<?>> ctors;
	public static Set<Class<?>> outsideClasses;
	public static Map<Class<?>, Boolean> outsideCollections;

	/**
	 * initRegularExprs and createConversions must run first because the TypeInfo loop reads
	 * regExprs and convs; calling again replaces every table, leaving ctors, outsideCollections
	 * and outsideClasses empty.
	 */
	public static void muTypesInit() {

		initRegularExprs();

		createConversions();

		types = new HashMap<Type, TypeInfo>();

		wrappers = new HashMap<Class<?>, Class<?>>();
		for (int i = 0; i < primitives.length; i++) {
			// The cast is needed because primitives is declared as Type[], though each element is
			// a Class.
			wrappers.put(wraps[i], (Class) primitives[i]);
		}

		try {
			allTests = new HashSet<String>();
			int index = 0;

			for (Type prim : primitives) {
				Class<?> wrp = wraps[index];

				// For String this returns convertWString, since that entry overwrote convertString
				// in createConversions.
				Method conv = convs.get(prim);

				for (String test : primitiveTests[index]) {
					allTests.add(test);
				}

				TypeInfo type = new TypeInfo(prim, regExprs.get(prim), wrp,
						conv, primitiveTests[index]);

				types.put(prim, type);

				index++;
			}

			// Pairs each collection interface with an implementation, e.g. List with ArrayList and
			// Map with TreeMap.
			concreteClasses = new HashMap<Class<?>, Class<?>>();
			concreteClasses.put(List.class, ArrayList.class);
			concreteClasses.put(Deque.class, LinkedList.class);
			concreteClasses.put(Queue.class, LinkedList.class);
			concreteClasses.put(SortedSet.class, TreeSet.class);
			concreteClasses.put(Set.class, HashSet.class);
			concreteClasses.put(Collection.class, ArrayList.class);
			concreteClasses.put(Iterable.class, ArrayList.class);
			concreteClasses.put(Map.class, TreeMap.class);

			// Lookups are by exact class, so implementations not listed here, such as
			// LinkedHashSet, are not members.
			unorderedClasses = new HashSet<>();
			unorderedClasses.add(Set.class);
			unorderedClasses.add(HashSet.class);
			unorderedClasses.add(TreeSet.class);
			
			unorderedClasses.add(Map.class);
			unorderedClasses.add(HashMap.class);
			unorderedClasses.add(TreeMap.class);

			ctors = new HashMap<Class<?>, Constructor<?>>();

			outsideCollections = new HashMap<Class<?>, Boolean>();

			outsideClasses = new HashSet<Class<?>>();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

	}

	public static Boolean convertBoolean(String str) {
		return Boolean.parseBoolean(str);
	}

	/**
	 * Only three characters with single quotes at both ends succeed, e.g. 'A' gives A; anything
	 * else, including a four-character escape, gives '?'.
	 */
	public static Character convertCharacter(String str) {
		Character result;
		if ((str.length() == 3) && (str.charAt(0) == '\'')
				&& (str.charAt(2) == '\'')) {
			result = str.charAt(1);
		} else {
			result = '?'; // Probably error
		}
		return result;
	}

	public static float convertFloat(String str) {
		return Float.parseFloat(str);
	}

	public static double convertDouble(String str) {
		return Double.parseDouble(str);
	}

	/**
	 * The radix comes from the prefix: "0x1F" parses "1F" in base 16 giving 31, "017" parses in
	 * base 8 giving 15, and "-34" parses in base 10. "0" itself goes through base 8 and still
	 * gives 0; "-0x10" falls to base 10 and throws NumberFormatException.
	 */
	public static long convertLong(String str) {
		if (str.indexOf("0x") == 0 || str.indexOf("0X") == 0) {
			return Long.parseLong(str.substring(2), 16);
		} else if (str.indexOf("0") == 0) {
			return Long.parseLong(str, 8);
		} else {
			return Long.parseLong(str);
		}
	}

	/**
	 * Narrowing keeps only the low bits, so convertByte("200") gives -56 and convertShort("70000")
	 * gives 4464.
	 */
	public static int convertInteger(String str) {
		return (int) convertLong(str);
	}

	public static short convertShort(String str) {
		return (short) convertLong(str);
	}

	public static byte convertByte(String str) {
		return (byte) convertLong(str);
	}

	/**
	 * Strips surrounding backquotes, so `hello` gives hello; null comes back as null, and text
	 * shorter than two characters or not backquoted at both ends comes back unchanged.
	 */
	public static String convertString(String str) {
		if (str == null) {
			return null;
		}
		if (str.length() < 2) {
			return str; // error
		}
		int len = str.length();
		if (str.charAt(0) == '`' && str.charAt(len - 1) == '`') {
			return str.substring(1, len - 1);
		} else {
			return str; // error

		}
	}

	/**
	 * The exact text null becomes a null reference and anything else goes to the primitive
	 * converter; a null argument throws NullPointerException from equals.
	 */
	public static Byte convertWByte(String str) {
		return str.equals("null") ? null : convertByte(str);
	}

	public static Short convertWShort(String str) {
		return str.equals("null") ? null : convertShort(str);
	}

	public static Integer convertWInteger(String str) {
		return str.equals("null") ? null : convertInteger(str);
	}

	public static Long convertWLong(String str) {
		return str.equals("null") ? null : convertLong(str);
	}

	/**
	 * valueOf takes the text directly, so unlike the integer converters there is no hex or octal
	 * prefix handling.
	 */
	public static Float convertWFloat(String str) {
		return str.equals("null") ? null : Float.valueOf(str);
	}

	public static Double convertWDouble(String str) {
		return str.equals("null") ? null : Double.valueOf(str);
	}

	/**
	 * Returns the second character without checking the quotes, so 'A' gives A; text shorter than
	 * two characters gives '?'.
	 */
	public static Character convertWCharacter(String str) {
		return str.equals("null") ? null
				: ((str != null && str.length() >= 2) ? str.charAt(1) : '?');
	}

	public static Boolean convertWBoolean(String str) {
		return str.equals("null") ? null : Boolean.valueOf(str);
	}

	public static String convertWString(String str) {
		return convertString(str);
	}

	/**
	 * getMethod finds only public methods, so the converters must stay public; a failed lookup is
	 * printed and the entries after it are never registered. String.class is put twice, so the
	 * later convertWString entry wins.
	 */
	public static void createConversions() {
		convs = new HashMap<Class<?>, Method>();

		try {
			convs.put(byte.class,
					Types.class.getMethod("convertByte", String.class));
			convs.put(short.class,
					Types.class.getMethod("convertShort", String.class));
			convs.put(int.class,
					Types.class.getMethod("convertInteger", String.class));
			convs.put(long.class,
					Types.class.getMethod("convertLong", String.class));
			convs.put(float.class,
					Types.class.getMethod("convertFloat", String.class));
			convs.put(double.class,
					Types.class.getMethod("convertDouble", String.class));
			convs.put(String.class,
					Types.class.getMethod("convertString", String.class));
			convs.put(char.class,
					Types.class.getMethod("convertCharacter", String.class));
			convs.put(boolean.class,
					Types.class.getMethod("convertBoolean", String.class));

			convs.put(Byte.class,
					Types.class.getMethod("convertWByte", String.class));
			convs.put(Short.class,
					Types.class.getMethod("convertWShort", String.class));
			convs.put(Integer.class,
					Types.class.getMethod("convertWInteger", String.class));
			convs.put(Long.class,
					Types.class.getMethod("convertWLong", String.class));
			convs.put(Float.class,
					Types.class.getMethod("convertWFloat", String.class));
			convs.put(Double.class,
					Types.class.getMethod("convertWDouble", String.class));
			convs.put(String.class,
					Types.class.getMethod("convertWString", String.class));
			convs.put(Character.class, Types.class.getMethod(
					"convertWCharacter", String.class));
			convs.put(Boolean.class,
					Types.class.getMethod("convertWBoolean", String.class));

		} catch (NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each list keeps its insertion order; the integer lists hold hex, octal, then wholeNumber.
	 */
	public static void initRegularExprs() {
		regExprs = new HashMap<Type, ArrayList<String>>();

		for (Type prim : primitives) {
			regExprs.put(prim, new ArrayList<String>());
		}

		regExprs.get(byte.class).add(hex);
		regExprs.get(byte.class).add(octal);
		regExprs.get(byte.class).add(wholeNumber);

		regExprs.put(short.class, regExprs.get(byte.class));
		regExprs.put(int.class, regExprs.get(byte.class));
		regExprs.put(long.class, regExprs.get(byte.class));

		regExprs.get(double.class).add(float1);
		regExprs.get(double.class).add(float2);
		regExprs.get(double.class).add(float3);
		// With wholeNumber in the double list, a literal like "123" matches float and double as
		// well as the integer types.
		regExprs.get(double.class).add(wholeNumber); // lets whole numbers match too

		regExprs.put(float.class, regExprs.get(double.class));

		regExprs.get(boolean.class).add(bool);

		regExprs.get(String.class).add(string);
		regExprs.get(String.class).add(nullable);

		regExprs.get(char.class).add(character);

		// String is skipped because its list already holds nullable; each other wrapper gets a
		// fresh copy of its primitive's list plus nullable, e.g. Integer gets hex, octal,
		// wholeNumber, null.
		for (int i = 0; i < wraps.length; i++) {
			if (wraps[i] != String.class) {
				regExprs.put(wraps[i], new ArrayList<String>());
				regExprs.get(wraps[i]).addAll(regExprs.get(primitives[i])); // copy
																			// of
																			// list
				regExprs.get(wraps[i]).add(nullable);
			}
		}
	}

	/**
	 * Both lookups must succeed, since a missing method throws before the test; so the result is
	 * true only when public no-argument toArray and size both exist. Maps have no toArray, so
	 * HashMap gives false here and isMap covers them.
	 */
	public static boolean isCollectionClass(Class<?> klass) {
		try {
			Method theMethod = klass.getMethod("toArray");
			Method theMethod2 = klass.getMethod("size");
			if (theMethod != null || theMethod2 != null) {
				return true;
			}
		} catch (NoSuchMethodException | SecurityException e) {
		}
		return false;
	}

	/**
	 * Compares by reference, which works for Class objects because a loaded class has a single
	 * Class instance.
	 */
	private static <T> boolean find(T[] array, T value) {
		for (T t : array) {
			if (value == t) {
				return true;
			}
		}
		return false;
	}

	public static boolean isArray(Class<?> klass) {
		return klass.isArray();
	}

	public static boolean isPrimitive(Class<?> klass) {
		return find(primitives, klass);
	}

	public static boolean isWrapper(Class<?> klass) {
		return find(wraps, klass);
	}

	public static boolean isMap(Class<?> klass) {
		return Map.class.isAssignableFrom(klass);
	}

	/**
	 * Point counts as regular; ArrayList, Integer and any Map do not.
	 */
	public static boolean isRegularClass(Class<?> klass) {
		return !isCollectionClass(klass) && !isPrimitive(klass)
				&& !isWrapper(klass) && !isMap(klass) && !isArray(klass);
	}

	/**
	 * The four booleans print run together in the order collection, regular, wrapper, primitive;
	 * Integer.class prints "java.lang.Integer: falsefalsetruefalse".
	 */
	public static void check(Class<?> klass) {
		System.out.println(klass.getName() + ": " + isCollectionClass(klass)
				+ isRegularClass(klass) + isWrapper(klass) + isPrimitive(klass)
				+ "");
	}

	public static Object createCollection(Class<?> klass) {
		return null;
	}

	public static void addToCollection(Object coll, Object value) {

	}

	public static Object[] toArrayCollection(Object coll) {
		return null;
	}

	public static void main(String[] args) {
		HashMap<Integer, String> hm = new HashMap<Integer, String>();

		check(Integer.TYPE);
		check(Integer.class);
		check(Point.class);
		check(ArrayList.class);
		check(Stack.class);
		check(hm.getClass());

		muTypesInit();
        
		// allTests and types are hash-based, so output order is unspecified; continue tester skips
		// to the next type after its first matching pattern, so a type prints at most once per
		// literal.
		for (String test : allTests) {
			System.out.format ("%20s:",test);
			tester: for (Type type : types.keySet()) {
				for (String regex : types.get(type).regExprs) {
					// Each attempt builds a new stream over the whole literal.
					CharStream in = new CharStream(test);
					String res = in.matchBeginning(regex);
					if (res != null) {
	                    System.out.format(type.getTypeName()+" ");
						continue tester;
					}
				}
			}
			System.out.println();
		}
	}
}
