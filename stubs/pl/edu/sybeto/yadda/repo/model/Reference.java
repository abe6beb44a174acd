/* Stand-in for the platform's repository reference: its cite and the id of the element it points to. */
package pl.edu.sybeto.yadda.repo.model;

public class Reference {

	private final Cite cite;

	private final String referencedElementExtId;

	public Reference(Cite cite, String referencedElementExtId) {
		this.cite = cite;
		this.referencedElementExtId = referencedElementExtId;
	}

	public Cite getCite() {
		return cite;
	}

	public String getReferencedElementExtId() {
		return referencedElementExtId;
	}
}
