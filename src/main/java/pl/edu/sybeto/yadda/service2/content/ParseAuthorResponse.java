package pl.edu.sybeto.yadda.service2.content;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;

/** Author parsed from a text, null when the text holds none */
public class ParseAuthorResponse extends GenericResponse {

	private final DocAuthor author;

	public ParseAuthorResponse(DocAuthor author) {
		this.author = author;
	}

	public DocAuthor getAuthor() {
		return author;
	}

}
