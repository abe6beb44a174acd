/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a institution record (id, names, attributes). */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A institution record: its id, names and attributes.
 */
public class YInstitution {

	private String id;
	private final List<YName> names = new ArrayList<YName>();
	private final List<YAttribute> attributes = new ArrayList<YAttribute>();

	public YInstitution(String id) {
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

	public YInstitution addName(YName name) {
		names.add(name);
		return this;
	}

	public YInstitution addAttribute(YAttribute attribute) {
		attributes.add(attribute);
		return this;
	}
}
