/* Stand-in for the platform's BWMeta model (model.bwmeta.y): a described element (article, book ...) and its parts, held in lists. */
package pl.edu.sybeto.model.bwmeta.y;

import java.util.ArrayList;
import java.util.List;

/**
 * An element (article, issue, book ...) with its names, descriptions, identifiers, structures,
 * dates, contributors, affiliations, relations, tag lists and content tree.
 */
@SuppressWarnings("rawtypes")
public class YElement {

	private String id;
	private final List<YName> names = new ArrayList<YName>();
	private final List<YName> descriptions = new ArrayList<YName>();
	private final List<YId> ids = new ArrayList<YId>();
	private final List<YStructure> structures = new ArrayList<YStructure>();
	private final List<YDate> dates = new ArrayList<YDate>();
	private final List<YContributor> contributors = new ArrayList<YContributor>();
	private final List<YAffiliation> affiliations = new ArrayList<YAffiliation>();
	private final List<YRelation> relations = new ArrayList<YRelation>();
	private final List<YTagList> tagLists = new ArrayList<YTagList>();
	private final List<YContentEntry> contents = new ArrayList<YContentEntry>();

	public YElement(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List<YName> getNames() {
		return names;
	}

	/**
	 * @return the first "canonical" name, null when there is none
	 */
	public YName getDefaultName() {
		return YName.firstCanonical(names);
	}

	/**
	 * @return the first description (abstract), null when there is none
	 */
	public YName getOneDescription() {
		return descriptions.isEmpty() ? null : descriptions.get(0);
	}

	public List<YId> getIds() {
		return ids;
	}

	public List<YStructure> getStructures() {
		return structures;
	}

	/**
	 * @return the structure of this hierarchy, null when the element has none
	 */
	public YStructure getStructure(String hierarchy) {
		for (YStructure structure : structures) {
			if (hierarchy.equals(structure.getHierarchy())) {
				return structure;
			}
		}
		return null;
	}

	public List<YDate> getDates() {
		return dates;
	}

	public List<YContributor> getContributors() {
		return contributors;
	}

	public List<YAffiliation> getAffiliations() {
		return affiliations;
	}

	/**
	 * @return the affiliation with this id, null when there is none
	 */
	public YAffiliation getAffiliation(String affiliationId) {
		for (YAffiliation affiliation : affiliations) {
			if (affiliationId.equals(affiliation.getId())) {
				return affiliation;
			}
		}
		return null;
	}

	public List<YRelation> getRelations() {
		return relations;
	}

	/**
	 * @return the relations of this type, in document order (an empty list when there is none)
	 */
	public List<YRelation> getRelations(String type) {
		List<YRelation> result = new ArrayList<YRelation>();
		for (YRelation relation : relations) {
			if (type.equals(relation.getType())) {
				result.add(relation);
			}
		}
		return result;
	}

	public List<YTagList> getTagLists() {
		return tagLists;
	}

	public List<YContentEntry> getContents() {
		return contents;
	}

	public YElement addName(YName name) {
		names.add(name);
		return this;
	}

	public YElement addDescription(YName description) {
		descriptions.add(description);
		return this;
	}

	public YElement addId(YId yid) {
		ids.add(yid);
		return this;
	}

	public YElement addStructure(YStructure structure) {
		structures.add(structure);
		return this;
	}

	public YElement addDate(YDate date) {
		dates.add(date);
		return this;
	}

	public YElement addContributor(YContributor contributor) {
		contributors.add(contributor);
		return this;
	}

	public YElement addAffiliation(YAffiliation affiliation) {
		affiliations.add(affiliation);
		return this;
	}

	public YElement addRelation(YRelation relation) {
		relations.add(relation);
		return this;
	}

	public YElement addTagList(YTagList tagList) {
		tagLists.add(tagList);
		return this;
	}

	public YElement addContent(YContentEntry entry) {
		contents.add(entry);
		return this;
	}
}
