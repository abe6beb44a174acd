/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a typed relation (e.g. reference-to) with an optional target and attributes. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A typed relation of an element, e.g. "reference-to" with the "reference-text" attribute and,
 * when the cited element is known, its id as target.
 */
public class YRelation {

	private String type;
	private YId target;
	private final List<YAttribute> attributes = new ArrayList<YAttribute>();

	public YRelation() {
	}

	public YRelation(String type, YId target) {
		this.type = type;
		this.target = target;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public YId getTarget() {
		return target;
	}

	public List<YAttribute> getAttributes() {
		return attributes;
	}

	/**
	 * @return the first attribute with this key, null when there is none
	 */
	public YAttribute getOneAttribute(String key) {
		for (YAttribute attribute : attributes) {
			if (key.equals(attribute.getKey())) {
				return attribute;
			}
		}
		return null;
	}

	public YRelation addAttribute(YAttribute attribute) {
		attributes.add(attribute);
		return this;
	}

	public YRelation addAttribute(String key, String value) {
		return addAttribute(new YAttribute(key, value));
	}
}
