/* Stand-in for the platform's BWMeta model (model.bwmeta.y): an element's place in one hierarchy (ancestors and current level). */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * The place of an element in one hierarchy (e.g. "bwmeta1.hierarchy-class.hierarchy_Journal"):
 * its ancestors, outermost first, and its current level.
 */
public class YStructure {

	private String hierarchy;
	private YCurrent current;
	private final List<YAncestor> ancestors = new ArrayList<YAncestor>();

	public YStructure(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public YCurrent getCurrent() {
		return current;
	}

	public void setCurrent(YCurrent current) {
		this.current = current;
	}

	public List<YAncestor> getAncestors() {
		return ancestors;
	}

	public YStructure addAncestor(YAncestor ancestor) {
		ancestors.add(ancestor);
		return this;
	}
}
