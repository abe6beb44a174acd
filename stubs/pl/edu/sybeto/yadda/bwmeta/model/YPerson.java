/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: a person record. */
package pl.edu.sybeto.yadda.bwmeta.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A person record: its id and names.
 */
public class YPerson implements YExportable {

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
}
