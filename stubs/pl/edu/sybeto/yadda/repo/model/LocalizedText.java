/* Stand-in for the platform's repository name/description text: a text in a language. */
package pl.edu.sybeto.yadda.repo.model;

public class LocalizedText {

	private final String language;

	private final String text;

	public LocalizedText(String language, String text) {
		this.language = language;
		this.text = text;
	}

	public String getLanguage() {
		return language;
	}

	public String getText() {
		return text;
	}
}
