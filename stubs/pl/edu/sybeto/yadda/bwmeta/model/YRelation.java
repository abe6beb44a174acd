/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: a typed relation (e.g. reference-to) with its attributes. */
package pl.edu.sybeto.yadda.bwmeta.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A typed relation of an element, e.g. "reference-to" with its "reference-text" attribute.
 */
public class YRelation {

	private String type;
	private final List<YAttribute> attributes = new ArrayList<YAttribute>();

	public YRelation(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public List<YAttribute> getAttributes() {
		return attributes;
	}
}
