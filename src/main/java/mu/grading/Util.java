/*
 * String helpers for a text report. They pad values to fixed column widths and write scores as
 * "amount/total". formatMainStat and formatSubStat join these pieces into aligned table rows.
 */
package mu.grading;

public class Util {

	/**
	 * A zero or negative len gives an empty string.
	 */
	public static String rep(char ch, int len) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < len; i++) {
			buf.append(ch);
		}
		return buf.toString();
	}

	public static String formatRecord(int wins, int total) {
		String str = String.format("%d/%d", wins, total);
		return str;
	}

	/**
	 * Shows one decimal place, so 7.5 of 10 becomes 7.5/10.0.
	 */
	public static String formatRecord(double amt, double total) {
		String str = String.format("%.1f/%.1f", amt, total);
		return str;
	}

	/**
	 * Null counts as empty, and the pad never goes negative, so a string longer than fieldLen
	 * comes back whole rather than cut.
	 */
	public static String formatRightJustify(String str, int fieldLen) {
		if (str == null)
			str = "";
		int padLen = fieldLen - str.length();
		padLen = padLen < 0 ? 0 : padLen;
		String padding = rep(' ', padLen);
		String result = padding+str;
		return result;
	}
	
	public static String formatLeftJustify(String str, int fieldLen) {
		if (str == null)
			str = "";
		int padLen = fieldLen - str.length();
		padLen = padLen < 0 ? 0 : padLen;

		String padding = rep(' ', padLen);
		String result = str + padding;
		return result;
	}
	
	/**
	 * An odd pad puts the extra space on the right: "ab" in a field of 7 pads 5, split as 2 left
	 * and 3 right.
	 */
	public static String formatCenterJustify(String str, int fieldLen) {
		if (str == null)
			str = "";
		int padLen = fieldLen - str.length();
		padLen = padLen < 0 ? 0 : padLen;

		int padLeft = padLen/2;
		padLen = padLen - padLeft;
		int padRight = padLen;

		String paddingLeft = rep(' ', padLeft);
		String paddingRight = rep(' ', padRight);
		String result = paddingLeft+str+paddingRight;
		return result;
	}
	
	


	/**
	 * Each of these six methods builds the same text as formatRecord, then pads it with the
	 * matching justify method.
	 */
	public static String formatRecordRightJustify(int wins, int total, int fieldLen)
	{
		String str = String.format("%d/%d", wins, total);
		return formatRightJustify(str, fieldLen);
	}
	public static String formatRecordRightJustify(double amt, double total, int fieldLen)
	{
		String str = String.format("%.1f/%.1f", amt, total);
		return formatRightJustify(str, fieldLen);
	}
	public static String formatRecordLeftJustify(int wins, int total, int fieldLen)
	{
		String str = String.format("%d/%d", wins, total);
		return formatLeftJustify(str, fieldLen);
	}
	public static String formatRecordLeftJustify(double amt, double total, int fieldLen)
	{
		String str = String.format("%.1f/%.1f", amt, total);
		return formatLeftJustify(str, fieldLen);
	}
	public static String formatRecordCenterJustify(int wins, int total, int fieldLen)
	{
		String str = String.format("%d/%d", wins, total);
		return formatCenterJustify(str, fieldLen);
	}
	public static String formatRecordCenterJustify(double amt, double total, int fieldLen)
	{
		String str = String.format("%.1f/%.1f", amt, total);
		return formatCenterJustify(str, fieldLen);
	}

	/**
	 * pts and categoryName are first padded to exactly their column widths, so %13s and %17s add
	 * nothing. Those two columns therefore read left-aligned while the rest are right-aligned.
	 */
	public static String formatMainStat(String pts, String categoryName, String subtest, String corr, String asserts,
			String finish, String scoring) {
		pts = formatLeftJustify(pts, 13);
		categoryName = formatLeftJustify(categoryName, 17);
		return String.format("%13s %17s %24s %5s %12s %8s  %s%n", pts, categoryName, subtest, corr, asserts, finish,
				scoring);
	}

	/**
	 * The 42-wide test column equals formatMainStat's 17-wide category, one space and 24-wide
	 * subtest, so sub rows line up under main rows.
	 */
	public static String formatSubStat(String pts, String test, String corr, String asserts, String finish,
			String scoring) {
		return String.format("%13s %42s %5s %12s %8s  %s%n", pts, test, corr, asserts, finish, scoring);
	}
}
