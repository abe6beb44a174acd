/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a institution record (id, names). */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A institution record: its id and names.
 */
public class YInstitution {

	private String id;
	private final List<YName> names = new ArrayList<YName>();

	public YInstitution(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List<YName> getNames() {
		return names;
	}

	public YInstitution addName(YName name) {
		names.add(name);
		return this;
	}
}
