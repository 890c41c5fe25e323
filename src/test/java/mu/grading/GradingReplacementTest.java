package mu.grading;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mu.testing.SystemOut;

public class GradingReplacementTest {

	@Test
	public void keepsTheBestScoreForEachNumberOfReplacements() throws Exception {
		String out = SystemOut.capture(() -> CounterGrading.main(new String[0]));
		assertTrue(out, out.contains("A maximimum\nof 1 methods were replaced."));
		assertTrue(out, out.contains("Score with 0 replacements: 5.0\n   Here are the replaced methods: \n"
				+ "Score with 1 replacements: 10.0\n   Here are the replaced methods: increment \n"));
	}
}
