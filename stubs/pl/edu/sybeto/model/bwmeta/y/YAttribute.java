/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a key/value attribute that may hold nested attributes. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A key/value pair; an attribute can carry further attributes (e.g. a parsed author with its
 * forenames and surname).
 */
public class YAttribute {

	private String key;
	private String value;
	private final List<YAttribute> attributes = new ArrayList<YAttribute>();

	public YAttribute() {
	}

	public YAttribute(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<YAttribute> getAttributes() {
		return attributes;
	}

	public YAttribute addAttribute(YAttribute attribute) {
		attributes.add(attribute);
		return this;
	}
}
