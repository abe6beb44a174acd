/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: an affiliation of an element, referred to by its id. */
package pl.edu.sybeto.yadda.bwmeta.model;

/**
 * An affiliation given in an element; contributors refer to it by its id.
 */
public class YAffiliation {

	private String id;
	private String text;

	public YAffiliation(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
