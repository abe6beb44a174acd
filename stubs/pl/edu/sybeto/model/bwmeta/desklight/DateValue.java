/* Stand-in for the platform's desklight date value: the date as written, e.g. "2008-03-15". */
package pl.edu.sybeto.model.bwmeta.desklight;

public class DateValue {

	private final String value;

	public DateValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
