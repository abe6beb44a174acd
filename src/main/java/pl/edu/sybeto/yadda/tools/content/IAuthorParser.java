package pl.edu.sybeto.yadda.tools.content;

import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;

/** Interface for parsers of author names */
public interface IAuthorParser {

	/**
	 * @param text author name as written, e.g. "John Paul Smith"
	 * @return author with the text, forenames and surname set, or null when the text holds no name
	 */
	public DocAuthor parse(String text);

	/**
	 * @return normalized form of the author used for matching: "Surname, INITIALS", e.g.
	 *         "Smith, JP"
	 */
	public String normalize(DocAuthor author);

}
