/* Stand-in for the platform's desklight element model: the fields the metadata mapper reads. */
package pl.edu.sybeto.model.bwmeta.desklight;

import java.util.ArrayList;
import java.util.List;

public class Element {

	private String extId;

	private String name;

	private String description;

	private final List<Identifier> identifiers = new ArrayList<Identifier>();

	private final List<Contributor> contributors = new ArrayList<Contributor>();

	private final List<AttributedDate> dates = new ArrayList<AttributedDate>();

	private final List<Citation> citations = new ArrayList<Citation>();

	private final List<ElementLevel> levels = new ArrayList<ElementLevel>();

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Identifier> getIdentifiers() {
		return identifiers;
	}

	public List<Contributor> getContributors() {
		return contributors;
	}

	public List<AttributedDate> getDates() {
		return dates;
	}

	public List<Citation> getCitations() {
		return citations;
	}

	public List<ElementLevel> getLevels() {
		return levels;
	}
}
