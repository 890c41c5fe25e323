/*
 * Declares an empty public class with only the implicit default constructor.
 */
package mu.testing;

public class Unused {
}
