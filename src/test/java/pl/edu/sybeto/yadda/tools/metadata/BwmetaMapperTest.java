/*
 * Checks that BwmetaMapper turns one article into the same DocMetadata from three inputs. These
 * are a catalog object holding BWMETA1 XML and ancestors text, a YElement read from that XML, and
 * a desklight element built by hand with the same data. assertMapped is the shared expectation:
 * ids, parsed author and affiliation, published year and month, title, abstract, references and
 * journal placement. The constructor wires real author, affiliation and ancestors parsers, a stub
 * reference parser, and a catalog facade that the tests also save into. Further tests pin down
 * which published date is used, how desklight levels give page ranges, and that journal fields
 * need an article level.
 */
package pl.edu.sybeto.yadda.tools.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pl.edu.sybeto.model.bwmeta.desklight.Affiliation;
import pl.edu.sybeto.model.bwmeta.desklight.AttributedDate;
import pl.edu.sybeto.model.bwmeta.desklight.Citation;
import pl.edu.sybeto.model.bwmeta.desklight.Contributor;
import pl.edu.sybeto.model.bwmeta.desklight.DateValue;
import pl.edu.sybeto.model.bwmeta.desklight.ElementLevel;
import pl.edu.sybeto.model.bwmeta.desklight.Identifier;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.bwmeta.serialization.BwmetaReader2;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.desklight.model.reference.Serializer;
import pl.edu.sybeto.yadda.parsing.authorparser.AuthorParser;
import pl.edu.sybeto.yadda.repo.io.XmlBwmetaReader;
import pl.edu.sybeto.yadda.repo.model.Element;
import pl.edu.sybeto.yadda.repo.model.ElementDate;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.impl.CatalogFacade;
import pl.edu.sybeto.yadda.tools.content.AffiliationParser;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class BwmetaMapperTest {

	/**
	 * Domain used for element ids in every DocId here.
	 */
	static final String BWMETA = "bwmeta1.id-class.BWMETA1";

	/**
	 * Element "a1" has a doi, a published date, position 12-34 and one author affiliated to f1. It
	 * also has two references: one targets "b1" in the YADDA scheme, the other a doi.
	 */
	static final String XML = "<bwmeta><element id='a1'><name lang='en'>Title</name><description>Abstract</description>"
			+ "<id scheme='doi'>10.1/x</id><date type='published'>2008-03-15</date>"
			+ "<structure hierarchy='h'><current level='l' position='12-34'/></structure>"
			+ "<contributor role='author'><name type='canonical'>Jan Kowalski</name><affiliation-ref ref='f1'/></contributor>"
			+ "<affiliation id='f1'>Institute, Warsaw, Poland</affiliation>"
			+ "<relation type='reference-to'><target scheme='bwmeta1.id-class.YADDA'>b1</target>"
			+ "<attribute key='reference-text'>Nowak A, 2001</attribute></relation>"
			+ "<relation type='reference-to'><target scheme='doi'>10.2/y</target>"
			+ "<attribute key='reference-text'>Lis B, 1999</attribute></relation></element></bwmeta>";

	/**
	 * Tab-separated ancestor lines, each giving hierarchy, level, id and name. They start at the
	 * article itself and go up through number 3 and volume 12 to the journal.
	 */
	static final String ANCESTORS = "bwmeta1.hierarchy-class.hierarchy_Journal\tbwmeta1.level.hierarchy_Journal_Article\ta1\tTitle\n"
			+ "bwmeta1.hierarchy-class.hierarchy_Journal\tbwmeta1.level.hierarchy_Journal_Number\tn\t3\n"
			+ "bwmeta1.hierarchy-class.hierarchy_Journal\tbwmeta1.level.hierarchy_Journal_Volume\tv\t12\n"
			+ "bwmeta1.hierarchy-class.hierarchy_Journal\tbwmeta1.level.hierarchy_Journal_Journal\tj\tJournal of Tests\n";

	private final CatalogFacade<String> catalog = new CatalogFacade<String>();

	private final BwmetaMapper mapper = new BwmetaMapper();

	public BwmetaMapperTest() {
		mapper.setAuthorParser(new AuthorParser());
		mapper.setAffiliationParser(new AffiliationParser());
		// parsed metadata carries the reference text as title
		mapper.setReferenceParser(text -> {
			DocMetadata parsed = new DocMetadata();
			parsed.setTitle(text);
			DocReference reference = new DocReference();
			reference.setParsed(parsed);
			reference.setMatches(Arrays.asList(new DocId(BWMETA, "dropped")));
			return reference;
		});
		mapper.setAncestorsSerializer(new Serializer());
		mapper.setBwmetaReader(new XmlBwmetaReader());
		// The mapper reads from the same facade that mapsCatalogObject saves into.
		mapper.setCatalogFacade(catalog);
	}

	static Ancestors ancestors(String text) throws Exception {
		return (Ancestors) new Serializer().toObject(null, text);
	}

	private void assertMapped(DocMetadata m) {
		// The element id comes first in the id list, then the doi from the XML.
		assertEquals(Arrays.asList(new DocId(BWMETA, "a1"), new DocId("doi", "10.1/x")), m.getIds());
		assertEquals("Kowalski", m.getAuthors().get(0).getSurname());
		assertEquals("Institute", m.getAuthors().get(0).getAffiliations().get(0).getInstitution());
		// Date 2008-03-15 yields year "2008" and month "3", without the leading zero.
		assertEquals("2008", m.getYear());
		assertEquals("3", m.getMonth());
		assertEquals("Title", m.getTitle());
		assertEquals("Abstract", m.getAbstract());
		List<DocReference> refs = m.getReferences();
		assertEquals("Nowak A, 2001", refs.get(0).getText());
		assertEquals("Nowak A, 2001", refs.get(0).getParsed().getTitle());
		// The YADDA-scheme target b1 becomes a match in the bwmeta domain.
		assertEquals(Arrays.asList(new DocId(BWMETA, "b1")), refs.get(0).getMatches());
		// only YADDA-scheme targets become matches
		assertEquals(0, refs.get(1).getMatches().size());
		assertEquals(DocMetadata.Type.ARTICLE, m.getType());
		assertEquals("Journal of Tests", m.getJournal());
		// Volume and number come from the ancestors; the pages come from splitting position 12-34
		// at the hyphen.
		assertEquals("12", m.getVolume());
		assertEquals("3", m.getNumber());
		assertEquals("12", m.getPageFrom());
		assertEquals("34", m.getPageTo());
	}

	@Test
	public void mapsCatalogObject() throws Exception {
		CatalogObject<String> object = new CatalogObject<String>(new YaddaObjectID("a1"));
		// Parts are keyed by type name, and mapping by DocId looks up both parts under the element
		// id.
		object.addPart(new CatalogObjectPart<String>("BWMETA1", XML));
		object.addPart(new CatalogObjectPart<String>("ELEMENT_ANCESTORS_V3", ANCESTORS));
		catalog.save(object, null, true);
		assertMapped(mapper.map(new DocId(BWMETA, "a1")));
		// An id with no catalog object maps to null.
		assertNull(mapper.map(new DocId(BWMETA, "missing")));
	}

	@Test
	public void mapsYElement() throws Exception {
		// The reader returns a list of everything in the document, and the element is its first
		// item.
		YElement element = (YElement) ((List<?>) new BwmetaReader2().read(new ByteArrayInputStream(XML.getBytes("UTF-8")), null)).get(0);
		assertMapped(mapper.map(element, ancestors(ANCESTORS)));
	}

	@Test
	public void mapsDesklightElement() throws Exception {
		pl.edu.sybeto.model.bwmeta.desklight.Element element = new pl.edu.sybeto.model.bwmeta.desklight.Element();
		element.setExtId("a1");
		element.setName("Title");
		element.setDescription("Abstract");
		element.getIdentifiers().add(new Identifier("doi", "10.1/x"));
		element.getDates().add(new AttributedDate("published", new DateValue("2008-03-15")));
		// The position string carries the page range; the other two arguments are left empty.
		element.getLevels().add(new ElementLevel("12-34", null, null));
		Contributor contributor = new Contributor("Jan Kowalski");
		contributor.getAffiliations().add(new Affiliation("Institute, Warsaw, Poland"));
		element.getContributors().add(contributor);
		// The second Citation argument is the target id; null leaves that reference with no
		// matches.
		element.getCitations().add(new Citation("Nowak A, 2001", "b1"));
		element.getCitations().add(new Citation("Lis B, 1999", null));
		assertMapped(mapper.map(element, ancestors(ANCESTORS)));
	}

	@Test
	public void publishedDatePattern() throws Exception {
		Element element = new Element("e");
		element.getDateSet().add(new ElementDate("published", "2008-03-15"));
		element.getDateSet().add(new ElementDate("published", "15.03.2009"));
		// Null ancestors are accepted here.
		DocMetadata m = mapper.map(element, null);
		// Of the two published dates, 2008-03-15 supplies year and month; the dotted 15.03.2009
		// value is not used.
		assertEquals("2008", m.getYear());
		assertEquals("3", m.getMonth());

		element = new Element("e");
		element.getDateSet().add(new ElementDate("published", "1999"));
		element.getDateSet().add(new ElementDate("received", "2001-02"));
		m = mapper.map(element, null);
		// A year-only published date gives no month. The received date 2001-02 is not consulted,
		// even though it has a month.
		assertEquals("1999", m.getYear());
		assertNull(m.getMonth());
	}

	@Test
	public void desklightPositionBeforeRange() throws Exception {
		pl.edu.sybeto.model.bwmeta.desklight.Element element = new pl.edu.sybeto.model.bwmeta.desklight.Element();
		element.setExtId("e");
		// Position "5-9" wins over the separate values "1" and "2" of the same level.
		element.getLevels().add(new ElementLevel("5-9", "1", "2"));
		DocMetadata m = mapper.map(element, null);
		assertEquals("5", m.getPageFrom());
		assertEquals("9", m.getPageTo());

		// the first level with a range stops the search
		element.getLevels().add(0, new ElementLevel(null, "1", "2"));
		m = mapper.map(element, null);
		assertEquals("1", m.getPageFrom());
		assertEquals("2", m.getPageTo());
	}

	@Test
	public void journalFieldsOnlyUnderArticleLevel() throws Exception {
		// Dropping the first line removes the article level, leaving number, volume and journal;
		// type, journal and volume then stay null.
		DocMetadata m = mapper.map(new Element("e"), ancestors(ANCESTORS.substring(ANCESTORS.indexOf('\n') + 1)));
		assertNull(m.getType());
		assertNull(m.getJournal());
		assertNull(m.getVolume());
	}
}
