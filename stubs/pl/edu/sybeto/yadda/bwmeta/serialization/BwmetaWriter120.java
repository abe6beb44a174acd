/* Stand-in for the platform's BWMeta XML writer (bwmeta.serialization): writes yadda.bwmeta.model objects in the XML subset documented in BwmetaReader, as far as that model holds them. */
package pl.edu.sybeto.yadda.bwmeta.serialization;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import pl.edu.sybeto.yadda.bwmeta.model.YAffiliation;
import pl.edu.sybeto.yadda.bwmeta.model.YAncestor;
import pl.edu.sybeto.yadda.bwmeta.model.YAttribute;
import pl.edu.sybeto.yadda.bwmeta.model.YContributor;
import pl.edu.sybeto.yadda.bwmeta.model.YElement;
import pl.edu.sybeto.yadda.bwmeta.model.YExportable;
import pl.edu.sybeto.yadda.bwmeta.model.YInstitution;
import pl.edu.sybeto.yadda.bwmeta.model.YName;
import pl.edu.sybeto.yadda.bwmeta.model.YPerson;
import pl.edu.sybeto.yadda.bwmeta.model.YRelation;
import pl.edu.sybeto.yadda.bwmeta.model.YStructure;
import pl.edu.sybeto.yadda.bwmeta.model.YTagList;
import pl.edu.sybeto.yadda.common.YaddaException;

/**
 * Writes elements, persons and institutions as a &lt;bwmeta&gt; document.
 */
public class BwmetaWriter120 {

	/**
	 * @throws YaddaException when the list holds an object that is not a yadda.bwmeta.model item
	 */
	public String write(List<Object> items, Object options) throws YaddaException {
		Element root = new Element("bwmeta");
		for (Object item : items) {
			if (!(item instanceof YExportable)) {
				throw new YaddaException("Cannot write " + item);
			}
			YExportable exportable = (YExportable) item;
			Element record = new Element(item instanceof YElement ? "element" : item instanceof YPerson ? "person" : "institution");
			record.setAttribute("id", exportable.getId());
			if (item instanceof YElement) {
				writeElement(record, (YElement) item);
			} else if (item instanceof YPerson) {
				addNames(record, ((YPerson) item).getNames());
			} else if (item instanceof YInstitution) {
				addNames(record, ((YInstitution) item).getNames());
			}
			root.addContent(record);
		}
		return new XMLOutputter(Format.getPrettyFormat()).outputString(new Document(root));
	}

	private void writeElement(Element e, YElement element) {
		addNames(e, element.getNames());
		for (YStructure structure : element.getStructures()) {
			Element s = new Element("structure").setAttribute("hierarchy", structure.getHierarchy());
			for (YAncestor ancestor : structure.getAncestors()) {
				Element a = new Element("ancestor").setAttribute("level", ancestor.getLevel());
				addNames(a, ancestor.getNames());
				s.addContent(a);
			}
			if (structure.getCurrent() != null) {
				Element c = new Element("current").setAttribute("level", structure.getCurrent().getLevel());
				if (structure.getCurrent().getPosition() != null) {
					c.setAttribute("position", structure.getCurrent().getPosition());
				}
				s.addContent(c);
			}
			e.addContent(s);
		}
		for (YContributor contributor : element.getContributors()) {
			Element c = new Element("contributor");
			if (contributor.getRole() != null) {
				c.setAttribute("role", contributor.getRole());
			}
			addNames(c, contributor.getNames());
			for (String ref : contributor.getAffiliationRefs()) {
				c.addContent(new Element("affiliation-ref").setAttribute("ref", ref));
			}
			addAttributes(c, contributor.getAttributes());
			e.addContent(c);
		}
		for (YAffiliation affiliation : element.getAffiliations()) {
			e.addContent(new Element("affiliation").setAttribute("id", affiliation.getId()).setText(affiliation.getText()));
		}
		for (YRelation relation : element.getRelations()) {
			Element r = new Element("relation").setAttribute("type", relation.getType());
			addAttributes(r, relation.getAttributes());
			e.addContent(r);
		}
		for (YTagList tags : element.getTagLists()) {
			Element t = new Element("tags");
			if (tags.getType() != null) {
				t.setAttribute("type", tags.getType());
			}
			if (tags.getLanguage() != null) {
				t.setAttribute("lang", tags.getLanguage());
			}
			for (String value : tags.getValues()) {
				t.addContent(new Element("tag").setText(value));
			}
			e.addContent(t);
		}
	}

	private void addNames(Element e, List<YName> names) {
		for (YName name : names) {
			Element n = new Element("name").setText(name.getText());
			if (name.getLanguage() != null) {
				n.setAttribute("lang", name.getLanguage());
			}
			if (name.getType() != null) {
				n.setAttribute("type", name.getType());
			}
			e.addContent(n);
		}
	}

	private void addAttributes(Element e, List<YAttribute> attributes) {
		for (YAttribute attribute : attributes) {
			e.addContent(new Element("attribute").setAttribute("key", attribute.getKey()).setText(attribute.getValue()));
		}
	}
}
