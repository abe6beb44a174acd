/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: a typed list of tags (key words). */
package pl.edu.sybeto.yadda.bwmeta.model;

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
}
