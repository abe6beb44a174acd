/*
 * Checks the RDF statements produced from one BWMETA document that holds a journal article, a book
 * chapter and a person. The new-model path reads YElements, turns each into statements with
 * RelationshipStatementsBuilder and stores them through SesameFeeder in an in-memory Sesame
 * repository. The older path converts a desklight read into the same model and stores it with
 * RelationshipStorageFeeder. The loader's main writes a native store on disk. dump flattens each
 * repository into short sorted strings, so whole contents compare as sets.
 */
package pl.edu.sybeto.yadda.tools.relations;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openrdf.model.Literal;
import org.openrdf.model.Statement;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.memory.MemoryStore;
import org.openrdf.sail.nativerdf.NativeStore;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YPerson;
import pl.edu.sybeto.yadda.bwmeta.converters.BwmetaConverterDLToNew;
import pl.edu.sybeto.yadda.bwmeta.model.YExportable;
import pl.edu.sybeto.yadda.bwmeta.serialization.BwmetaReader2;
import pl.edu.sybeto.yadda.desklight.serialization.BwmetaReader105;
import pl.edu.sybeto.yadda.examples.BwmetaStoreLoader;

public class RelationshipStatementsBuilderTest {

	/**
	 * Level name prefix shared by the journal hierarchy levels.
	 */
	private static final String J = "bwmeta1.level.hierarchy_Journal_";
	/**
	 * E1 is an article in journal J, volume 7, issue 5, pages 3-9, also placed in book B. It has
	 * two contributors (the first affiliated to x2 and given an email), two affiliations, one
	 * reference and an is-part-of relation. E2 is a chapter of book B in series S, and P1 is a
	 * person.
	 */
	private static final String XML = "<bwmeta><element id='E1'><name>Graphs</name>"
			+ "<structure hierarchy='bwmeta1.hierarchy-class.hierarchy_Journal'>"
			+ "<ancestor level='" + J + "Journal'><name>J</name></ancestor>"
			+ "<ancestor level='" + J + "Volume'><name>7</name></ancestor>"
			+ "<ancestor level='" + J + "Number'><name>5</name></ancestor>"
			+ "<current level='" + J + "Article' position='3-9'/></structure>"
			+ "<structure hierarchy='bwmeta1.hierarchy-class.hierarchy_Book'>"
			+ "<ancestor level='bwmeta1.level.hierarchy_Book_Book'><name>B</name></ancestor></structure>"
			+ "<contributor><name type='forename'>Jan</name><name type='surname'>Nowak</name>"
			+ "<affiliation-ref ref='x2'/><attribute key='contact-email'>j@n.pl</attribute></contributor>"
			+ "<contributor><name type='surname'>Kos</name></contributor>"
			+ "<affiliation id='x1'>A</affiliation><affiliation id='x2'>B</affiliation>"
			+ "<relation type='reference-to'><attribute key='reference-text'>R</attribute></relation>"
			+ "<relation type='is-part-of'/></element>"
			+ "<element id='E2'><name>Chapter</name><structure hierarchy='bwmeta1.hierarchy-class.hierarchy_Book'>"
			+ "<ancestor level='bwmeta1.level.hierarchy_Book_Book'><name>B</name></ancestor>"
			+ "<ancestor level='bwmeta1.level.hierarchy_Book_Series'><name>S</name></ancestor>"
			+ "<current level='bwmeta1.level.hierarchy_Book_Chapter' position='1-2'/></structure></element>"
			+ "<person id='P1'><name type='surname'>Nowak</name></person></bwmeta>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List<?> read() throws Exception {
		return (List<?>) new BwmetaReader2().read(new ByteArrayInputStream(XML.getBytes("UTF-8")), null);
	}

	/** Statements as "subject predicate object" with the namespaces cut off. */
	private static Set<String> dump(Repository rep) throws Exception {
		Set<String> result = new TreeSet<String>();
		RepositoryConnection conn = rep.getConnection();
		// Lists the explicit statements only. Subjects print whole, predicates by local name, and
		// literal objects in quotes.
		for (Statement s : conn.getStatements(null, null, null, false).asList()) {
			String o = s.getObject() instanceof Literal ? "'" + s.getObject().stringValue() + "'" : s.getObject().stringValue();
			// The pattern removes the yadda base, one lowercase word and the first hash, so a
			// nested id such as E1#c0 survives with its own hash.
			result.add((s.getSubject() + " " + s.getPredicate().getLocalName() + " " + o).replaceAll("http://yadda.sybeto.edu.pl/[a-z]+#", ""));
		}
		conn.close();
		return result;
	}

	@Test
	public void journalArticleAndBookOnlyElement() throws Exception {
		SailRepository rep = new SailRepository(new MemoryStore());
		rep.initialize();
		SesameFeeder feeder = new SesameFeeder();
		feeder.setRepository(rep);
		RelationshipStatementsBuilder builder = new RelationshipStatementsBuilder();
		List<?> items = read();
		// store returns how many statements it added, and the sum is checked against the number of
		// distinct statements.
		int count = feeder.store(builder.buildStatements((YElement) items.get(0)))
				+ feeder.store(builder.buildStatements((YElement) items.get(1)));
		// A person yields no statements.
		assertEquals(0, builder.buildStatements((YPerson) items.get(2)).size());
		// Affiliations and contributors are numbered from 0 in document order, so x2 is a1 and
		// Nowak is c0. E1 gets no in-book for its book structure, and the is-part-of relation adds
		// nothing. E2 gets only in-book and in-series, with no title or pages.
		Set<String> expected = new TreeSet<String>(Arrays.asList(
				"E1 is-between-pages '3-9'", "E1 has-title 'Graphs'", "E1 in-journal 'J'", "E1 in-volume '7'", "E1 in-issue '5'",
				"E1 contains-affiliation E1#a0", "E1 contains-affiliation E1#a1",
				"E1 has-contributor E1#c0", "E1 has-contributor E1#c1", "E1 references E1#r0",
				"E1#c0 is-affiliated-with E1#a1", "E1#c0 has-forenames 'Jan'", "E1#c0 has-surname 'Nowak'",
				"E1#c0 has-contact-email 'j@n.pl'", "E1#c0 has-position-in-document '0'",
				"E1#c1 has-surname 'Kos'", "E1#c1 has-position-in-document '1'",
				"E2 in-book 'B'", "E2 in-series 'S'"));
		assertEquals(expected, dump(rep));
		assertEquals(expected.size(), count);
		rep.shutDown();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void deprecatedFeederStoresTheOlderModel() throws Exception {
		// The XML is read with the desklight reader and converted to the new model before the
		// older feeder stores it.
		List<Object> older = (List<Object>) new BwmetaConverterDLToNew().convert(
				(List<Object>) new BwmetaReader105().read(new ByteArrayInputStream(XML.getBytes("UTF-8")), null));
		SailRepository rep = new SailRepository(new MemoryStore());
		rep.initialize();
		RelationshipStorageFeeder feeder = new RelationshipStorageFeeder();
		feeder.setRepository(rep);
		List<YExportable> items = new ArrayList<YExportable>();
		for (Object o : older) {
			items.add((YExportable) o);
		}
		// the same statements as the builder's but the positions
		assertEquals(17, feeder.store(items));
		Set<String> stored = dump(rep);
		assertEquals(17, stored.size());
		assertEquals(true, stored.contains("E1#c0 has-contact-email 'j@n.pl'") && stored.contains("E2 in-series 'S'"));
		assertEquals(true, stored.contains("E1 in-issue '5'"));
		rep.shutDown();
	}

	@Test
	public void loaderFillsANativeStore() throws Exception {
		File xml = tmp.newFile("in.xml");
		FileOutputStream out = new FileOutputStream(xml);
		out.write(XML.getBytes("UTF-8"));
		out.close();
		File store = new File(tmp.getRoot(), "store");
		// The arguments are the store directory, then the input file.
		BwmetaStoreLoader.main(new String[] { store.getPath(), xml.getPath() });
		SailRepository rep = new SailRepository(new NativeStore(store));
		rep.initialize();
		// 19 equals the count the builder path stores for the same document.
		assertEquals(19, dump(rep).size());
		rep.shutDown();
	}
}
