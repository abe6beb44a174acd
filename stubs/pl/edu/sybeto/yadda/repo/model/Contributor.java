/* Stand-in for the platform's repository contributor: its name (title) and affiliations. */
package pl.edu.sybeto.yadda.repo.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class Contributor {

	private final String title;

	private final Set<Affiliation> affiliationSet = new LinkedHashSet<Affiliation>();

	public Contributor(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public Set<Affiliation> getAffiliationSet() {
		return affiliationSet;
	}
}
