/* Stand-in for the platform's BWMeta model (model.bwmeta.y): an ancestor (journal, volume, book ...) of an element in one hierarchy. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * An ancestor of an element in a hierarchy: its level, its id (may be null) and its names.
 */
public class YAncestor {

	private String level;
	private String identity;
	private final List<YName> names = new ArrayList<YName>();

	public YAncestor(String level, String identity) {
		this.level = level;
		this.identity = identity;
	}

	public String getLevel() {
		return level;
	}

	public String getIdentity() {
		return identity;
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

	public YAncestor addName(YName name) {
		names.add(name);
		return this;
	}
}
