/* Stand-in for the platform's desklight contributor: name text and affiliations. */
package pl.edu.sybeto.model.bwmeta.desklight;

import java.util.ArrayList;
import java.util.List;

public class Contributor {

	private final String text;

	private final List<Affiliation> affiliations = new ArrayList<Affiliation>();

	public Contributor(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public List<Affiliation> getAffiliations() {
		return affiliations;
	}
}
