/* Stand-in for the platform's repository attribute: a key and a value. */
package pl.edu.sybeto.yadda.repo.model;

public class Attribute {

	private final String key;

	private final String value;

	public Attribute(String key, String value) {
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
