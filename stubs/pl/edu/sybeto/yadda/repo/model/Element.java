/* Stand-in for the platform's repository element model: the fields the metadata mapper reads. */
package pl.edu.sybeto.yadda.repo.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class Element {

	private String extId;

	private Descriptable descriptable;

	private final Set<Identifier> identifierSet = new LinkedHashSet<Identifier>();

	private final Set<Contributor> contributorSet = new LinkedHashSet<Contributor>();

	private final Set<ElementDate> dateSet = new LinkedHashSet<ElementDate>();

	private final Set<Reference> referenceSet = new LinkedHashSet<Reference>();

	private final Set<ElementLevel> levelSet = new LinkedHashSet<ElementLevel>();

	public Element(String extId) {
		this.extId = extId;
	}

	public String getExtId() {
		return extId;
	}

	public Descriptable getDescriptable() {
		return descriptable;
	}

	public void setDescriptable(Descriptable descriptable) {
		this.descriptable = descriptable;
	}

	public Set<Identifier> getIdentifierSet() {
		return identifierSet;
	}

	public Set<Contributor> getContributorSet() {
		return contributorSet;
	}

	public Set<ElementDate> getDateSet() {
		return dateSet;
	}

	public Set<Reference> getReferenceSet() {
		return referenceSet;
	}

	public Set<ElementLevel> getLevelSet() {
		return levelSet;
	}
}
