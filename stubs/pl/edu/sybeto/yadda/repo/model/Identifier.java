/* Stand-in for the platform's repository identifier: a value in an id class, given by extId or as the id class element. */
package pl.edu.sybeto.yadda.repo.model;

public class Identifier {

	private final String idClassExtId;

	private final Element idClass;

	private final String identifier;

	public Identifier(String idClassExtId, Element idClass, String identifier) {
		this.idClassExtId = idClassExtId;
		this.idClass = idClass;
		this.identifier = identifier;
	}

	public String getIdClassExtId() {
		return idClassExtId;
	}

	public Element getIdClass() {
		return idClass;
	}

	public String getIdentifier() {
		return identifier;
	}
}
