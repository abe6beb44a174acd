/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a typed list of tags (e.g. keywords) in a language. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A typed list of tags (e.g. "keyword") in one language.
 */
public class YTagList {

	private String type;
	private String language;
	private final List<String> values = new ArrayList<String>();

	public YTagList(String type, String language) {
		this.type = type;
		this.language = language;
	}

	public String getType() {
		return type;
	}

	public String getLanguage() {
		return language;
	}

	public List<String> getValues() {
		return values;
	}

	public YTagList addValue(String value) {
		values.add(value);
		return this;
	}
}
