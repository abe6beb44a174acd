package pl.edu.sybeto.yadda.tools.content;

import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/** Interface for parsers of bibliographic references */
public interface IReferenceParser {

	/**
	 * @param text one reference as written
	 * @return the reference with its text and the metadata parsed from it, or null when it cannot
	 *         be parsed
	 */
	public DocReference parse(String text);

}
