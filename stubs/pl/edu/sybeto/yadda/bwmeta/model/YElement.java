/* Stand-in for the platform's older BWMeta model (yadda.bwmeta.model), read by the deprecated RelationshipStorageFeeder: a described element (article, book ...) and its parts. */
package pl.edu.sybeto.yadda.bwmeta.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with names, structures, tag lists, affiliations, contributors and relations.
 */
public class YElement implements YExportable {

	private String id;
	private final List<YName> names = new ArrayList<YName>();
	private final List<YStructure> structures = new ArrayList<YStructure>();
	private final List<YTagList> tagLists = new ArrayList<YTagList>();
	private final List<YAffiliation> affiliations = new ArrayList<YAffiliation>();
	private final List<YContributor> contributors = new ArrayList<YContributor>();
	private final List<YRelation> relations = new ArrayList<YRelation>();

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
	 * @return the first name, null when there is none
	 */
	public YName getOneName() {
		return names.isEmpty() ? null : names.get(0);
	}

	public List<YStructure> getStructures() {
		return structures;
	}

	/**
	 * @return the structure of this hierarchy, null when there is none
	 */
	public YStructure getStructure(String hierarchy) {
		for (YStructure structure : structures) {
			if (hierarchy.equals(structure.getHierarchy())) {
				return structure;
			}
		}
		return null;
	}

	public List<YTagList> getTagLists() {
		return tagLists;
	}

	public List<YAffiliation> getAffiliations() {
		return affiliations;
	}

	public List<YContributor> getContributors() {
		return contributors;
	}

	public List<YRelation> getRelations() {
		return relations;
	}

	/**
	 * @return the relations of this type, in order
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
}
