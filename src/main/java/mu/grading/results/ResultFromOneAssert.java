/*
 * Holds the observation for one assert, starting as Correct until changed; toString prints the
 * enum name.
 */
package mu.grading.results;

// stores results from one assert

public class ResultFromOneAssert {

	public enum Observation {Correct, Incorrect};
	
	public Observation observation;
	
	public ResultFromOneAssert()
	{
		observation = Observation.Correct;
	}
	
	@Override
	public String toString()
	{
		return observation.toString();
	}
}
