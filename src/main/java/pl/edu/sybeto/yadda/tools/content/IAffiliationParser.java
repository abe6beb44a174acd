package pl.edu.sybeto.yadda.tools.content;

import pl.edu.sybeto.yadda.tools.metadata.model.DocAffiliation;

/** Interface for parsers of author affiliations */
public interface IAffiliationParser {

	/**
	 * @param text affiliation as written
	 * @return the affiliation, or null when the text holds none
	 */
	public DocAffiliation parse(String text);

}
