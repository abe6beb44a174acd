/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a person record (id, names). */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * A person record: its id and names.
 */
public class YPerson {

	private String id;
	private final List<YName> names = new ArrayList<YName>();

	public YPerson(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List<YName> getNames() {
		return names;
	}

	public YPerson addName(YName name) {
		names.add(name);
		return this;
	}
}
