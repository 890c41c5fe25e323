/*
 * Holds a mutable, initially empty list of InstructorMethod entries.
 */
package mu.utilities;

import java.util.ArrayList;

public class InstructorInfo {
	public ArrayList<InstructorMethod> methods = new ArrayList<>();
}
