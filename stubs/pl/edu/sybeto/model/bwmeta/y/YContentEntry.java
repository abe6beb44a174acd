/* Stand-in for the platform's BWMeta model (model.bwmeta.y): an entry (file or directory) of an element's content tree. */
package pl.edu.sybeto.model.bwmeta.y;

/**
 * An entry of an element's content tree; E is the concrete entry class.
 */
public abstract class YContentEntry<E extends YContentEntry<E>> {

	private String type;

	protected YContentEntry(String type) {
		this.type = type;
	}

	/**
	 * @return the content type, e.g. "plain-text" or "full-text"
	 */
	public String getType() {
		return type;
	}

	public abstract boolean isFile();

	public boolean isDirectory() {
		return !isFile();
	}
}
