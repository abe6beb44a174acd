/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: an ancestor of an element in one hierarchy. */
package pl.edu.sybeto.yadda.bwmeta.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An ancestor of an element: its level and names.
 */
public class YAncestor {

	private String level;
	private final List<YName> names = new ArrayList<YName>();

	public YAncestor(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public List<YName> getNames() {
		return names;
	}

	/**
	 * @return the first name, null when there is none
	 */
	public YName getOneName() {
		return names.isEmpty() ? null : names.get(0);
	}
}
