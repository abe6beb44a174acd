/* Stand-in for the platform's repository element level: the page range of the element at that level. */
package pl.edu.sybeto.yadda.repo.model;

public class ElementLevel {

	private final String rangeFrom;

	private final String rangeTo;

	public ElementLevel(String rangeFrom, String rangeTo) {
		this.rangeFrom = rangeFrom;
		this.rangeTo = rangeTo;
	}

	public String getRangeFrom() {
		return rangeFrom;
	}

	public String getRangeTo() {
		return rangeTo;
	}
}
