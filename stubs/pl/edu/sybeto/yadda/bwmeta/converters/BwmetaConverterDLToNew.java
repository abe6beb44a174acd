/* Stand-in for the platform's BWMeta model converter (bwmeta.converters): copies what the yadda.bwmeta.model classes hold from the objects BwmetaReader105 reads (model.bwmeta.y). */
package pl.edu.sybeto.yadda.bwmeta.converters;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.yadda.bwmeta.model.YAffiliation;
import pl.edu.sybeto.yadda.bwmeta.model.YAncestor;
import pl.edu.sybeto.yadda.bwmeta.model.YAttribute;
import pl.edu.sybeto.yadda.bwmeta.model.YContributor;
import pl.edu.sybeto.yadda.bwmeta.model.YCurrent;
import pl.edu.sybeto.yadda.bwmeta.model.YElement;
import pl.edu.sybeto.yadda.bwmeta.model.YInstitution;
import pl.edu.sybeto.yadda.bwmeta.model.YName;
import pl.edu.sybeto.yadda.bwmeta.model.YPerson;
import pl.edu.sybeto.yadda.bwmeta.model.YRelation;
import pl.edu.sybeto.yadda.bwmeta.model.YStructure;
import pl.edu.sybeto.yadda.bwmeta.model.YTagList;

/**
 * Converts elements, persons and institutions read by BwmetaReader105 into the yadda.bwmeta.model
 * classes; other objects are dropped.
 */
public class BwmetaConverterDLToNew {

	public Object convert(List<Object> items) {
		List<Object> result = new ArrayList<Object>();
		for (Object item : items) {
			if (item instanceof pl.edu.sybeto.model.bwmeta.y.YElement) {
				result.add(convertElement((pl.edu.sybeto.model.bwmeta.y.YElement) item));
			} else if (item instanceof pl.edu.sybeto.model.bwmeta.y.YPerson) {
				pl.edu.sybeto.model.bwmeta.y.YPerson from = (pl.edu.sybeto.model.bwmeta.y.YPerson) item;
				YPerson person = new YPerson(from.getId());
				person.getNames().addAll(names(from.getNames()));
				result.add(person);
			} else if (item instanceof pl.edu.sybeto.model.bwmeta.y.YInstitution) {
				pl.edu.sybeto.model.bwmeta.y.YInstitution from = (pl.edu.sybeto.model.bwmeta.y.YInstitution) item;
				YInstitution institution = new YInstitution(from.getId());
				institution.getNames().addAll(names(from.getNames()));
				result.add(institution);
			}
		}
		return result;
	}

	private YElement convertElement(pl.edu.sybeto.model.bwmeta.y.YElement from) {
		YElement element = new YElement(from.getId());
		element.getNames().addAll(names(from.getNames()));
		for (pl.edu.sybeto.model.bwmeta.y.YStructure s : from.getStructures()) {
			pl.edu.sybeto.model.bwmeta.y.YCurrent c = s.getCurrent();
			YStructure structure = new YStructure(s.getHierarchy(), c == null ? null : new YCurrent(c.getLevel(), c.getPosition()));
			for (pl.edu.sybeto.model.bwmeta.y.YAncestor a : s.getAncestors()) {
				YAncestor ancestor = new YAncestor(a.getLevel());
				ancestor.getNames().addAll(names(a.getNames()));
				structure.addAncestor(ancestor);
			}
			element.getStructures().add(structure);
		}
		for (pl.edu.sybeto.model.bwmeta.y.YTagList t : from.getTagLists()) {
			YTagList tags = new YTagList(t.getType(), t.getLanguage());
			tags.getValues().addAll(t.getValues());
			element.getTagLists().add(tags);
		}
		for (pl.edu.sybeto.model.bwmeta.y.YAffiliation a : from.getAffiliations()) {
			element.getAffiliations().add(new YAffiliation(a.getId(), a.getSimpleText()));
		}
		for (pl.edu.sybeto.model.bwmeta.y.YContributor c : from.getContributors()) {
			YContributor contributor = new YContributor(c.getRole());
			contributor.getNames().addAll(names(c.getNames()));
			contributor.getAffiliationRefs().addAll(c.getAffiliationRefs());
			contributor.getAttributes().addAll(attributes(c.getAttributes()));
			element.getContributors().add(contributor);
		}
		for (pl.edu.sybeto.model.bwmeta.y.YRelation r : from.getRelations()) {
			YRelation relation = new YRelation(r.getType());
			relation.getAttributes().addAll(attributes(r.getAttributes()));
			element.getRelations().add(relation);
		}
		return element;
	}

	private List<YName> names(List<pl.edu.sybeto.model.bwmeta.y.YName> from) {
		List<YName> names = new ArrayList<YName>();
		for (pl.edu.sybeto.model.bwmeta.y.YName n : from) {
			names.add(new YName(n.getLanguage(), n.getText(), n.getType()));
		}
		return names;
	}

	private List<YAttribute> attributes(List<pl.edu.sybeto.model.bwmeta.y.YAttribute> from) {
		List<YAttribute> attributes = new ArrayList<YAttribute>();
		for (pl.edu.sybeto.model.bwmeta.y.YAttribute a : from) {
			attributes.add(new YAttribute(a.getKey(), a.getValue()));
		}
		return attributes;
	}
}
