/* Stand-in for the platform's BWMeta model (model.bwmeta.y): an identifier in a scheme. */
package pl.edu.sybeto.model.bwmeta.y;

/**
 * An identifier value in a scheme, e.g. ("bwmeta1.id-class.DOI", "10.1000/1").
 */
public class YId {

	private String scheme;
	private String value;

	public YId(String scheme, String value) {
		this.scheme = scheme;
		this.value = value;
	}

	public String getScheme() {
		return scheme;
	}

	public String getValue() {
		return value;
	}
}
