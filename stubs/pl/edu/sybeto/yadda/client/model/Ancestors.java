/* Stand-in for the platform's ancestors record: per hierarchy, an element's levels from its own up to the top. */
package pl.edu.sybeto.yadda.client.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Ancestors {

	private final Map<String, List<Ancestor>> hierarchies = new LinkedHashMap<String, List<Ancestor>>();

	/**
	 * Appends an ancestor to the hierarchy's list; the element's own level comes first.
	 */
	public void addAncestor(String hierarchy, Ancestor ancestor) {
		List<Ancestor> list = hierarchies.get(hierarchy);
		if (list == null) {
			list = new ArrayList<Ancestor>();
			hierarchies.put(hierarchy, list);
		}
		list.add(ancestor);
	}

	/**
	 * @return the ancestors in the hierarchy, null when the element is not in it
	 */
	public List<Ancestor> getAncestorsOfHierarchy(String hierarchy) {
		return hierarchies.get(hierarchy);
	}

	public Map<String, List<Ancestor>> getHierarchies() {
		return hierarchies;
	}
}
