/*
 * Tracks one subtest's assert counts, both overall and per source line, and turns them into
 * points. addAssert records each outcome; update derives currPts from the fraction of asserts
 * correct through the grading scheme, but only when the subtest finished normally. toString
 * renders a summary row and, at level 3, one row per line. reset clears counts, points and finish
 * type so the same object can be rerun.
 */
package mu.grading.results;

import java.io.PrintStream;
import java.util.TreeMap;
import java.util.TreeSet;

import mu.grading.Util;

public class SubtestResults {

	public static enum FinishType{NORMAL, ABNORMAL, TIMEOUT}
	
	public String name;
	public String description;
	public double maxPts;
	public double currPts;
	public TreeMap<Integer,Integer> numCorrect;
	public TreeMap<Integer,Integer> numIncorrect;
	public TreeSet<Integer> lineNums;
	public int totalCorrect;
	public int totalIncorrect;
	public FinishType finishType;
	public GradingScheme gradingScheme;
	
	/**
	 * The scheme string is parsed by GradingScheme.parse; all counters start at zero and the
	 * finish type at NORMAL.
	 */
	public SubtestResults(String n, double mx, String gs, String desc) {
		totalIncorrect = 0;
		totalCorrect =0 ;
		numCorrect = new TreeMap<>();
		numIncorrect = new TreeMap<>();
		lineNums = new TreeSet<>();
		
		name = n;
		maxPts = mx;
		currPts = 0;
		finishType = FinishType.NORMAL;
		gradingScheme = GradingScheme.parse(gs);
		description = desc;

	}
	
	/**
	 * The count maps and line set are copied into new collections, so later asserts on either
	 * object stay separate; the grading scheme object is shared.
	 */
	public SubtestResults(SubtestResults copy)
	{
		name = copy.name;
		maxPts = copy.maxPts;
		currPts = copy.currPts;
		numCorrect = new TreeMap<>(copy.numCorrect);
		numIncorrect = new TreeMap<>(copy.numIncorrect);
		lineNums = new TreeSet<>(copy.lineNums);
		totalCorrect = copy.totalCorrect;
		totalIncorrect = copy.totalIncorrect;
		finishType = copy.finishType;
		gradingScheme = copy.gradingScheme;
		description = copy.description;
		 
	}
	
	/**
	 * Builds through the string constructor, then replaces the parsed scheme with the given one.
	 */
	public SubtestResults(String n, double mx, GradingScheme gs, String desc) {
		this(n, mx, "[0.0-1.0]=%",  desc);
		gradingScheme = gs;
	}
	public SubtestResults(String n, double mx, String desc) {
		this(n, mx, GradingScheme.allOrNothing(), desc);
		
	}
	
	public String toString(String str, int level)
	{
		String pts = Util.formatRecord(currPts, maxPts);
		String testName = name;
		// A subtest reads as correct only if it finished normally and no assert failed.
		boolean correct = ((finishType == FinishType.NORMAL) && (totalIncorrect == 0));
		String corr = correct ? "yes" : "no";
		String asserts = Util.formatRecord(totalCorrect, totalCorrect+totalIncorrect);
		String finish = finishType.toString().toLowerCase();
		String scoring = "";
		String result = Util.formatSubStat(pts, testName, corr, asserts, finish, scoring);
		// lineNums, numCorrect and numIncorrect hold the same keys, so each get finds a value;
		// rows come out in ascending line order.
		for(Integer lineNum : lineNums)
		{
			int ncorr = numCorrect.get(lineNum);
			int incorr = numIncorrect.get(lineNum);
			int total = ncorr+incorr;
			asserts = Util.formatRecord(ncorr, total);
			String thisLine = Util.formatSubStat("", lineNum.toString(), "", asserts, "", "");
			result += level == 3 ? thisLine : "";
		}
		return result;
	}
	
	
	public void reset()
	{
		totalIncorrect = 0;
		totalCorrect =0 ;
		currPts = 0;
		finishType = FinishType.NORMAL;
		numCorrect = new TreeMap<>();
		numIncorrect = new TreeMap<>();
		lineNums = new TreeSet<>();
	}
	
	public void display(PrintStream out, int level)
	{
	
		out.println(toString("", level));
	}
	/**
	 * The first assert on a line seeds both counters at zero, keeping the three collections keyed
	 * alike.
	 */
	public void addAssert(int lineNumber, boolean corr)
	{
		if(!(lineNums.contains(lineNumber))) {
			lineNums.add(lineNumber);
			numCorrect.put(lineNumber, 0);
			numIncorrect.put(lineNumber,0);
			
		}
		if(corr){
			numCorrect.put(lineNumber, numCorrect.get(lineNumber)+1);
			totalCorrect++; 
		} else {
			numIncorrect.put(lineNumber, numIncorrect.get(lineNumber)+1);
			totalIncorrect++; 
		}
	}
	public void update()
	{
		int total = totalCorrect+totalIncorrect;
		// For example, 3 correct and 1 incorrect give 0.75; with maxPts 10 and a multiplier of
		// 0.75, currPts becomes 7.5.
		double percCorr = (double)totalCorrect/total;
		double mult = gradingScheme.getMultiplier(percCorr);
		// A timeout or abnormal finish leaves currPts as it was, which is zero after reset.
		if(finishType == FinishType.NORMAL){
			currPts = mult*maxPts;
		}
	}
	

}
