/*
 * Drives a MetadataImporter built by an MdiFixture through its import, clean and match calls, then
 * checks the outcome in the fixture's index. Records enter either from the fixture's catalog, put
 * there with an author, volume, page, year and optional reference texts, or as parsed elements of
 * three models, each paired with an Ancestors value. Matching fills each reference of an indexed
 * record with the ids of the record it names. The test reads those ids back through the fixture,
 * one reference position at a time.
 */
package pl.edu.sybeto.yadda.tools.mdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static pl.edu.sybeto.yadda.tools.mdi.MdiFixture.BWMETA;
import static pl.edu.sybeto.yadda.tools.mdi.MetadataIndexTest.REF_B;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import pl.edu.sybeto.model.bwmeta.desklight.Citation;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.desklight.model.reference.Serializer;
import pl.edu.sybeto.yadda.repo.io.XmlBwmetaReader;
import pl.edu.sybeto.yadda.repo.model.Element;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;

public class MetadataImporterTest {

	/**
	 * Ids expected on a reference that names record "b": its bwmeta id first, then its doi, in the
	 * order the index stores them.
	 */
	static final List<DocId> B = Arrays.asList(new DocId(BWMETA, "b"), new DocId("doi", "doi-b"));

	/**
	 * JUnit builds a new test instance for each method, so every test starts with an empty fixture
	 * and an importer bound to it.
	 */
	private final MdiFixture f = new MdiFixture();

	private final MetadataImporter importer = f.importer;

	static Ancestors ancestors(String id) throws Exception {
		// These ancestors carry volume "9", which is why every element imported with them reads
		// back that volume.
		return (Ancestors) new Serializer().toObject(null, MdiFixture.ancestors(id, "9"));
	}

	static Element element(String id, String... references) throws Exception {
		return (Element) new XmlBwmetaReader().parseEntity(MdiFixture.xml(id, "Anna Nowak", "1", "2004", references), null);
	}

	static pl.edu.sybeto.model.bwmeta.desklight.Element desklight(String id) {
		pl.edu.sybeto.model.bwmeta.desklight.Element element = new pl.edu.sybeto.model.bwmeta.desklight.Element();
		element.setExtId(id);
		// The citation has text but no target id, so any match to "b" found later has to come from
		// the reference text.
		element.getCitations().add(new Citation(REF_B, null));
		return element;
	}

	static YElement yElement(String id) {
		return new YElement(id).addRelation(new YRelation("reference-to", null).addAttribute("reference-text", REF_B));
	}

	@Test
	public void importsFromCatalogAndCleans() throws Exception {
		f.put("a", "Anna Nowak", "9", "1", "2004");
		f.put("b", "Dirk Orgassa", "87", "5870", "2000");
		f.put("c", "Jan Lis", null, "1", "2001");
		// The no-argument call imports every catalog object that qualifies.
		importer.importMetadata();
		assertNotNull(f.fetch("a"));
		assertEquals("87", f.fetch("b").getVolume());
		// no journal ancestors: not an article
		assertNull(f.fetch("c"));

		// Cleaning one id removes only that record. The no-argument call then removes all
		// remaining ones, and a single id can afterwards be imported again from the catalog.
		importer.cleanMetadata("a");
		assertNull(f.fetch("a"));
		assertNotNull(f.fetch("b"));
		importer.cleanMetadata();
		assertNull(f.fetch("b"));
		importer.importMetadata("b");
		assertNotNull(f.fetch("b"));
	}

	@Test
	public void importsElements() throws Exception {
		importer.importMetadata(element("e"), ancestors("e"));
		importer.importDesklightMetadata(desklight("d"), ancestors("d"));
		importer.importMetadata(yElement("y"), ancestors("y"));
		importer.importMetadata(Arrays.asList(element("e2")), Arrays.asList(ancestors("e2")));
		importer.importDesklightMetadata(Arrays.asList(desklight("d2")), Arrays.asList(ancestors("d2")));
		for (String id : new String[] { "e", "d", "y", "e2", "d2" }) {
			assertEquals("9", f.fetch(id).getVolume());
		}
		try {
			// The element and ancestors lists are paired by position, so a size mismatch fails
			// with IllegalArgumentException and "e3" is not stored.
			importer.importMetadata(Arrays.asList(element("e3")), Collections.<Ancestors> emptyList());
			fail();
		} catch (IllegalArgumentException e) {
			assertNull(f.fetch("e3"));
		}
	}

	@Test
	public void matchesCatalogObjects() throws Exception {
		f.put("b", "Dirk Orgassa", "87", "5870", "2000");
		// Record "a" cites two texts: the first names "b" and the second names no indexed record.
		// So its reference 0 should match B and reference 1 nothing.
		f.put("a", "Anna Nowak", "9", "1", "2004", REF_B, "Nobody, J. None, 1, 1, 1900");
		f.put("c", "Anna Nowak", "9", "2", "2004", REF_B);
		// no journal ancestors: not imported, so not tagged
		f.put("d", "Anna Nowak", null, "3", "2004", REF_B);
		importer.importMetadata();

		importer.matchMetadata("a");
		assertEquals(B, f.matches("a", 0));
		assertTrue(f.matches("a", 1).isEmpty());
		// The no-argument call matches the references of every indexed record, which is what
		// reaches "c".
		importer.matchMetadata();
		assertEquals(B, f.matches("c", 0));
		assertNull(f.fetch("d"));
	}

	@Test
	public void matchesElements() throws Exception {
		f.put("b", "Dirk Orgassa", "87", "5870", "2000");
		importer.importMetadata();
		// Each model's element cites REF_B, so its first reference must resolve to B.
		importer.matchMetadata(element("e", REF_B), ancestors("e"));
		importer.matchDesklightMetadata(desklight("d"), ancestors("d"));
		importer.matchMetadata(yElement("y"), ancestors("y"));
		for (String id : new String[] { "e", "d", "y" }) {
			assertEquals(B, f.matches(id, 0));
		}
	}
}
