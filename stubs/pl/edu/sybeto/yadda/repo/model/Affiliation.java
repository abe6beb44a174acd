/* Stand-in for the platform's repository affiliation: a set of attributes (e.g. "affiliation.text"). */
package pl.edu.sybeto.yadda.repo.model;

import java.util.ArrayList;
import java.util.List;

public class Affiliation {

	private final List<Attribute> attributes = new ArrayList<Attribute>();

	public Affiliation addAttribute(Attribute attribute) {
		attributes.add(attribute);
		return this;
	}

	/**
	 * @return the first attribute with this key, null when there is none
	 */
	public Attribute getAttribute(String key) {
		for (Attribute attribute : attributes) {
			if (key.equals(attribute.getKey())) {
				return attribute;
			}
		}
		return null;
	}
}
