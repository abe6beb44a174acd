/* Stand-in for the platform's BWMeta XML reader (yadda.bwmeta.serialization): JDOM-based, reads the subset documented in BwmetaReader into model.bwmeta.y objects. */
package pl.edu.sybeto.yadda.bwmeta.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import pl.edu.sybeto.model.bwmeta.y.YAffiliation;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YInstitution;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YPerson;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.yadda.common.YaddaException;

/**
 * Reads the BWMeta XML subset documented in BwmetaReader.
 */
@SuppressWarnings("unchecked")
public class BwmetaReader2 extends BwmetaReader {

	private static final Pattern DATE = Pattern.compile("([0-9]{4})(?:-([0-9]{1,2})(?:-([0-9]{1,2}))?)?");

	@Override
	public Object read(InputStream in, Object options) throws YaddaException {
		if (in == null) {
			throw new YaddaException("No BWMeta input");
		}
		Document document;
		try {
			document = new SAXBuilder().build(in);
		} catch (JDOMException e) {
			throw new YaddaException("Cannot parse BWMeta XML", e);
		} catch (IOException e) {
			throw new YaddaException("Cannot read BWMeta XML", e);
		}
		Element root = document.getRootElement();
		List<Element> records = new ArrayList<Element>();
		if ("bwmeta".equals(root.getName())) {
			records.addAll(root.getChildren());
		} else {
			records.add(root);
		}
		ArrayList<Object> result = new ArrayList<Object>();
		for (Element record : records) {
			if ("element".equals(record.getName())) {
				result.add(readElement(record));
			} else if ("person".equals(record.getName())) {
				YPerson person = new YPerson(record.getAttributeValue("id"));
				for (Element name : (List<Element>) record.getChildren("name")) {
					person.addName(readName(name));
				}
				result.add(person);
			} else if ("institution".equals(record.getName())) {
				YInstitution institution = new YInstitution(record.getAttributeValue("id"));
				for (Element name : (List<Element>) record.getChildren("name")) {
					institution.addName(readName(name));
				}
				result.add(institution);
			}
		}
		return result;
	}

	private YElement readElement(Element e) {
		YElement element = new YElement(e.getAttributeValue("id"));
		for (Element child : (List<Element>) e.getChildren()) {
			String tag = child.getName();
			if ("name".equals(tag)) {
				element.addName(readName(child));
			} else if ("description".equals(tag)) {
				element.addDescription(new YName(child.getAttributeValue("lang"), child.getTextTrim(),
						child.getAttributeValue("type")));
			} else if ("id".equals(tag)) {
				element.addId(new YId(child.getAttributeValue("scheme"), child.getTextTrim()));
			} else if ("structure".equals(tag)) {
				element.addStructure(readStructure(child));
			} else if ("date".equals(tag)) {
				element.addDate(readDate(child));
			} else if ("contributor".equals(tag)) {
				element.addContributor(readContributor(child));
			} else if ("affiliation".equals(tag)) {
				element.addAffiliation(new YAffiliation(child.getAttributeValue("id"), child.getTextTrim()));
			} else if ("relation".equals(tag)) {
				element.addRelation(readRelation(child));
			} else if ("tags".equals(tag)) {
				YTagList tags = new YTagList(child.getAttributeValue("type"), child.getAttributeValue("lang"));
				for (Element value : (List<Element>) child.getChildren("tag")) {
					tags.addValue(value.getTextTrim());
				}
				element.addTagList(tags);
			} else if ("contents".equals(tag)) {
				for (Element entry : (List<Element>) child.getChildren()) {
					if ("directory".equals(entry.getName())) {
						element.addContent(readDirectory(entry));
					} else if ("file".equals(entry.getName())) {
						element.addContent(readFile(entry));
					}
				}
			}
		}
		return element;
	}

	private YName readName(Element e) {
		String type = e.getAttributeValue("type");
		return new YName(e.getAttributeValue("lang"), e.getTextTrim(), type == null ? "canonical" : type);
	}

	private YAttribute readAttribute(Element e) {
		return new YAttribute(e.getAttributeValue("key"), e.getTextTrim());
	}

	private YStructure readStructure(Element e) {
		YStructure structure = new YStructure(e.getAttributeValue("hierarchy"));
		for (Element a : (List<Element>) e.getChildren("ancestor")) {
			YAncestor ancestor = new YAncestor(a.getAttributeValue("level"), a.getAttributeValue("id"));
			for (Element name : (List<Element>) a.getChildren("name")) {
				ancestor.addName(readName(name));
			}
			structure.addAncestor(ancestor);
		}
		Element current = e.getChild("current");
		if (current != null) {
			structure.setCurrent(new YCurrent(current.getAttributeValue("level"), current.getAttributeValue("position")));
		}
		return structure;
	}

	private YDate readDate(Element e) {
		String text = e.getTextTrim();
		int year = 0, month = 0;
		Matcher m = DATE.matcher(text);
		if (m.matches()) {
			year = Integer.parseInt(m.group(1));
			month = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
		}
		return new YDate(e.getAttributeValue("type"), year, month);
	}

	private YContributor readContributor(Element e) {
		YContributor contributor = new YContributor(e.getAttributeValue("role"));
		for (Element name : (List<Element>) e.getChildren("name")) {
			contributor.addName(readName(name));
		}
		for (Element ref : (List<Element>) e.getChildren("affiliation-ref")) {
			contributor.addAffiliationRef(ref.getAttributeValue("ref"));
		}
		for (Element attribute : (List<Element>) e.getChildren("attribute")) {
			contributor.addAttribute(readAttribute(attribute));
		}
		return contributor;
	}

	private YRelation readRelation(Element e) {
		Element target = e.getChild("target");
		YRelation relation = new YRelation(e.getAttributeValue("type"),
				target == null ? null : new YId(target.getAttributeValue("scheme"), target.getTextTrim()));
		for (Element attribute : (List<Element>) e.getChildren("attribute")) {
			relation.addAttribute(readAttribute(attribute));
		}
		return relation;
	}

	private YContentDirectory readDirectory(Element e) {
		YContentDirectory directory = new YContentDirectory(e.getAttributeValue("type"));
		for (Element entry : (List<Element>) e.getChildren()) {
			if ("directory".equals(entry.getName())) {
				directory.addEntry(readDirectory(entry));
			} else if ("file".equals(entry.getName())) {
				directory.addEntry(readFile(entry));
			}
		}
		return directory;
	}

	private YContentFile readFile(Element e) {
		YContentFile file = new YContentFile(e.getAttributeValue("type"));
		for (Element location : (List<Element>) e.getChildren("location")) {
			file.addLocation(location.getTextTrim());
		}
		return file;
	}
}
