package pl.edu.sybeto.yadda.tools.content;

import java.io.IOException;

import pl.edu.sybeto.yadda.tools.content.model.boxed.BxDocument;

/** Interface for extractors of text boxes from document content files */
public interface IBoxExtractor {

	/**
	 * @return the boxes of the document, or null when the files hold none
	 * @throws IOException when a file cannot be read
	 */
	public BxDocument extractBoxes(ContentFiles files) throws IOException;

}
