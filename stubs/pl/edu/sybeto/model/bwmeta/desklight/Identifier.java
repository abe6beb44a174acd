/* Stand-in for the platform's desklight identifier: an id class and a value. */
package pl.edu.sybeto.model.bwmeta.desklight;

public class Identifier {

	private final String identifierClassExtId;

	private final String value;

	public Identifier(String identifierClassExtId, String value) {
		this.identifierClassExtId = identifierClassExtId;
		this.value = value;
	}

	public String getIdentifierClassExtId() {
		return identifierClassExtId;
	}

	public String getValue() {
		return value;
	}
}
