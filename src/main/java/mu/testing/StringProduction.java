package mu.testing;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Writes values in the notation that {@link Parsing} reads: null, `text`,
 * 'c', [a, b] for arrays and collections, and [(k, v), ...] for maps.
 */
public class StringProduction {

	public static String toString(Object obj) {
		if (obj == null) {
			return "null";
		}
		if (obj instanceof String) {
			return "`" + obj + "`";
		}
		if (obj instanceof Character) {
			return "'" + obj + "'";
		}
		if (obj.getClass().isArray()) {
			ArrayList<Object> items = new ArrayList<>();
			for (int i = 0; i < Array.getLength(obj); i++) {
				items.add(Array.get(obj, i));
			}
			obj = items;
		}

		StringJoiner result = new StringJoiner(", ", "[", "]");
		if (obj instanceof Collection) {
			for (Object item : (Collection<?>) obj) {
				result.add(toString(item));
			}
		} else if (obj instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
				result.add("(" + toString(entry.getKey()) + ", " + toString(entry.getValue()) + ")");
			}
		} else {
			return obj.toString();
		}
		return result.toString();
	}
}
