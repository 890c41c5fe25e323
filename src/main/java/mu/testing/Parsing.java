package mu.testing;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Parse nullable tuples, argument lists, and Collecitons.
 */

public class Parsing {
	/**
	 * Parse a string to boolean. The string must be either "true" or "false".
	 * The case doesn't matter.
	 * 
	 * @param str
	 *            the string to parse
	 * @return the boolean value
	 */
	public static boolean parseBoolean(String str) {
		// Comparison ignores case, so "TRUE" and "False" are accepted; any other text, including
		// the empty string, throws IllegalArgumentException.
		if (str.equalsIgnoreCase("true"))
			return true;
		else if (str.equalsIgnoreCase("false"))
			return false;
		else
			throw new IllegalArgumentException("Parse bool");

	}

	/**
	 * Convert string to a byte.
	 * 
	 * @param str
	 *            A string to convert.
	 * @return the byte the string represents.
	 */
	public static byte parseByte(String str) {
		return Byte.parseByte(str);
	}

	/**
	 * Convert string to a short.
	 * 
	 * @param str
	 *            A string to convert.
	 * @return the short the string represents.
	 */
	public static short parseShort(String str) {
		return Short.parseShort(str);
	}

	/**
	 * Convert string to an int.
	 * 
	 * @param str
	 *            A string to convert.
	 * @return the int the string represents.
	 */

	public static int parseInt(String str) {
		return Integer.parseInt(str);
	}

	/**
	 * Convert string to a long.
	 * 
	 * @param str
	 *            A string to convert.
	 * @return the long the string represents.
	 */

	public static long parseLong(String str) {
		return Long.parseLong(str);
	}

	/**
	 * Convert string to a float.
	 * 
	 * @param str
	 *            A string to convert.
	 * @return the float the string represents.
	 */

	public static float parseFloat(String str) {
		return Float.parseFloat(str);
	}

	/**
	 * Convert string to a double.
	 * 
	 * @param str
	 *            A string to convert.
	 * @return the double the string represents.
	 */

	public static double parseDouble(String str) {
		return Double.parseDouble(str);
	}

	/**
	 * Convert string representing a char to the char. Just returns the 0-th
	 * character of the string.
	 * 
	 * @param str
	 *            A string to convert.
	 * @return the char the string represents.
	 */

	public static char parseChar(String str) {
		// Only the first character is read, so "abc" gives 'a'. An empty string throws
		// StringIndexOutOfBoundsException.
		return str.charAt(0);
	}

	/**
	 * Set string array for tests of parsing {@link Integer}s.
	 */
	public static String[] intTests = { "1", "123", "-34", "+34", "-123434598" };
	/**
	 * Set of tests for parsing nullable arrays.
	 */
	public static String[] aryTests = { "   [  1111 , \t\n-398\n, +223\n]", "[]",
			"[123]", "[1,2,3,4]", "null" };

	/**
	 * Parses the next item from a string stream with the specified type. Types
	 * can be arrays, collections, maps, regular classes, strings, primitives
	 * and their wrappers.
	 * 
	 * @param in
	 *            A character string from where to parse.
	 * @param type
	 *            The Java type to parse.
	 * @return An instance of type.
	 * @see #getFixedLengthArrayList(CharStream, Type[], String)
	 * @see #getArrayListOfFixedLengthItems(CharStream, String, Type[], String)
	 * @see #getArrayList(CharStream, Type, String)
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws ClassNotFoundException
	 */
	public static Object getItem(CharStream in, Type type)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException,
			NoSuchMethodException, SecurityException, ClassNotFoundException {

		// Exactly one of pType, aType and a plain Class applies to any type handled below.
		ParameterizedType pType = type instanceof ParameterizedType ? (ParameterizedType) type
				: null;

		GenericArrayType aType = type instanceof GenericArrayType ? (GenericArrayType) type
				: null;

		Class<?> klass;

		if (type instanceof Class<?>) {
			klass = (Class<?>) type;
		} else if (aType != null) {
			// A generic array has no raw class; it is handled by aType alone before klass is used.
			klass = null;
		} else
			klass = (Class<?>) pType.getRawType();

		// Array?
		if (aType != null) {

			// "null" must be matched here, because getArray would pass the null list from
			// getArrayList on to putIntoArray, which reads its size.
			String nullStr = in.matchBeginning("null");

			// The component of a generic array is cast to ParameterizedType, so an array such as
			// List<Integer>[] fits, while an array of a type variable throws ClassCastException.
			ParameterizedType T = (ParameterizedType) aType
					.getGenericComponentType();

			Object ary = nullStr != null ? null : getArray(in, T, "[]");

			return ary;
		}

		if (Types.isCollectionClass(klass)) {

			// The collection's single type argument gives the element type, e.g. Integer for
			// ArrayList<Integer>.
			Type ts = pType.getActualTypeArguments()[0];

			ArrayList<Object> list = getArrayList(in, ts, "[]");

			// The input "null" yields a null collection rather than an empty one.
			if (list == null)
				return null;

			return putIntoADT(list, klass);

		}

		// if Map

		if (Types.isMap(klass)) {

			// Entries are read as "[(k, v), ...]", with the two type arguments giving the key and
			// value types.
			Type[] ttype = pType.getActualTypeArguments();

			ArrayList<Object> entries = getArrayListOfFixedLengthItems(in,
					"[]", ttype, "()");

			Map<Object, Object> result;

			// Only an exact TreeMap gets a TreeMap; every other map class, interfaces included,
			// gets a HashMap.
			if (klass == TreeMap.class)

				result = new TreeMap<>();
			else
				result = new HashMap<>();

			if (entries != null) {

				for (Object obj : entries) {
					ArrayList<Object> al = (ArrayList<Object>) obj;
					// A duplicate key keeps the value of its last entry.
					result.put(al.get(0), al.get(1));
				}

				// Both branches return the same map, so the input "null" gives an empty map.
				return result;

			} else
				return result;

		}

		if (Types.isRegularClass(klass)) {

			// Find the registered constructor, parse its arguments
			// and then call it.
			Constructor<?> ctor = Types.ctors.get(klass);
			// Constructor arguments are read in declaration order inside "<" and ">", e.g. "<1,
			// 2>" for a constructor taking (int, int).
			Type[] types = ctor.getGenericParameterTypes();

			return getFixedLengthArrayList(in, types, "<>", ctor);
		} else if (klass == String.class)
			return getPrimitive(in, klass);
		else if (klass.isPrimitive())
			return getPrimitive(in, klass);
		else if (Types.wrappers.containsKey(klass)) {

			try {
				// Any failure while matching or converting is reported as an
				// IllegalArgumentException carrying the stream state.
				return getAndConvert(in, Types.regExprs.get(klass),
						Types.convs.get(klass));
			} catch (Exception e) {
				throw new IllegalArgumentException(in.toString());
			}

		} else if (klass.isArray()) {
			// As with generic arrays, "null" is matched first so getArray never sees a null list.
			String nullStr = in.matchBeginning("null");

			Object ary = nullStr != null ? null : getArray(in,
					klass.getComponentType(), "[]");

			return ary;
		} else
			throw new IllegalArgumentException("Invalid item");

	}

	private static Object putIntoArray(ArrayList<Object> items,
			ParameterizedType arrEltType) {
		// The array is created with the raw type, so List<Integer>[] becomes a List[] of the same
		// length as items.
		Object result = Array.newInstance((Class<?>) arrEltType.getRawType(),
				items.size());

		int i = 0;
		for (Object item : items) {
			Array.set(result, i++, item);
		}

		return result;

	}

	private static Object putIntoArray(ArrayList<Object> items,
			Class<?> arrEltType) {
		// For a primitive component type Array.set unwraps each item, so a null or mismatched item
		// throws IllegalArgumentException.
		Object result = Array.newInstance(arrEltType, items.size());

		int i = 0;
		for (Object item : items) {
			Array.set(result, i++, item);
		}

		return result;

	}

	private static Class<?> getConcreteClass(Class<?> collectionType) {

		// Without a registered mapping the class itself is instantiated, so it needs a public
		// no-argument constructor.
		if (Types.concreteClasses.containsKey(collectionType))
			return Types.concreteClasses.get(collectionType);
		return collectionType;
	}

	private static Object putIntoADT(ArrayList<Object> items,
			Class<?> collectionType) {

		try {

			Class<?> concreteClass = getConcreteClass(collectionType);
			Constructor<?> ctor = concreteClass.getConstructor();
			Object container = ctor.newInstance();

			// add is looked up on the requested type but invoked on the concrete instance, which
			// must therefore implement it.
			Method meth = collectionType.getMethod("add", Object.class);
			for (Object item : items)
				meth.invoke(container, item);

			return container;
		} catch (NoSuchMethodException | SecurityException e) {
			throw new IllegalArgumentException(e.toString());
		} catch (InvocationTargetException e) {

			// The cause is reported, so an error raised inside add, such as a ClassCastException
			// from a sorted set, shows the real reason.
			throw new IllegalArgumentException(e.getCause().toString());

		} catch (IllegalAccessException | InstantiationException e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	/**
	 * Parse items from the stream and pass them to the specified constructor.
	 * Each item has the corresponding type from the argument type array. Item,
	 * except for the last, if any, is followed by the separator "," . The first
	 * item (if any) follows right after the opening token. The sequence of items
	 * is followed by the closing token. Grammar:
	 * 
	 * {@code 
	 * getArrayListWithFixedLengthItems := [open-tok]item{","item}
	 * [close-tok]
	 * 
	 * }
	 * 
	 * @param in
	 *            A character string from where to parse.
	 * @param arrEltType
	 *            An array of types for items to parse.
	 * @param delims
	 *            A string specifying the two delimiters: the opening token and
	 *            the closing token. The first character of delims is assumed to be
	 *            the opening delimiter. The second element of delims is the
	 *            closing delimiter.
	 * @param ctor
	 *            The constructor called with the parsed items.
	 * @return The object created by the constructor.
	 * @see #getItem(CharStream, Type)
	 * @see #getFixedLengthArrayList(CharStream, Type[], String)
	 * @see #getArrayListOfFixedLengthItems(CharStream, String, Type[], String)
	 * @see #getArray(CharStream, ParameterizedType, String)
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws ClassNotFoundException
	 */

	public static Object getFixedLengthArrayList(CharStream in,
			Type[] arrEltType, String delims, Constructor<?> ctor)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException,
			NoSuchMethodException, SecurityException, ClassNotFoundException {

		ArrayList<Object> ctorParams = getFixedLengthArrayList(in, arrEltType,
				delims);

		// The list order matches the parameter order of ctor, one item per parameter type.
		Object obj = ctor.newInstance(ctorParams.toArray());

		return obj;
	}

	public static ArrayList<Object> getFixedLengthArrayList(CharStream in,
			Type[] arrEltType, String delims)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException,
			NoSuchMethodException, SecurityException, ClassNotFoundException {

		// delims must hold at least two characters; only the first two are used.
		char S = delims.charAt(0), E = delims.charAt(1);

		// "null" is accepted in place of the whole bracketed group and gives null.
		String nullStr = in.matchBeginning("null");
		if (nullStr != null)
			return null;

		if (in.nextSkipWS() != S)
			throw new IllegalArgumentException(in.toString());

		ArrayList<Object> items = new ArrayList<>();

		// Exactly arrEltType.length items are read, with a comma between neighbours only; an empty
		// type array accepts just the two delimiters.
		for (int i = 0, len = arrEltType.length; i < len; i++) {
			items.add(getItem(in, arrEltType[i]));

			if (i != len - 1) {
				String str = in.matchBeginning(",");
				if (str == null)
					throw new IllegalArgumentException(in.toString());
			}

		}

		// A trailing comma or an extra item fails here because the closing token is expected right
		// after the last item.
		if (in.nextSkipWS() != E)
			throw new IllegalArgumentException(in.toString());

		return items;
	}

	/**
	 * Parse array of arrays (list of lists) with fixed-length items. Grammar:
	 * {@code 
	 * getNullableArrayOfNullables := [openTok]getArrayListWithFixedLengthItems{","getArrayListWithFixedLengthItems}[closeTok]
	 * 
	 * }
	 * 
	 * @param in
	 *            A character string from where to parse.
	 * @param outerDelims
	 *            The delimiters of the outer list.
	 * @param arrEltType
	 *            The types of the items of each fixed-length list.
	 * @param innerDelims
	 *            The delimiters around tuple items.
	 * @see #getItem(CharStream, Type)
	 * @see #getFixedLengthArrayList(CharStream, Type[], String)
	 * @see #getArrayList(CharStream, Type, String)
	 * @see #getArray(CharStream, ParameterizedType, String)
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws ClassNotFoundException
	 */
	public static ArrayList<Object> getArrayListOfFixedLengthItems(
			CharStream in, String outerDelims, Type[] arrEltType,
			String innerDelims) throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException,
			InstantiationException, NoSuchMethodException, SecurityException,
			ClassNotFoundException {

		char S = outerDelims.charAt(0), E = outerDelims.charAt(1);

		String nullStr = in.matchBeginning("null");
		if (nullStr != null)
			return null;

		if (in.nextSkipWS() != S)
			throw new IllegalArgumentException(in.toString());
		ArrayList<Object> items = new ArrayList<>();

		// Parse elements until we get to close token
		while (in.peekSkipWS() != E) {
			// Each element is a fixed-length group in innerDelims, or "null", which adds a null
			// entry.
			items.add(getFixedLengthArrayList(in, arrEltType, innerDelims));

			char nextCh = in.peekSkipWS();
			// A trailing comma before the closing token is accepted, since the loop then stops on
			// E.
			if (nextCh == ',')
				in.nextSkipWS();
			else if (nextCh != E)
				break;
		}

		// Skip close token
		if (in.nextSkipWS() != E)
			throw new IllegalArgumentException(in.toString());

		return items;
	}

	/**
	 * Parse nullable list of items of the specified type. The elements are separated
	 * by a comma. A delimiter string specifies the list opening and closing tokens.
	 * Allows empty list. Grammar:
	 * 
	 * {@code 
	 * getNullableList := [open-tok]item{","item}
	 * [close-tok]
	 * 
	 * }
	 * 
	 * @param in 
	 * A character string from where to parse.
	 * @param arrEltType 
	 * The array element type.
	 * @param delims
	 * A string specifying the delimiters, the opening token and the
	 * closing token of the list. The first character of delims is assumed
	 * to be the opening token of the list. The second element of delims is
	 * the closing token.
	 * @return The parsed list, or null if the input is "null".
	 * @see #getItem(CharStream, Type)
	 * @see #getFixedLengthArrayList(CharStream, Type[], String)
	 * @see #getArrayListOfFixedLengthItems(CharStream, String, Type[], String)
	 * @see CharStream#matchBeginning(String)
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws ClassNotFoundException
	 */

	public static ArrayList<Object> getArrayList(CharStream in,
			Type arrEltType, String delims)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException,
			NoSuchMethodException, SecurityException, ClassNotFoundException {

		// delims must hold at least two characters; only the first two are used.
		char S = delims.charAt(0), E = delims.charAt(1);

		String nullStr = in.matchBeginning("null");
		if (nullStr != null)
			return null;

		// "null" was tested first, so only a non-null list needs the opening token.
		if (in.nextSkipWS() != S)
			throw new IllegalArgumentException(in.toString());
		ArrayList<Object> items = new ArrayList<>();

		// Parse elements until we get to close token
		while (in.peekSkipWS() != E) {
			// Items are read with the same element type, so nesting such as "[[1],[2,3]]" recurses
			// through getItem.
			items.add(getItem(in, arrEltType));

			char nextCh = in.peekSkipWS();
			// Any character other than a comma or E stops the loop, and the check after it then
			// throws.
			if (nextCh == ',')
				in.nextSkipWS();
			else if (nextCh != E)
				break;
		}

		// A trailing comma, as in "[1,2,]", is accepted because the loop exits on E.
		if (in.nextSkipWS() != E)
			throw new IllegalArgumentException(in.toString());

		return items;
	}

	/**
	 * Parse array, array of arrays, ... Array is delimited with the specified
	 * delimiters. Items have the specified parameterized type (arrEltType). Parse
	 * the items from the specified {@link CharStream}. Items are enclosed in delims
	 * and separated by ",". Empty arrays are allowed. Grammar:
	 * 
	 * {@code 
	 * getArray := [open-tok]item{","item}
	 * [close-tok]
	 * 
	 * }
	 * 
	 * @param in 
	 * A character string from where to parse. 
	 * @param arrEltType
	 * The array element type.
	 * @param delims
	 * A string specifying the delimiters, the opening token and the
	 * closing token of the array. The first character of delims is assumed
	 * to be the opening token of the array. The second element of delims is
	 * the closing token.
	 * @return The parsed array.
	 * @see #getItem(CharStream, Type)
	 * @see #getFixedLengthArrayList(CharStream, Type[], String)
	 * @see #getArrayListOfFixedLengthItems(CharStream, String, Type[], String)
	 * @see #getArrayList(CharStream, Type, String)
	 * 
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws ClassNotFoundException
	 */

	public static Object getArray(CharStream in, ParameterizedType arrEltType,
			String delims)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException,
			NoSuchMethodException, SecurityException, ClassNotFoundException {
		// Callers must rule out "null" beforehand; a null list would fail in putIntoArray.
		ArrayList<Object> items = getArrayList(in, arrEltType, delims);

		Object result = putIntoArray(items, arrEltType);

		return result;

	}

	/**
	 * Parse array, array of arrays, ... Array is delimited with the specified
	 * delimiters. Items have the specified class (arrEltType). Items are enclosed
	 * in delims and separated by ",". Empty arrays are allowed. Grammar:
	 * 
	 * {@code 
	 * getArray := [open-tok]item{","item}
	 * [close-tok]
	 * 
	 * }
	 * 
	 * @param in 
	 * A character string from where to parse. 
	 * @param arrEltType
	 * The array element type.
	 * @param delims
	 * A string specifying the delimiters, the opening token and the
	 * closing token of the array. The first character of delims is assumed
	 * to be the opening token of the array. The second element of delims is
	 * the closing token (S, E).
	 * @return The parsed array.
	 * @see #getItem(CharStream, Type)
	 * @see #getFixedLengthArrayList(CharStream, Type[], String)
	 * @see #getArrayListOfFixedLengthItems(CharStream, String, Type[], String)
	 * @see #getArrayList(CharStream, Type, String)
	 * 
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws ClassNotFoundException
	 */

	public static Object getArray(CharStream in, Type arrEltType, String delims)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException,
			NoSuchMethodException, SecurityException, ClassNotFoundException {
		ArrayList<Object> items = getArrayList(in, arrEltType, delims);

		// arrEltType must be a Class here; the cast throws for any other Type.
		Object result = putIntoArray(items, (Class<?>) arrEltType);

		return result;

	}

	public static Object getAndConvert(CharStream in,
			ArrayList<String> regExprs, Method convMethod)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {

		// elt is null when none of the patterns match at the current position.
		String elt = in.matchBeginning(regExprs);

		if (elt == null)
			throw new IllegalArgumentException(in.toString());

		// convMethod is invoked with no receiver, so it must be static and take one String.
		return convMethod.invoke(null, elt);

	}

	/**
	 * Parse item of the specified primitive type C from the specified {@link CharStream}.
	 * 
	 * @param in A character string from where to parse.
	 * @param C 
	 * The primitive type to parse.
	 * @return Parsed primitive type C instance.
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object getPrimitive(CharStream in, Class<?> C)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		// String is parsed through the same pattern table as the primitives.
		if (!(C.isPrimitive() || C == String.class))
			throw new IllegalArgumentException("!primitive");

		ArrayList<String> regExprs = Types.regExprs.get(C);

		String elt = in.matchBeginning(regExprs);

		if (elt == null)
			throw new IllegalArgumentException(in.toString());
		// A literal "null" gives null, so for a primitive class the caller receives null instead
		// of a value.
		if (elt.equals("null"))
			return null;

		// The conversion method is static and receives the matched text.
		Object o = Types.types.get(C).conversionMethod.invoke(null, elt);

		return o;

	}

	/**
	 * Its generic parameter type ArrayList<Integer> is looked up by main through reflection, so
	 * the signature must stay as it is.
	 */
	public static int f(ArrayList<Integer> list, int a) {
		return list.size();
	}

	public static void main(String[] args) {
		// The type tables must be filled before any parsing uses them.
		Types.muTypesInit();

		CharStream cs = new CharStream("[1,2,3,4]");

		try {
			Method m = Parsing.class.getMethod("f", ArrayList.class, int.class);
			Type[] t = m.getGenericParameterTypes();
			// Prints the parsed list of the four Integers; exceptions from this block are
			// swallowed.
			System.out.println(StringProduction.toString(getItem(cs, t[0])));
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | InstantiationException
				| NoSuchMethodException | SecurityException
				| ClassNotFoundException e) {
		}

		ArrayList<Object> list = new ArrayList<>();
		list.add("abc");
		list.add("hellow");
		list.add("world");
		list.add("goodbye");

		System.out.println(putIntoADT(list, HashSet.class));
		System.out.println(putIntoADT(list, Stack.class));
		System.out.println(putIntoADT(list, LinkedList.class));
		// The items are all Strings, so the sorted containers order them naturally.
		System.out.println(putIntoADT(list, TreeSet.class));
		System.out.println(putIntoADT(list, PriorityQueue.class));

		System.out.println(StringProduction.toString(putIntoArray(list,
				String.class)));

	}
}
