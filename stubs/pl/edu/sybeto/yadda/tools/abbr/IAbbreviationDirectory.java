/* Stand-in for the platform's abbreviation directory: maps a journal title to its acronym. */
package pl.edu.sybeto.yadda.tools.abbr;

public interface IAbbreviationDirectory {

	/**
	 * @return acronym of the title
	 */
	String toAcronym(String title);
}
