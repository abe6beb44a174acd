/* Stand-in for the platform's repository element date: its type ("published", ...) and text ("2008-03-15"). */
package pl.edu.sybeto.yadda.repo.model;

public class ElementDate {

	private final String type;

	private final String text;

	public ElementDate(String type, String text) {
		this.type = type;
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
