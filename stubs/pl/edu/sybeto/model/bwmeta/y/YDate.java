/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a typed date with its year and month. */
package pl.edu.sybeto.model.bwmeta.y;

/**
 * A typed date (e.g. "published"). A part that is not known is 0.
 */
public class YDate {

	private String type;
	private int year;
	private int month;

	public YDate(String type, int year, int month) {
		this.type = type;
		this.year = year;
		this.month = month;
	}

	public String getType() {
		return type;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}
}
