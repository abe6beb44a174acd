/*
 * Stand-in for the platform's repository BWMeta reader: reads the plain BWMeta XML subset that
 * yadda.bwmeta.serialization.BwmetaReader documents into a repository Element.
 */
package pl.edu.sybeto.yadda.repo.io;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.common.utils.PositionMatcher;
import pl.edu.sybeto.yadda.repo.model.Affiliation;
import pl.edu.sybeto.yadda.repo.model.Attribute;
import pl.edu.sybeto.yadda.repo.model.Cite;
import pl.edu.sybeto.yadda.repo.model.Contributor;
import pl.edu.sybeto.yadda.repo.model.Descriptable;
import pl.edu.sybeto.yadda.repo.model.Element;
import pl.edu.sybeto.yadda.repo.model.ElementDate;
import pl.edu.sybeto.yadda.repo.model.ElementLevel;
import pl.edu.sybeto.yadda.repo.model.Identifier;
import pl.edu.sybeto.yadda.repo.model.LocalizedText;
import pl.edu.sybeto.yadda.repo.model.Reference;

/**
 * Reads the first &lt;element&gt; of the data (the root or a child of &lt;bwmeta&gt;):
 * <ul>
 * <li>id -> extId; the first canonical &lt;name&gt; and the first &lt;description&gt; -> the
 * descriptable's default name and description; &lt;id scheme&gt; -> identifiers (scheme as id
 * class extId)</li>
 * <li>&lt;date type&gt; -> dates; each &lt;structure&gt;'s &lt;current position="12-34"&gt; -> a
 * level with that page range (none when the position cannot be split)</li>
 * <li>&lt;contributor&gt; -> contributors titled by their canonical name, else "forename surname";
 * each &lt;affiliation-ref&gt; -> an affiliation with the "affiliation.text" attribute holding the
 * referred &lt;affiliation&gt;'s text</li>
 * <li>&lt;relation type="reference-to"&gt; -> references: the "reference-text" attribute as cite,
 * a target of scheme bwmeta1.id-class.YADDA as referenced element</li>
 * </ul>
 * The context is not used. Data without an element, or not well-formed, raises YaddaException.
 */
public class XmlBwmetaReader implements IBwmetaReader {

	@Override
	@SuppressWarnings("unchecked")
	public Object parseEntity(String data, Object context) throws YaddaException {
		org.jdom.Element root;
		try {
			root = new SAXBuilder().build(new StringReader(data)).getRootElement();
		} catch (JDOMException e) {
			throw new YaddaException("Malformed BWMeta XML", e);
		} catch (IOException e) {
			throw new YaddaException("Cannot read BWMeta XML", e);
		}
		org.jdom.Element xml = "element".equals(root.getName()) ? root : root.getChild("element");
		if (xml == null) {
			throw new YaddaException("No element in BWMeta XML");
		}

		Element element = new Element(xml.getAttributeValue("id"));
		LocalizedText name = null;
		for (org.jdom.Element n : (List<org.jdom.Element>) xml.getChildren("name")) {
			String type = n.getAttributeValue("type");
			if (name == null && (type == null || "canonical".equals(type))) {
				name = new LocalizedText(n.getTextTrim());
			}
		}
		org.jdom.Element d = xml.getChild("description");
		LocalizedText description = d == null ? null : new LocalizedText(d.getTextTrim());
		element.setDescriptable(new Descriptable(name, description));

		for (org.jdom.Element id : (List<org.jdom.Element>) xml.getChildren("id")) {
			element.getIdentifierSet().add(new Identifier(id.getAttributeValue("scheme"), null, id.getTextTrim()));
		}
		for (org.jdom.Element date : (List<org.jdom.Element>) xml.getChildren("date")) {
			element.getDateSet().add(new ElementDate(date.getAttributeValue("type"), date.getTextTrim()));
		}
		for (org.jdom.Element structure : (List<org.jdom.Element>) xml.getChildren("structure")) {
			org.jdom.Element current = structure.getChild("current");
			String[] range = current == null ? null : PositionMatcher.parse(current.getAttributeValue("position"));
			if (range != null) {
				element.getLevelSet().add(new ElementLevel(range[0], range[1]));
			}
		}

		Map<String, String> affiliations = new HashMap<String, String>();
		for (org.jdom.Element aff : (List<org.jdom.Element>) xml.getChildren("affiliation")) {
			affiliations.put(aff.getAttributeValue("id"), aff.getTextTrim());
		}
		for (org.jdom.Element c : (List<org.jdom.Element>) xml.getChildren("contributor")) {
			Contributor contributor = new Contributor(contributorTitle(c));
			for (org.jdom.Element ref : (List<org.jdom.Element>) c.getChildren("affiliation-ref")) {
				String text = affiliations.get(ref.getAttributeValue("ref"));
				if (text != null) {
					contributor.getAffiliationSet().add(new Affiliation().addAttribute(new Attribute("affiliation.text", text)));
				}
			}
			element.getContributorSet().add(contributor);
		}

		for (org.jdom.Element relation : (List<org.jdom.Element>) xml.getChildren("relation")) {
			if (!"reference-to".equals(relation.getAttributeValue("type"))) {
				continue;
			}
			String text = null;
			for (org.jdom.Element attribute : (List<org.jdom.Element>) relation.getChildren("attribute")) {
				if (text == null && "reference-text".equals(attribute.getAttributeValue("key"))) {
					text = attribute.getTextTrim();
				}
			}
			org.jdom.Element target = relation.getChild("target");
			String targetId = target != null && "bwmeta1.id-class.YADDA".equals(target.getAttributeValue("scheme"))
					? target.getTextTrim() : null;
			element.getReferenceSet().add(new Reference(text == null ? null : new Cite(text), targetId));
		}
		return element;
	}

	@SuppressWarnings("unchecked")
	private String contributorTitle(org.jdom.Element contributor) {
		String forename = null;
		String surname = null;
		for (org.jdom.Element n : (List<org.jdom.Element>) contributor.getChildren("name")) {
			String type = n.getAttributeValue("type");
			if (type == null || "canonical".equals(type)) {
				return n.getTextTrim();
			} else if ("forename".equals(type) && forename == null) {
				forename = n.getTextTrim();
			} else if ("surname".equals(type) && surname == null) {
				surname = n.getTextTrim();
			}
		}
		if (forename == null) {
			return surname;
		}
		return surname == null ? forename : forename + " " + surname;
	}
}
