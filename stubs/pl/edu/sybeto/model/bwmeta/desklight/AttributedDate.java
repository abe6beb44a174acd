/* Stand-in for the platform's desklight date: a date kind ("published", ...) and the date it starts at. */
package pl.edu.sybeto.model.bwmeta.desklight;

public class AttributedDate {

	private final String attribute;

	private final DateValue fromDate;

	public AttributedDate(String attribute, DateValue fromDate) {
		this.attribute = attribute;
		this.fromDate = fromDate;
	}

	public String getAttribute() {
		return attribute;
	}

	public DateValue getFromDate() {
		return fromDate;
	}
}
