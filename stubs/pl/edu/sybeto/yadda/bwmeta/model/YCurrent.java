/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: the element's own level in a hierarchy and its position. */
package pl.edu.sybeto.yadda.bwmeta.model;

/**
 * The element's own level in a hierarchy and its position there (pages for an article).
 */
public class YCurrent {

	private String level;
	private String position;

	public YCurrent(String level, String position) {
		this.level = level;
		this.position = position;
	}

	public String getLevel() {
		return level;
	}

	public String getPosition() {
		return position;
	}
}
