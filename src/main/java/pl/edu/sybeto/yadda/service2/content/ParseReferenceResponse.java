package pl.edu.sybeto.yadda.service2.content;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/** Bibliographic reference parsed from a text, null when it cannot be parsed */
public class ParseReferenceResponse extends GenericResponse {

	private final DocReference reference;

	public ParseReferenceResponse(DocReference reference) {
		this.reference = reference;
	}

	public DocReference getReference() {
		return reference;
	}

}
