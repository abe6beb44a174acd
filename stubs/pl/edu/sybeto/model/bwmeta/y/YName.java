/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a name or description text with its language and type. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.List;

/**
 * A name (or a description) in a language. Contributor names use the types "forename", "surname"
 * and "canonical" (the full name); element names are "canonical" unless the source says otherwise.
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

	/**
	 * @return the first "canonical" name of the list, null when there is none
	 */
	static YName firstCanonical(List<YName> names) {
		for (YName name : names) {
			if ("canonical".equals(name.getType())) {
				return name;
			}
		}
		return null;
	}
}
