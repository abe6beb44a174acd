package pl.edu.sybeto.yadda.tools.metadata.model;

import java.util.List;

/**
 * Author of a document: the name text as given, its forenames and surname when an author parser
 * split it, and the author's affiliations.
 */
public class DocAuthor {

	/**
	 * Id of the author in a person authority, null when unknown
	 */
	private String id;

	private String text;

	private String forenames;

	private String surname;

	private List<DocAffiliation> affiliations;

	public DocAuthor(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getForenames() {
		return forenames;
	}

	public void setForenames(String forenames) {
		this.forenames = forenames;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public List<DocAffiliation> getAffiliations() {
		return affiliations;
	}

	public void setAffiliations(List<DocAffiliation> affiliations) {
		this.affiliations = affiliations;
	}
}
