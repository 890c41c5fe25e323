/*
 * Turns the fraction of tests passed into a score multiplier. A scheme is a sorted map from
 * intervals of that fraction to either a fixed multiplier or "%", meaning the fraction itself.
 * Schemes are parsed from text such as "[0.0-0.6)=0.0,[0.6-1.0]=%". getMultiplier uses the first
 * interval in ascending order that holds the fraction, and computePoints scales the maximum points
 * by it.
 */
package mu.grading.results;

import java.util.Iterator;
import java.util.TreeMap;

public class GradingScheme {

	public static class Interval implements Comparable<Interval> {
		public double lo;
		public double hi;
		public boolean closedLo;
		public boolean closedHi;
		
		public Interval(double L, double H, boolean closedL, boolean closedH)
		{
			lo = L;
			hi = H;
			closedLo = closedL;
			closedHi = closedH;
		}
		
		public boolean inInterval(double v)
		{
			boolean aboveLo;
			if(closedLo) aboveLo = v >= lo;
			else aboveLo = v > lo;
			
			boolean belowHi;
			if(closedHi) belowHi = v <= hi;
			else belowHi = v < hi;
			
			return aboveLo && belowHi;
		}
		
		/**
		 * Expects a bracket at each end with the bounds split on "-". A single number such as
		 * "[1.0]" becomes the closed point 1.0 to 1.0, whatever the brackets.
		 */
		public static Interval parseInterval(String str)
		{
			int len = str.length();
			boolean closedLo = (str.charAt(0) == '[');
			boolean closedHi = (str.charAt(len - 1) == ']');
			str = str.substring(1, len - 1);
			String[] toks = str.split("-");
			double hi, lo;
			if(toks.length == 1)
			{
				lo = hi = Double.parseDouble(toks[0]);
				closedHi = true;
				closedLo = true;
				
			} else {
				lo = Double.parseDouble(toks[0]);
				hi = Double.parseDouble(toks[1]);
			}
			
			return new Interval(lo, hi, closedLo, closedHi);
				
		}
		
		/**
		 * Orders by lo, then closed before open at equal lo, then by hi; closedHi is ignored, so
		 * intervals differing only in it compare equal.
		 */
		@Override
		public int compareTo(Interval other) {
			double delta = lo-other.lo;
			if(delta < 0) return -1;
			if(delta > 0) return 1;
			if(closedLo != other.closedLo) return closedLo ? -1 : 1;
			return Double.compare(hi, other.hi);
		}
		
		@Override
		public String toString()
		{
			char loChar = (closedLo ? '[' : '(');
			char hiChar = (closedHi ? ']' : ')');
			return String.format("%c%.1f-%.1f%c", loChar, lo, hi, hiChar);
		}
	}
	
	
	
	public static enum GradingSchemeType { ALL_OR_NONE, PERCENTAGE, CUSTOM};
	
	public TreeMap<Interval, String> intervals;
	
	public GradingScheme()
	{
		this("[0.0-1.0)=0.0,[1.0-1.0]=1.0");
	}
	/**
	 * Entries are comma-separated "interval=value" pairs; each value stays text until
	 * getMultiplier reads it.
	 */
	private GradingScheme(String scheme)
	{
		String[] intervalTokens = scheme.split(",");
		intervals = new TreeMap<>();
		
		for(String str : intervalTokens)
		{
			String[] toks = str.split("=");
			intervals.put(Interval.parseInterval(toks[0]), toks[1]);
		}
		
	}
	
	public static GradingScheme parse(String str)
	{
		if(str.equals("allornothing")) return allOrNothing();
		else if(str.equals("code")) return code();
		else if(str.equals("percentage")) return percentage();
		else return custom(str);
	}
	
	public static GradingScheme allOrNothing()
	{
		return new GradingScheme();
	}
	
	public static GradingScheme percentage()
	{
		return new GradingScheme("[0.0-1.0]=%");
	}
	
	/**
	 * %f writes six decimals, so min 0.6 gives [0.0-0.600000)=0.0,[0.600000-1.0]=%.
	 */
	public static GradingScheme needMin(double min)
	{
		String str = String.format("[0.0-%f)=0.0,[%f-1.0]=%s", min, min, "%");
		return new GradingScheme(str);
	}
	
	/**
	 * For example, 0.55 gives 0.0, 0.7 gives 0.7 itself, 0.85 gives 0.8 and 1.0 gives 1.0.
	 */
	public static GradingScheme code()
	{
		String str = "[0.0-0.6)=0.0,[0.6-0.8)=%,[0.8-1.0)=0.8,[1.0-1.0]=1.0";
		return new GradingScheme(str);
	}
	
	public static GradingScheme custom(String str)
	{
		return new GradingScheme(str);
	}
	
	/**
	 * Returns 0 when no interval holds perc, including NaN.
	 */
	public double getMultiplier(double perc)
	{
		Iterator<Interval> iterator = intervals.keySet().iterator();
		while(iterator.hasNext())
		{
			Interval i = iterator.next();
			if(i.inInterval(perc))
			{
				String p = intervals.get(i);
				if(p.equals("%"))
				{
					return perc;
				} else {
					return Double.parseDouble(p);
				}
			}
		}
		return 0;
	}
	
	/**
	 * With the code scheme, 7 correct and 3 incorrect gives 0.7, or 7.0 of 10 points. Zero tests
	 * gives 0.0/0, which is NaN, so the result is 0.
	 */
	public double computePoints(int correct, int incorrect, double maxPoints)
	{
		
		int total = (correct+incorrect);
		double mult = getMultiplier((double)correct/total);
		return mult*maxPoints;
		
		
	}
	
	@Override
	public String toString()
	{
		String result = "";
		for(Interval i : intervals.keySet())
		{
			result += i.toString() + "=" + intervals.get(i) + " ";
		}
		return result;
	}
	
	public static void main(String[] args)
	{
		GradingScheme i = GradingScheme.allOrNothing();
		GradingScheme j = GradingScheme.needMin(0.6);
		GradingScheme k = GradingScheme.percentage();
		GradingScheme l = GradingScheme.custom("[0.0-0.5]=%,(0.5-0.7]=0.7,(0.7-0.95)=0.95,[0.95-1.0]=%");
		
		System.out.println(i);
		System.out.println(j);
		System.out.println(k);
		System.out.println(l);
		
		// Repeated addition of 0.1 leaves rounding error in d, so values near a bound may fall on
		// either side of it.
		for(double d = 0; d<=1; d+=0.1)
		{
			System.out.println(d + " "+ i.getMultiplier(d) + " " + j.getMultiplier(d) + " " + k.getMultiplier(d) + " " + l.getMultiplier(d));
		}
		
	}
	
}
