/* Stand-in for the platform's metadata serialization handed to MetadataIndex and BibReferenceStorage: plain JDOM XML. */
package pl.edu.sybeto.yadda.tools.metadata;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import pl.edu.sybeto.yadda.tools.metadata.model.DocAffiliation;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/**
 * Writes DocMetadata as XML and reads it back. A list is written as a wrapper element (ids,
 * authors, affiliations, references, matches, tags) only when it is not null, so null and empty
 * lists survive the round trip. Text that XML cannot hold makes dump throw JDOM's
 * IllegalDataException.
 */
public class XmlMetadataSerialization implements IMetadataSerialization {

	private static final String[] FIELDS = { "title", "abstract", "journal", "publisher", "series", "volume",
			"number", "year", "month", "pageFrom", "pageTo" };

	@Override
	public String dump(DocMetadata metadata) throws IOException {
		return new XMLOutputter(Format.getRawFormat()).outputString(new Document(toXml(metadata)));
	}

	@Override
	public Object restore(String data) throws JDOMException, IOException {
		Document document = new SAXBuilder().build(new StringReader(data));
		return fromXml(document.getRootElement());
	}

	private Element toXml(DocMetadata metadata) {
		Element root = new Element("metadata");
		if (metadata.getType() != null) {
			root.setAttribute("type", metadata.getType().name());
		}
		if (metadata.getIds() != null) {
			root.addContent(idsToXml("ids", metadata.getIds()));
		}
		if (metadata.getAuthors() != null) {
			Element authors = new Element("authors");
			for (DocAuthor author : metadata.getAuthors()) {
				Element a = new Element("author");
				addText(a, "id", author.getId());
				addText(a, "text", author.getText());
				addText(a, "forenames", author.getForenames());
				addText(a, "surname", author.getSurname());
				if (author.getAffiliations() != null) {
					Element affs = new Element("affiliations");
					for (DocAffiliation affiliation : author.getAffiliations()) {
						Element aff = new Element("affiliation");
						addText(aff, "text", affiliation.getText());
						addText(aff, "institution", affiliation.getInstitution());
						addText(aff, "country", affiliation.getCountry());
						affs.addContent(aff);
					}
					a.addContent(affs);
				}
				authors.addContent(a);
			}
			root.addContent(authors);
		}
		String[] values = { metadata.getTitle(), metadata.getAbstract(), metadata.getJournal(),
				metadata.getPublisher(), metadata.getSeries(), metadata.getVolume(), metadata.getNumber(),
				metadata.getYear(), metadata.getMonth(), metadata.getPageFrom(), metadata.getPageTo() };
		for (int i = 0; i < FIELDS.length; i++) {
			addText(root, FIELDS[i], values[i]);
		}
		if (metadata.getReferences() != null) {
			Element references = new Element("references");
			for (DocReference reference : metadata.getReferences()) {
				Element r = new Element("reference");
				addText(r, "text", reference.getText());
				if (reference.getParsed() != null) {
					r.addContent(new Element("parsed").addContent(toXml(reference.getParsed())));
				}
				if (reference.getMatches() != null) {
					r.addContent(idsToXml("matches", reference.getMatches()));
				}
				references.addContent(r);
			}
			root.addContent(references);
		}
		if (metadata.getTags() != null) {
			Element tags = new Element("tags");
			for (String tag : metadata.getTags()) {
				tags.addContent(new Element("tag").setText(tag));
			}
			root.addContent(tags);
		}
		return root;
	}

	private Element idsToXml(String name, List<DocId> ids) {
		Element list = new Element(name);
		for (DocId id : ids) {
			Element e = new Element("id").setText(id.getId());
			if (id.getDomain() != null) {
				e.setAttribute("domain", id.getDomain());
			}
			list.addContent(e);
		}
		return list;
	}

	private void addText(Element parent, String name, String value) {
		if (value != null) {
			parent.addContent(new Element(name).setText(value));
		}
	}

	@SuppressWarnings("unchecked")
	private DocMetadata fromXml(Element root) {
		DocMetadata metadata = new DocMetadata();
		if (root.getAttributeValue("type") != null) {
			metadata.setType(DocMetadata.Type.valueOf(root.getAttributeValue("type")));
		}
		if (root.getChild("ids") != null) {
			metadata.setIds(idsFromXml(root.getChild("ids")));
		}
		if (root.getChild("authors") != null) {
			List<DocAuthor> authors = new ArrayList<DocAuthor>();
			for (Element a : (List<Element>) root.getChild("authors").getChildren("author")) {
				DocAuthor author = new DocAuthor(a.getChildText("id"), a.getChildText("text"));
				author.setForenames(a.getChildText("forenames"));
				author.setSurname(a.getChildText("surname"));
				if (a.getChild("affiliations") != null) {
					List<DocAffiliation> affiliations = new ArrayList<DocAffiliation>();
					for (Element aff : (List<Element>) a.getChild("affiliations").getChildren("affiliation")) {
						DocAffiliation affiliation = new DocAffiliation(aff.getChildText("text"));
						affiliation.setInstitution(aff.getChildText("institution"));
						affiliation.setCountry(aff.getChildText("country"));
						affiliations.add(affiliation);
					}
					author.setAffiliations(affiliations);
				}
				authors.add(author);
			}
			metadata.setAuthors(authors);
		}
		metadata.setTitle(root.getChildText("title"));
		metadata.setAbstract(root.getChildText("abstract"));
		metadata.setJournal(root.getChildText("journal"));
		metadata.setPublisher(root.getChildText("publisher"));
		metadata.setSeries(root.getChildText("series"));
		metadata.setVolume(root.getChildText("volume"));
		metadata.setNumber(root.getChildText("number"));
		metadata.setYear(root.getChildText("year"));
		metadata.setMonth(root.getChildText("month"));
		metadata.setPageFrom(root.getChildText("pageFrom"));
		metadata.setPageTo(root.getChildText("pageTo"));
		if (root.getChild("references") != null) {
			List<DocReference> references = new ArrayList<DocReference>();
			for (Element r : (List<Element>) root.getChild("references").getChildren("reference")) {
				DocReference reference = new DocReference();
				reference.setText(r.getChildText("text"));
				if (r.getChild("parsed") != null) {
					reference.setParsed(fromXml(r.getChild("parsed").getChild("metadata")));
				}
				if (r.getChild("matches") != null) {
					reference.setMatches(idsFromXml(r.getChild("matches")));
				}
				references.add(reference);
			}
			metadata.setReferences(references);
		}
		if (root.getChild("tags") != null) {
			for (Element tag : (List<Element>) root.getChild("tags").getChildren("tag")) {
				metadata.addTag(tag.getText());
			}
		}
		return metadata;
	}

	@SuppressWarnings("unchecked")
	private List<DocId> idsFromXml(Element list) {
		List<DocId> ids = new ArrayList<DocId>();
		for (Element e : (List<Element>) list.getChildren("id")) {
			ids.add(new DocId(e.getAttributeValue("domain"), e.getText()));
		}
		return ids;
	}
}
