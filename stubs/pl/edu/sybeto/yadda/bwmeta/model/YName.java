/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: a typed name in a language. */
package pl.edu.sybeto.yadda.bwmeta.model;

/**
 * A name in a language; contributor names are typed "forename", "surname" or "canonical".
 */
public class YName {

	private String language;
	private String text;
	private String type;

	public YName(String language, String text, String type) {
		this.language = language;
		this.text = text;
		this.type = type;
	}

	public String getLanguage() {
		return language;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}
}
