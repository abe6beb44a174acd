/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: an element's place in one hierarchy. */
package pl.edu.sybeto.yadda.bwmeta.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The place of an element in one hierarchy: ancestors, outermost first, and the current level.
 */
public class YStructure {

	private String hierarchy;
	private YCurrent current;
	private final List<YAncestor> ancestors = new ArrayList<YAncestor>();

	public YStructure(String hierarchy, YCurrent current) {
		this.hierarchy = hierarchy;
		this.current = current;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public YCurrent getCurrent() {
		return current;
	}

	public List<YAncestor> getAncestors() {
		return ancestors;
	}

	public YStructure addAncestor(YAncestor ancestor) {
		ancestors.add(ancestor);
		return this;
	}
}
