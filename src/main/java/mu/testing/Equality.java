package mu.testing;

import java.awt.Point;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/** Determines if things are equal value-wise, even if things aren't
 *  the same exact objects. 
 *  
 *  Maps and unordered collections are compared regardless of order. The
 *  sub-elements of them are compared with equals as well. Double/Float
 *  comparisons use tolerance.
 */
public class Equality {

	/** 
	 * Tests if two arrays are pairwise equal in the same order. 
	 * 
	 * ary1, and ary2 must be arrays, or this method will return false.
	 */
	private static boolean equalsArray(Object ary1, Object ary2) {
		if (ary1 == null && ary2 == null) {
			return true;
		}

		if (ary1 == null && ary2 != null) {
			return false;
		}

		if (ary1 != null & ary2 == null) {
			return false;
		}

		// Two non-array objects make this false. Array.get boxes primitive elements, so int[] and
		// double[] are handled too.
		if (ary1.getClass().isArray() && ary2.getClass().isArray()) {
			int len1 = Array.getLength(ary1);
			int len2 = Array.getLength(ary2);
			
			if (len1 != len2) {
				return false;
			}

			for (int i = 0; i < len1; i++) {
				Object item1 = Array.get(ary1, i);
				Object item2 = Array.get(ary2, i);
				
				
				// Elements go through Equality.equals, so nested arrays, collections and doubles
				// keep their rules.
				boolean eq = Equality.equals(item1, item2);
				if (!eq) {
					return false;
				}			
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/** Tests if the objects in the array are equal, in that particular order.
	 Simply calls equalsArray */
	private static boolean equalsArrayOrdered(Object ary1, Object ary2) {
		return equalsArray(ary1, ary2);
	}
	
	/**
	 * Tests if the objects  in ary1 and ary2 are equal, regardless of order.
	 * @param ary1 the first array
	 * @param ary2 the second array
	 * @return true if each item of ary1 matches a distinct item of ary2.
	 */
	private static boolean equalsArrayUnordered(Object ary1, Object ary2) {
		if (ary1 == null && ary2 == null) {
			return true;
		}
		
		if (ary1 == null && ary2 != null) {
			return false;
		}
		
		if (ary1 != null & ary2 == null) {
			return false;
		}
		
		if (ary1.getClass().isArray() && ary2.getClass().isArray()) {
			int len1 = Array.getLength(ary1);
			int len2 = Array.getLength(ary2);
			
			if (len1 != len2) {
				return false;
			}
			
			// Each index of ary2 may be used once, so repeated items must match in count: [1,1,2]
			// differs from [1,2,2].
			Set<Integer> array2Used = new HashSet<Integer>();
			
			for (int i = 0; i < len1; i++) {
				boolean foundMatch = false;
				Object item1 = Array.get(ary1, i);
				
				//search ary2 for an item that is equal that hasn't been used yet
				for (int j = 0; j < len1; j++) {
					Object item2 = Array.get(ary2, j);
					if (!array2Used.contains(j) && Equality.equals(item1, item2)) {
						foundMatch = true;
						array2Used.add(j);
						break;
					}
				}
				
				if (!foundMatch) {
					return false;
				}				
			}			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Helper method for checking for collections equals that uses the 
	 * unordered version if obj1's class is in Types' unordered classes list,
	 * else the ordered version. 
	 * @param obj1
	 * @param obj2
	 * @return whether collection objects are equal.
	 */
	private static boolean equalsCollections(Object obj1, Object obj2) {
		// Only obj1's class decides ordered or unordered. obj1 is non-null here because equals()
		// checked it.
		if (Types.unorderedClasses.contains(obj1.getClass())) {
			return Equality.equalsCollectionsUnordered(obj1, obj2);
		} else {
			return Equality.equalsCollectionsOrdered(obj1, obj2);
		}
	}
	
	/**
	 * Calls toArray through Collection where it can: the class of a
	 * collection such as List.of(...) is not public.
	 */
	private static Object toArray(Object coll) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {
		if (coll instanceof Collection) {
			return ((Collection<?>) coll).toArray();
		}
		// Any other class must have a public no-argument toArray, or getMethod throws.
		return coll.getClass().getMethod("toArray").invoke(coll);
	}

	/**
	 * Tests if two collections are pairwise equal in order.
	 * Both collections are converted to an array using the .toArray() method call;
	 * then they are passed to equalsArrayOrdered.
	 * 
	 * obj1, and obj2 must have a toArray method, or this method will return false.
	 */
	private static boolean equalsCollectionsOrdered(Object obj1, Object obj2) {
		if (obj1 == null && obj2 == null) {
			return true;
		}
		
		if (obj1 == null && obj2 != null) {
			return false;
		}
		
		if (obj1 != null & obj2 == null) {
			return false;
		}
		
		// Any reflection failure, including an exception thrown inside toArray, makes the objects
		// unequal.
		try {
			// map the collection to array representations
			Object ary1 = toArray(obj1);
			Object ary2 = toArray(obj2);

			// do ordered comparison
			return equalsArrayOrdered(ary1, ary2);
		} catch (NoSuchMethodException | SecurityException
				| InvocationTargetException | IllegalAccessException e) {
			return false;
		}
	}
	
	/**
	 * Tests if two collections are equal OR permutations of each other.
	 * Both collections are converted to an array using the .toArray() method call;
	 * then they are passed to equalsArrayUnordered.
	 * 
	 * obj1, and obj2 must have a toArray method, or this method will return false.
	 */
	private static boolean equalsCollectionsUnordered(Object obj1, Object obj2) {
		if (obj1 == null && obj2 == null) {
			return true;
		}
		
		if (obj1 == null && obj2 != null) {
			return false;
		}
		
		if (obj1 != null & obj2 == null) {
			return false;
		}
		
		try {
			// map the collection to array representations
			Object ary1 = toArray(obj1);
			Object ary2 = toArray(obj2);

			// do unordered comparison
			return equalsArrayUnordered(ary1, ary2);
		} catch (NoSuchMethodException | SecurityException
				| InvocationTargetException | IllegalAccessException e) {
			return false;
		}
	}

	/**
	 * Tests if two maps are equal or permutations of each other. Example:
	 * 
	 * map.entrySet() = [(1, 2), (3, 4), (7, 8)]
	 * 
	 * then the equalsMap would be true if the same set of keys/values were
	 * shared between the two maps, but not necessarily in the same ordering.
	 * 
	 * @param map1 the first map to compare
	 * @param map2 the second map to compare
	 * @return true if the maps have equal entries
	 */
	private static boolean equalsMap(Map map1, Map map2) {
		if (map1 == null && map2 == null) {
			return true;
		}
		
		if (map1 == null && map2 != null) {
			return false;
		}
		
		if (map1 != null & map2 == null) {
			return false;
		}
		if (map1 instanceof Map && map2 instanceof Map) {

			// Comparing sizes first lets the unordered match consider only entry sets of equal
			// length.
			if (map1.size() != map2.size()) {
				return false;
			}

			// check out the entryset, and check each entry for
			// permutations with the entries in the first list
			Set s1 = map1.entrySet();
			Set s2 = map2.entrySet();

			Object[] a1 = s1.toArray();
			Object[] a2 = s2.toArray();
			// Entries are compared through equals(), which sends Map.Entry pairs to equalsEntry,
			// so keys and values keep these rules.
			return equalsArrayUnordered(a1, a2);
		} else {
			return false;
		}
	}
	
	/**
	 * Checks if two map entries are equal comparing their keys and values.
	 * @param entry1 the first map entry
	 * @param entry2 the second map entry
	 * @return true if the keys and values (using Equality) are equal.
	 */
	public static boolean equalsEntry(Map.Entry entry1, Map.Entry entry2) {
		if (entry1 == null && entry2 == null) {
			return true;
		}
		if (entry1 != null && entry2 == null) {
			return false;
		}
		if (entry1 == null && entry2 != null) {
			return false;
		}
		
		if (!Equality.equals(entry1.getKey(), entry2.getKey())) {
			return false;
		}
		
		if (!Equality.equals(entry1.getValue(), entry2.getValue())) {
			return false;
		}
		
		return true;
	}

	/**
	 * Function for tolerance in differences of doubles. Tolerance is taken
	 * from Constants.tolerance
	 */
	public static boolean doubleEquals(double a, double b) {
		// The a == b test covers equal infinities, whose difference is NaN. NaN never equals
		// anything, not even NaN.
		if (a == b || Math.abs(a - b) <= Constants.tolerance)
			return true;
		else
			return false;
	}

	/**
	 * Function for tolerance in differences of floats. Tolerance is taken
	 * from Constants.tolerance
	 */
	public static boolean floatEquals(float a, float b) {
		// Same rule as doubleEquals, applied to floats.
		if (a == b || Math.abs(a - b) <= Constants.tolerance)
			return true;
		else
			return false;
	}

	/**
	 * Checks two objects to see if they have the same values.
	 * 
	 * 1. If both are null, then this method returns true.
	 * 2. If either is null and not both, return false
	 *
	 * Otherwise, checks the types of obj1, obj2 in this order
	 *
	 * 1. if both are map entries -> check equalsEntry
	 * 2. if both are arrays      -> check equalsArray
	 * 3. if both are doubles     -> check doubleEquals
	 * 4. if both are floats      -> check floatEquals
	 * 5. if both are primitive   -> standard obj1.equals(obj2)
	 * 6. if both are wrapper types -> standard obj1.equals(obj2)
	 * 7. if both are collections -> check equalsCollections
	 * 8. if both are maps        -> check equalsMap
	 * 9. Otherwise: standard **obj1.equals(obj2)**
	 *    
	 * @param obj1 The first object to check.
	 * @param obj2 The second object to check.
	 * @return Whether the two objects are equal as defined above.
	 */
	public static boolean equals(Object obj1, Object obj2) {
		if (obj1 == null && obj2 == null) {
			return true;
		} else if (obj1 != null && obj2 == null) {
			return false;
		} else if (obj1 == null && obj2 != null) {
			return false;
		} else {
			Class<?> klass1 = obj1.getClass();
			Class<?> klass2 = obj2.getClass();
			

			// Entries are tested first so that key and value use these rules rather than the
			// entry's own equals.
			if (obj1 instanceof Map.Entry && obj2 instanceof Map.Entry) {
				return Equality.equalsEntry((Map.Entry) obj1, (Map.Entry) obj2);			
			} else if (klass1.isArray() && klass2.isArray()) {
				return equalsArray(obj1, obj2);
			} else if (klass1 == double.class && klass2 == double.class) {
				return Equality.doubleEquals((Double) obj1, (Double) obj2);
			} else if (klass1 == java.lang.Double.class && klass2 == java.lang.Double.class) {
				return Equality.doubleEquals((Double) obj1, (Double) obj2);
			} else if (klass1 == float.class && klass2 == float.class) {
				return Equality.floatEquals((Float) obj1, (Float) obj2);
			} else if (klass1 == java.lang.Float.class && klass2 == java.lang.Float.class) {
				return Equality.floatEquals((Float) obj1, (Float) obj2);
			} else if (Types.isPrimitive(klass1) && Types.isPrimitive(klass2)) {
				return obj1.equals(obj2);
			} else if (Types.isWrapper(klass1) && Types.isWrapper(klass2)) {
				return obj1.equals(obj2);
			} else if (Types.isCollectionClass(klass1)
					&& Types.isCollectionClass(klass2)) {
				return Equality.equalsCollections(obj1, obj2);
			} else if (Types.isMap(klass1) && Types.isMap(klass2)) {
				return Equality.equalsMap((Map) obj1, (Map) obj2);
			} else {
				return obj1.equals(obj2);
			}
		}
	}

	public static void main(String[] args) {
		// Types is initialised first because the comparison consults it.
		Types.muTypesInit();
		LinkedList<Point> s1 = new LinkedList<Point>();
		LinkedList<Point> s2 = new LinkedList<Point>();
		s1.add(new Point(4, 4));
		s1.add(new Point(14, 4));
		s1.add(new Point(4, 14));
		s1.add(new Point(4, 1114));

		s2.add(new Point(4, 4));
		s2.add(new Point(14, 4));
		s2.add(new Point(4, 14));
		s2.add(new Point(4, 1114));

		System.out.println(equals(s1, s2));

	}

}
