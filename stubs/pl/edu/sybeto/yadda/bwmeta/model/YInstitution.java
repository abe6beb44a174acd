/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: a institution record. */
package pl.edu.sybeto.yadda.bwmeta.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A institution record: its id and names.
 */
public class YInstitution implements YExportable {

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
}
