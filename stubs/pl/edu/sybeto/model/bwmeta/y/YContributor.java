/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a contributor of an element (role, names, affiliation refs, attributes). */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A contributor of an element: its role (e.g. "author"), its names ("forename", "surname",
 * "canonical"), the ids of its affiliations within the element and its attributes (e.g.
 * "contact-email").
 */
public class YContributor {

	private String role;
	private final List<YName> names = new ArrayList<YName>();
	private final List<String> affiliationRefs = new ArrayList<String>();
	private final List<YAttribute> attributes = new ArrayList<YAttribute>();

	public YContributor(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}

	public List<YName> getNames() {
		return names;
	}

	/**
	 * @return the first full ("canonical") name, null when there is none
	 */
	public YName getDefaultName() {
		return YName.firstCanonical(names);
	}

	public List<String> getAffiliationRefs() {
		return affiliationRefs;
	}

	public List<YAttribute> getAttributes() {
		return attributes;
	}

	public YContributor addName(YName name) {
		names.add(name);
		return this;
	}

	public YContributor addAffiliationRef(String ref) {
		affiliationRefs.add(ref);
		return this;
	}

	public YContributor addAttribute(YAttribute attribute) {
		attributes.add(attribute);
		return this;
	}
}
