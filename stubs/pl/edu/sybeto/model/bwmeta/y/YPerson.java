/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a person record (id, names, attributes). */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A person record: its id, names and attributes.
 */
public class YPerson {

	private String id;
	private final List<YName> names = new ArrayList<YName>();
	private final List<YAttribute> attributes = new ArrayList<YAttribute>();

	public YPerson(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List<YName> getNames() {
		return names;
	}

	public List<YAttribute> getAttributes() {
		return attributes;
	}

	public YPerson addName(YName name) {
		names.add(name);
		return this;
	}

	public YPerson addAttribute(YAttribute attribute) {
		attributes.add(attribute);
		return this;
	}
}
