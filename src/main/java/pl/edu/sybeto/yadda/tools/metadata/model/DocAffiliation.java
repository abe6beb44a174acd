package pl.edu.sybeto.yadda.tools.metadata.model;

/**
 * Affiliation of a document author: the text as given and, when an affiliation parser found
 * them, the institution and the country.
 */
public class DocAffiliation {

	private String text;

	private String institution;

	private String country;

	public DocAffiliation(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
