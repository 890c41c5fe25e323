package mu.testing;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An ugly little class for handling parsing hackery by
 * using regular expressions to match beginnings of the input.
 */
public class CharStream {


	/**
	 * Returned by the reading methods when no character is left; callers compare against it
	 * instead of catching exceptions.
	 */
	public static char ERR = (char)0xffff;
	public StringBuffer chars;

	/** Current character position */
	public int pos;

	/** Old character position for saving purposes */
	private int oldPos;

	public CharStream(String s) {
		this.chars = new StringBuffer(s);
		this.pos = 0; 
	}

	/**
	 * Copies the buffer and position. The saved position is not copied and starts at 0.
	 */
	public CharStream(CharStream cs) {
		this.chars = new StringBuffer(cs.chars);
		this.pos = cs.pos;
	}

	/** 
	 * Looks at what the next character is without advancing the cursor.
	 * @return the next character.
	 */
	public char peek() {
		// Unlike next(), this does no bounds check and throws at the end of the input.
		return chars.charAt(this.pos);
	}

	/**
	 * Same thing as peek, but does not look at whitespaces.
	 * @return the next non-whitespace character.
	 */
	public char peekSkipWS() {
		int p;
		// Scans with a local index, so pos is unchanged. If only whitespace remains, ERR is
		// returned.
		for (p = this.pos; p < this.chars.length()
				&& Character.isWhitespace(this.chars.charAt(p)); p += 1) {}

		return p < this.chars.length() ? this.chars.charAt(p)
				: ERR;
	}

	/**
	 * Resets the stream position to the beginning (position 0).
	 */
	public void reset() {
		this.pos = 0;
	}

	/**
	 * Gets the next character, advances the pos cursor.
	 * @return the next character or ERR if it fails.
	 */
	public char next() {
		return this.hasNext() ? this.chars.charAt(this.pos++) : ERR;
	}

	/**
	 * Gets the next non-whitespace character and advances
	 * the pos cursor.
	 * @return the next character that is not whitespace or
	 * ERR if it fails.
	 */
	public char nextSkipWS() {
		char ch;
		do {
			// Checked before each read, so trailing whitespace ends in ERR with pos at the end.
			if (!this.hasNext()) {
				return ERR;
			}
			ch = this.next();
		} while (Character.isWhitespace(ch));
		return ch;
	}

	/**
	 * Returns true if there is a next character to check.
	 * @return true if there is another position to check
	 * in the string, else false.
	 */
	public boolean hasNext() {
		if (this.pos < this.chars.length()) {
			return true;
		}
		return false;
	}

	/**
	 * Puts back the last character (walks current position one back)
	 * Does nothing at position 0
	 */
	public void putback() {
		// Keeps pos from ever going below 0.
		if (this.pos > 0) {
			this.pos--;
		}
	}

	/**
	 * Walks the stream position forward to the next non whitespace char.
	 */
	public void skipWS() {
		while (this.hasNext()
				&& Character.isWhitespace(this.chars.charAt(this.pos))) {
			this.next();
		}
	}

	/**
	 * Skips leading whitespace, then attempts to match the beginning of the
	 * char stream and returns the match.
	 * 
	 * Notice that if there is a match, the position is moved just past the match
	 * 
	 * @param regex the regex to match
	 * @return the matched text, or null if there is no match.
	 */
	public String matchBeginning(String regex) {
		// The whitespace skip moves pos even when nothing matches.
		this.skipWS();


		// Matching the remainder with "^" means find() only succeeds at pos. For "  ab1" and
		// "[a-z]+", pos moves from 0 to 2, then "ab" matches and pos becomes 4.
		Pattern patt = Pattern.compile("^" + regex);
		Matcher matcher = patt.matcher(this.chars.substring(this.pos));


		if (matcher.find()) {
			// An empty match returns "" rather than null and leaves pos after the skipped
			// whitespace.
			this.pos += matcher.group().length();
			return matcher.group();
		}

		return null;
	}

	/**
	 * This is just like matchBeginning except without the position moving
	 * beyond the last match, effectively a look ahead.
	 * @param regex a string regex to check for a match
	 * @return true if it matched, else false.
	 */
	public boolean peekBeginning(String regex) {
		// Restoring pos also undoes the whitespace skip, so a peek leaves the stream exactly as it
		// was.
		int savedPos = this.pos;
		String match = this.matchBeginning(regex);
		this.pos = savedPos;
		if (match != null) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if there is a match for a list of regexs.
	 * @param regexs the list of the regexes to check, should be regex strings
	 * @return the matched string (or null if no match)
	 */
	public String matchBeginning(String[] regexs) {
		// The first pattern that matches wins, so order the list from most to least specific. A
		// failed try only moves pos past whitespace, which the next try would skip anyway.
		for (String regex: regexs) {
			String word = this.matchBeginning(regex);
			if (word != null) {
				return word;
			}
		}
		return null;
	}


	/**
	 * Saves the old position of the CharStream
	 */
	private void save() {
		this.oldPos = this.pos;
	}

	/**
	 * Restores the old position of the CharStream
	 */
	private void restore() {
		this.pos = this.oldPos;
	}

	/**
	 * Tries each regex in the list in order and returns the first match,
	 * walking the position just past it. After a failed attempt the
	 * position is restored before the next regex is tried.
	 * @param regexs the list of regex to check
	 * @return the first successful regex match or null if no match
	 */
	public String matchBeginning(ArrayList<String> regexs) {
		// save and restore use a single field, so a failed try undoes its whitespace skip. After
		// every try fails, pos is back where it started.
		for (String regex: regexs) {
			// save the position before trying this regex
			this.save();
			String result =  this.matchBeginning(regex);

			// found a match, return that
			if (result != null) {
				return result;
			}
			// if fail, reset the position
			this.restore();
		}

		return null;
	}

	/**
	 * Steps back only by the match length, not over the whitespace skipped before it. It expects
	 * the last value returned by a match.
	 */
	public void unmatch(String match) {
		this.pos -= match.length();
	}

	/**
	 * The caret sits under pos. When pos is at the end, the caret goes one column past the last
	 * character; "abc" with pos 3 gives "abc\n   ^\n".
	 */
	public String toString(int start) {
		String tape = "";
		String tapePos = "";
		for (int i = start; i < this.chars.length(); i++) {
			tape += this.chars.charAt(i);
			if (i == this.pos) {
				tapePos += "^";
			} else {
				tapePos += " ";
			}
		}

		if (!this.hasNext()) {
			tapePos += "^";
		}

		return tape + "\n" + tapePos + "\n";
	}

	@Override
	public String toString() {
		return this.toString(0);
	}
}
