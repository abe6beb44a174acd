/* Stand-in for the platform's abbreviation directory: plain, the acronym is the upper-cased first letters of the title's significant words. */
package pl.edu.sybeto.yadda.tools.abbr;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AbbreviationDirectory implements IAbbreviationDirectory {

	private static final Set<String> STOP_WORDS = new HashSet<String>(Arrays.asList("a", "an", "and", "the", "of",
			"on", "in", "for", "to", "de", "der", "und", "i", "w"));

	/**
	 * "Journal of Applied Physics" and "J. Appl. Phys." both give "JAP".
	 */
	@Override
	public String toAcronym(String title) {
		if (title == null) {
			return null;
		}
		StringBuilder acronym = new StringBuilder();
		for (String word : title.split("[^\\p{L}\\p{N}]+")) {
			if (word.length() > 0 && !STOP_WORDS.contains(word.toLowerCase())) {
				acronym.append(Character.toUpperCase(word.charAt(0)));
			}
		}
		return acronym.toString();
	}
}
