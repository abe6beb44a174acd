/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: a contributor (role, names, affiliation refs, attributes). */
package pl.edu.sybeto.yadda.bwmeta.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A contributor of an element: role, names, ids of its affiliations and attributes.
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

	public List<String> getAffiliationRefs() {
		return affiliationRefs;
	}

	public List<YAttribute> getAttributes() {
		return attributes;
	}
}
