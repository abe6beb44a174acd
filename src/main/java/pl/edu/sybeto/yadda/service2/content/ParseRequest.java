package pl.edu.sybeto.yadda.service2.content;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/** Request to parse one text: an author name or a bibliographic reference */
public class ParseRequest extends GenericRequest {

	private final String text;

	public ParseRequest(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

}
