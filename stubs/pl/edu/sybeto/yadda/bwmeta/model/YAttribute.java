/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: a key/value attribute. */
package pl.edu.sybeto.yadda.bwmeta.model;

/**
 * A key/value pair.
 */
public class YAttribute {

	private String key;
	private String value;

	public YAttribute(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
