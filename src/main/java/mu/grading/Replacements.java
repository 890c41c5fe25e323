/*
 * Builds every set of up to a given size from a class's declared methods whose ADTMethod
 * annotation has replaceable() true, and hands the sets out in turn. The constructor does all the
 * work: it filters the methods, lists the sets of each size from zero upward, and wraps that list
 * in an iterator. hasNext and next simply delegate to that iterator.
 */
package mu.grading;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

// next returns successive replacements
public class Replacements implements Iterator<HashSet<Method>> {

	public ArrayList<HashSet<Method>> replacements = new ArrayList<>();
	
	/**
	 * Created once in each constructor and never reset, so the sets can be walked only once per
	 * instance.
	 */
	public Iterator<HashSet<Method>> currentReplacementsIterator;
	public HashSet<Method> currentReplacements;

	
	public Replacements(Class<?> theClass, int maxReplacements)
	{
		Method[] methods = theClass.getDeclaredMethods();
		HashSet<Method> replaceable = new HashSet<>();
		for (Method m : methods) {
			ADTMethod annote = m.getAnnotation(ADTMethod.class);
			if (annote != null  && annote.replaceable() == true) {
				replaceable.add(m);
			}
		} 
		replacements = getReplacements(replaceable, maxReplacements);
		currentReplacementsIterator = replacements.iterator();
		
	}
	
	/**
	 * With no methods and a limit of zero, the list holds exactly one empty set, so the iterator
	 * yields that set once.
	 */
	public Replacements()
	{
		Method[] methods = new Method[0];
		HashSet<Method> replaceable = new HashSet<>();
		for (Method m : methods) {
			ADTMethod annote = m.getAnnotation(ADTMethod.class);
			if (annote != null  && annote.replaceable() == true) {
				replaceable.add(m);
			}
		} 
		replacements = getReplacements(replaceable, 0);
		currentReplacementsIterator = replacements.iterator();
		
	}

	@Override
	public boolean hasNext() {
		return currentReplacementsIterator.hasNext();
	}

	@Override
	public HashSet<Method> next() {
	
		return currentReplacementsIterator.next();
	}
	
	
	/**
	 * Each m is removed from methodsCopy after use, so later picks never see it and each subset
	 * appears once: {a,b,c} with num 2 gives {a,b},{a,c},{b,c}. A num above the set size gives an
	 * empty list.
	 */
	private ArrayList<HashSet<Method>> getReplacements(HashSet<Method> methods, int num, int max)
	{
		ArrayList<HashSet<Method>> result = new ArrayList<>();
		HashSet<Method> methodsCopy = new HashSet<>(methods);
		if(num == 0)
		{
			result.add(new HashSet<>());
			
		} else if(num <= methods.size())
		{
			for(Method m : methods)
			{
				
				methodsCopy.remove(m);
				ArrayList<HashSet<Method>> subResult = getReplacements(methodsCopy, num - 1, max);
				for(HashSet<Method> set : subResult)
				{
					set.add(m);
				}
				result.addAll(subResult);
				
			}

		}
		
		return result;
		
	}
	
	/**
	 * Concatenates sizes 0 through max, so three methods and max 2 give 1 + 3 + 3 = 7 sets,
	 * smallest first.
	 */
	private ArrayList<HashSet<Method>> getReplacements(HashSet<Method> methods, int max)
	{
		ArrayList<HashSet<Method>> result = new ArrayList<>();
		for(int i = 0; i <= max; i++)
		{
			result.addAll(getReplacements(methods, i, max));
		}
		return result;
	}

}
