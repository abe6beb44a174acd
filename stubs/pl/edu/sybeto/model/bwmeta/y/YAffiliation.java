/* Stand-in for the platform's BWMeta model (model.bwmeta.y): an affiliation of an element, referred to by its id. */
package pl.edu.sybeto.model.bwmeta.y;

/**
 * An affiliation given in an element; contributors refer to it by its id.
 */
public class YAffiliation {

	private String id;
	private String simpleText;

	public YAffiliation(String id, String simpleText) {
		this.id = id;
		this.simpleText = simpleText;
	}

	public String getId() {
		return id;
	}

	public String getSimpleText() {
		return simpleText;
	}
}
