/*
 * Reads values with Parsing.getItem, taking each target type from a public static field's generic
 * type, and checks them by writing them back with StringProduction in the same notation.
 */
package mu.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class ParsingTest {

	/**
	 * Never assigned: these fields only supply their declared types to read through reflection.
	 */
	public static Map<String, List<Integer>> mapOfLists;
	public static SortedSet<Integer> sortedSet;
	public static Point point;
	public static int[][] grid;
	public static Integer wrapped;
	public static Bag bag;

	public static class Bag {
		public List<Integer> items;

		public Bag(List<Integer> items) {
			this.items = items;
		}
	}

	@BeforeClass
	public static void init() {
		Types.muTypesInit();
	}

	private static Object read(String text, String field) throws Exception {
		// getField finds only public fields, so each field read uses must stay public;
		// getGenericType keeps type arguments such as List<Integer>.
		Type type = ParsingTest.class.getField(field).getGenericType();
		return Parsing.getItem(new CharStream(text), type);
	}

	@Test
	public void writesBackWhatItReads() throws Exception {
		// A map of backquoted keys to integer lists, one of them empty, prints back exactly as
		// written.
		String text = "[(`a`, [1, -2]), (`b`, [])]";
		assertEquals(text, StringProduction.toString(read(text, "mapOfLists")));
		// Input without spaces comes back with the ", " separators that StringProduction writes.
		assertEquals("[[1, 2], []]", StringProduction.toString(read("[[1,2],[]]", "grid")));
	}

	@Test
	public void writesStringsCharsAndNullInItsNotation() {
		assertEquals("[`a b`, 'c', null, 2.5]",
				StringProduction.toString(new Object[] { "a b", 'c', null, 2.5 }));
	}

	@Test
	public void readsASortedSetIntoATreeSet() throws Exception {
		// SortedSet is an interface, so the reader must choose a class; TreeSet is expected, which
		// also prints the items sorted.
		Object set = read("[3, 1, 2]", "sortedSet");
		assertTrue(set instanceof TreeSet);
		assertEquals("[1, 2, 3]", StringProduction.toString(set));
	}

	@Test
	public void readsHexOctalAndSignedIntegers() throws Exception {
		// One stream holds four numbers and each getItem call consumes one: 0x1F is 31, a leading
		// 0 marks octal so 017 is 15, and both signs are read.
		CharStream in = new CharStream("0x1F 017 -12 +7");
		assertEquals(31, Parsing.getItem(in, int.class));
		assertEquals(15, Parsing.getItem(in, int.class));
		assertEquals(-12, Parsing.getItem(in, int.class));
		assertEquals(7, Parsing.getItem(in, int.class));
		// The Integer wrapper reads the same hexadecimal and octal forms as int.
		assertEquals(31, read("0x1F", "wrapped"));
		assertEquals(15, read("017", "wrapped"));
	}

	@Test
	public void readsNullWhereAValueMayBeNull() throws Exception {
		// null is read for a wrapper field and for an array field.
		assertNull(read("null", "wrapped"));
		assertNull(read("null", "grid"));
	}

	@Test
	public void readsARegisteredClassThroughItsConstructor() throws Exception {
		// A class registered in Types.ctors is read from <...> by calling that constructor on
		// arguments read by its parameter types: <1, -2> gives new Point(1, -2), and <[1, 2]>
		// hands Bag a list.
		Types.ctors.put(Point.class, Point.class.getConstructor(int.class, int.class));
		assertEquals(new Point(1, -2), read("<1, -2>", "point"));
		Types.ctors.put(Bag.class, Bag.class.getConstructor(List.class));
		assertEquals("[1, 2]", StringProduction.toString(((Bag) read("<[1, 2]>", "bag")).items));
	}
}
