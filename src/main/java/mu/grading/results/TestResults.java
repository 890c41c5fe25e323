/*
 * Aggregates the SubtestResults of one test, keyed by name, into test-wide counts, points and
 * finish type. update runs each subtest's update and adds the results onto the current totals, so
 * reset, which zeroes them and resets every subtest, goes before rerunning. toString adds subtest
 * rows above level 1, and compareTo orders tests by line number, then by name.
 */
package mu.grading.results;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import mu.grading.Util;
import mu.grading.results.SubtestResults.FinishType;

public class TestResults implements Comparable<TestResults>{

	public String name;
	int lineNum;
	public double maxPts;
	public double currPts;
	public boolean testCorrect;
	public int numCorrect;
	public int numIncorrect;
	public Map<String, SubtestResults> subtests;
	public FinishType finishType;
	public int subtestsPassed;
	
	
	public TestResults(String n, double mx, int line)
	{
		lineNum = line;
		numIncorrect = 0;
		numCorrect = 0;
	
		name = n;
		maxPts = mx;
		currPts = 0;
		finishType = FinishType.NORMAL;
		subtests = new HashMap<>();
		subtestsPassed = 0;
		testCorrect = false;

	}
	
	public TestResults(TestResults copy)
	{
		name = copy.name;
		maxPts = copy.maxPts;
		currPts = copy.currPts;
		testCorrect = copy.testCorrect;
		numCorrect = copy.numCorrect;
		numIncorrect = copy.numIncorrect;
		finishType = copy.finishType;
		lineNum = copy.lineNum;
		// Each subtest is copied through its own copy constructor, so the copy's counts change
		// independently of the original.
		subtests = new HashMap<>();
		for(String s : copy.subtests.keySet())
		{
			subtests.put(s, new SubtestResults(copy.subtests.get(s)));
		}
		subtestsPassed = copy.subtestsPassed;
		
	}
	public void reset()
	{
		numIncorrect = 0;
		numCorrect = 0;
		currPts = 0;
		finishType = FinishType.NORMAL;
		subtestsPassed = 0;
		testCorrect = false;
		
		for(String name : subtests.keySet())
		{
			SubtestResults r = subtests.get(name);
			r.reset();
		}
		
	}
	
	public void update()
	{
		// Counts, points and passed subtests are added onto, not assigned, which is why reset
		// precedes each rerun.
		finishType = FinishType.NORMAL;
		for(String name : subtests.keySet())
		{
			SubtestResults r = subtests.get(name);
			r.update();
			// A subtest counts as passed when no assert failed, even if it timed out.
			if(r.totalIncorrect == 0) subtestsPassed++;
			numCorrect += r.totalCorrect;
			numIncorrect += r.totalIncorrect;
			currPts += r.currPts;
			// TIMEOUT outranks ABNORMAL, which outranks NORMAL: subtests finishing NORMAL,
			// ABNORMAL and TIMEOUT give TIMEOUT in any order.
			if(r.finishType == FinishType.TIMEOUT)
			{
				finishType = FinishType.TIMEOUT;
			} else if((r.finishType == FinishType.ABNORMAL) && (finishType != FinishType.TIMEOUT))
			{
				finishType = FinishType.ABNORMAL;
			}
			
		}
		testCorrect = ((finishType == FinishType.NORMAL) && (numIncorrect == 0));
	}
	
	public String toString(int level)
	{
		String pts = Util.formatRecord(currPts, maxPts);
		String test = name;
		boolean finished = (finishType == FinishType.NORMAL);
		String corr =  (finished && (numIncorrect == 0)) ? "yes" : "no";
		String asserts = Util.formatRecord(numCorrect, numCorrect+numIncorrect);
		String finish = finishType.toString().toLowerCase();
		String scoring = "";
		String result = Util.formatMainStat(pts, test, "", corr, asserts, finish, scoring);
		
		// HashMap iteration gives the subtest rows in no fixed order.
		for(String name : subtests.keySet())
		{
			SubtestResults r = subtests.get(name);
			result += level > 1 ? r.toString(name, level) : "";
		}
		return result;
	}
	
	@Override
	public String toString()
	{
		return toString(3);
	}
	public void display(PrintStream out)
	{
		out.println(toString(3));
	}
	@Override
	public int compareTo(TestResults o) {
		// Lower line numbers sort first; equal lines fall back to name order.
		if(lineNum != o.lineNum) return lineNum-o.lineNum;
		return name.compareTo(o.name);
	}
	
}
