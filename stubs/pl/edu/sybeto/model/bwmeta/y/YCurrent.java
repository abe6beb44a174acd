/* Stand-in for the platform's BWMeta model (model.bwmeta.y): the element's own level in a hierarchy and its position there. */
package pl.edu.sybeto.model.bwmeta.y;

/**
 * The element's own level in a hierarchy and its position there (for an article: its pages,
 * e.g. "12-34").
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
