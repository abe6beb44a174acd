/* Stand-in for the platform's desklight citation: reference text and the id of the element it points to. */
package pl.edu.sybeto.model.bwmeta.desklight;

public class Citation {

	private final String text;

	private final String referenceExtId;

	public Citation(String text, String referenceExtId) {
		this.text = text;
		this.referenceExtId = referenceExtId;
	}

	public String getText() {
		return text;
	}

	public String getReferenceExtId() {
		return referenceExtId;
	}
}
