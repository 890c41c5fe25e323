/*
 * Checks Equality.equals on sets, lists, maps, doubles and nested arrays, with the shared
 * tolerance reset before each test.
 */
package mu.testing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

public class EqualityTest {

	@Before
	public void init() {
		Types.muTypesInit();
		// Tolerance is static and shared by every test, and comparesDoublesWithinTheTolerance
		// raises it to 0.01, so each test starts from 0.
		Constants.tolerance = 0;
	}

	@Test
	public void comparesSetsAndMapsInAnyOrderAndListsInOrder() {
		// A HashSet and a TreeSet holding the same items are equal, whatever the set class or
		// order.
		assertTrue(Equality.equals(new HashSet<>(Arrays.asList(1, 2, 3)), new TreeSet<>(Arrays.asList(3, 2, 1))));
		assertFalse(Equality.equals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(Arrays.asList(1, 3))));
		// Lists are compared in order, so [1, 2] differs from [2, 1].
		assertFalse(Equality.equals(Arrays.asList(1, 2), Arrays.asList(2, 1)));

		Map<String, List<Integer>> one = new HashMap<>();
		Map<String, List<Integer>> two = new HashMap<>();
		one.put("a", Arrays.asList(1, 2));
		one.put("b", Arrays.asList());
		two.put("b", Arrays.asList());
		two.put("a", Arrays.asList(1, 2));
		assertTrue(Equality.equals(one, two));
		two.put("a", Arrays.asList(2, 1));
		// Maps match keys in any order, but their list values follow list rules, so a value in
		// another order makes the maps differ.
		assertFalse(Equality.equals(one, two));
	}

	@Test
	public void comparesDoublesWithinTheTolerance() {
		// At tolerance 0 a gap of 0.005 fails; at 0.01 it passes, item by item in double arrays
		// too, while a gap of 0.02 still fails.
		assertFalse(Equality.equals(1.0, 1.005));
		Constants.tolerance = 0.01;
		assertTrue(Equality.equals(1.0, 1.005));
		assertTrue(Equality.equals(new double[] { 1.0, 2.0 }, new double[] { 1.005, 1.995 }));
		assertFalse(Equality.equals(1.0, 1.02));
	}

	@Test
	public void comparesNestedArraysItemByItem() {
		assertTrue(Equality.equals(new int[][] { { 1, 2 }, {} }, new int[][] { { 1, 2 }, {} }));
		assertFalse(Equality.equals(new int[][] { { 1, 2 } }, new int[][] { { 1, 2, 3 } }));
		// An array against null gives false rather than throwing.
		assertFalse(Equality.equals(new int[] { 1 }, null));
	}
}
