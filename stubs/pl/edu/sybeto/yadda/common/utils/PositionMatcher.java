/* Stand-in for the platform's position utility: splits a page position such as "12-34" into its two ends. */
package pl.edu.sybeto.yadda.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PositionMatcher {

	private static final Pattern POSITION = Pattern.compile("\\s*(\\w+)\\s*(?:[-\u2013]+\\s*(\\w+)\\s*)?");

	/**
	 * "12-34" gives {"12", "34"}, "12" gives {"12", null}; null when the text is no position.
	 */
	public static String[] parse(String position) {
		if (position == null) {
			return null;
		}
		Matcher matcher = POSITION.matcher(position);
		if (!matcher.matches()) {
			return null;
		}
		return new String[] { matcher.group(1), matcher.group(2) };
	}
}
