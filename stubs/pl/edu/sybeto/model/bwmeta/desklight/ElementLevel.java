/* Stand-in for the platform's desklight element level: the element's position ("12-34") or page range at that level. */
package pl.edu.sybeto.model.bwmeta.desklight;

public class ElementLevel {

	private final String position;

	private final String rangeFrom;

	private final String rangeTo;

	public ElementLevel(String position, String rangeFrom, String rangeTo) {
		this.position = position;
		this.rangeFrom = rangeFrom;
		this.rangeTo = rangeTo;
	}

	public String getPosition() {
		return position;
	}

	public String getRangeFrom() {
		return rangeFrom;
	}

	public String getRangeTo() {
		return rangeTo;
	}
}
