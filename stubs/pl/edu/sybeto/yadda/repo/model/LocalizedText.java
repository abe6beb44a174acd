/* Stand-in for the platform's repository localized text (an element's name or description): holds the text. */
package pl.edu.sybeto.yadda.repo.model;

public class LocalizedText {

	private final String text;

	public LocalizedText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
