/* Stand-in for the platform's desklight affiliation: its text. */
package pl.edu.sybeto.model.bwmeta.desklight;

public class Affiliation {

	private final String text;

	public Affiliation(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
