/*
 * Exercises MetadataIndex against a fresh MdiFixture: saving records, fetching them by any of
 * their ids, and deleting by tag, by id or by id list. It also matches reference texts to stored
 * records through the fixture's parser and matcher. Deletion by tag is shown to wait on the
 * index's own monitor. Saving generates a bwmeta id for a record that lacks one but refuses a
 * record with two. The static id string helpers are checked on their edge cases.
 */
package pl.edu.sybeto.yadda.tools.mdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static pl.edu.sybeto.yadda.tools.mdi.MdiFixture.BWMETA;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import pl.edu.sybeto.yadda.service2.mdi.MetadataIndexException;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class MetadataIndexTest {

	/**
	 * Its volume parses to "87"; together with the author and page, it agrees with doc "b" below
	 * and with no other record in these tests.
	 */
	static final String REF_B = "D. Orgassa, J. Tests, 87, 5870, 2000";

	private final MdiFixture f = new MdiFixture();

	private final MetadataIndex index = f.metadataIndex;

	static DocMetadata doc(String id, String author, String volume, String page) {
		DocMetadata m = new DocMetadata();
		m.setType(DocMetadata.Type.ARTICLE);
		// Every record carries a bwmeta id followed by a doi of the form "doi-" + id, so id "b"
		// gives "doi-b".
		m.setIds(new ArrayList<DocId>(Arrays.asList(new DocId(BWMETA, id), new DocId("doi", "doi-" + id))));
		m.setAuthors(Arrays.asList(new DocAuthor(null, author)));
		m.setJournal("Journal of Tests");
		m.setVolume(volume);
		m.setPageFrom(page);
		m.setYear("2000");
		return m;
	}

	@Test
	public void savesFetchesAndDeletes() throws Exception {
		DocMetadata a = doc("a", "Anna Nowak", "1", "1");
		// The tag "my tag!" is later found in the catalog as "data:my_tag_", with the space and
		// the exclamation mark each turned into an underscore.
		a.addTag("my tag!");
		index.saveOrUpdate(a, true);
		index.saveOrUpdate(Arrays.asList(doc("b", "Dirk Orgassa", "87", "5870"), doc("c", "Jan Lis", "2", "2")), true);

		DocMetadata fetched = f.fetch("a");
		assertEquals(a.getIds(), fetched.getIds());
		assertEquals("Anna Nowak", fetched.getAuthors().get(0).getText());
		assertEquals("1", fetched.getVolume());
		// tags are sanitized and prefixed in the catalog
		assertEquals("a", f.catalog.iterateObjects(null, null, null, new String[] { "data:my_tag_" }, false).next().getId().getId());

		// Delete returns how many records it removed.
		assertEquals(1, index.delete("my tag!"));
		assertNull(f.fetch("a"));
		// any id of a record finds it
		assertEquals(1, index.delete(new DocId("doi", "doi-b")));
		assertNull(f.fetch("b"));
		// Deleting also drops the record from the matcher, so the same metadata no longer finds
		// "b".
		assertTrue(f.matcher.match(doc("x", "Dirk Orgassa", "87", "5870")).isEmpty());
		// An id with no record is passed over: two ids are given, and one record is removed.
		assertEquals(1, index.delete(Arrays.asList(new DocId(BWMETA, "c"), new DocId(BWMETA, "missing"))));
		assertNull(f.fetch("c"));
	}

	@Test
	public void deleteByTagWaitsForTheLock() throws Exception {
		DocMetadata a = doc("a", "Anna Nowak", "1", "1");
		a.addTag("t");
		index.saveOrUpdate(a, true);
		// The deleting thread needs the index monitor, which the test holds, so it blocks;
		// join(500) gives it half a second to show that it cannot finish while the monitor is
		// held.
		Thread t = new Thread(() -> { try { index.delete("t"); } catch (MetadataIndexException e) {} });
		synchronized (index) {
			t.start();
			t.join(500);
			// a save or delete holding the lock still sees the record
			assertNotNull(f.fetch("a"));
		}
		// Once the monitor is released, the delete completes and the record is gone.
		t.join();
		assertNull(f.fetch("a"));
	}

	@Test
	public void generatesMainIdAndRejectsTwo() throws Exception {
		DocMetadata m = new DocMetadata();
		m.setIds(Arrays.asList(new DocId("doi", "x")));
		// The record has only a doi, so saving puts a generated bwmeta id after it at index 1, and
		// that id then fetches the record.
		index.saveOrUpdate(m, true);
		DocId main = m.getIds().get(1);
		assertEquals(BWMETA, main.getDomain());
		assertTrue(main.getId().startsWith("bwmeta1.metadata."));
		assertNotNull(index.fetch(main));

		m.setIds(Arrays.asList(new DocId(BWMETA, "a"), new DocId(BWMETA, "b")));
		// Two bwmeta ids on one record are rejected with IllegalStateException.
		try {
			index.saveOrUpdate(m, true);
			fail();
		} catch (IllegalStateException e) {
			// expected
		}
	}

	@Test
	public void matchesAndParsesReferences() throws Exception {
		// Both records share an author, but only "b" has volume 87 and page 5870. So REF_B yields
		// exactly one hit, carrying both of b's ids in stored order.
		index.saveOrUpdate(Arrays.asList(doc("b", "Dirk Orgassa", "87", "5870"), doc("c", "Dirk Orgassa", "88", "1")), true);
		assertEquals("87", index.parseReference(REF_B).getParsed().getVolume());
		assertEquals(1, index.match(REF_B).size());
		assertEquals(Arrays.asList(new DocId(BWMETA, "b"), new DocId("doi", "doi-b")), index.match(REF_B).get(0).getIds());
		// Text that does not describe a reference yields an empty list, not an exception.
		assertTrue(index.match("not a reference").isEmpty());
	}

	@Test
	public void matchInternalAddsMatchesWithoutDuplicates() throws Exception {
		index.saveOrUpdate(doc("b", "Dirk Orgassa", "87", "5870"), true);
		DocMetadata a = doc("a", "Anna Nowak", "1", "1");
		DocReference reference = MdiFixture.PARSER.parse(REF_B);
		// The reference already matches b's bwmeta id alone. After matchInternal with all-null
		// arguments it holds that id once with b's doi added, so the existing match is not
		// repeated.
		reference.setMatches(new ArrayList<DocId>(Arrays.asList(new DocId(BWMETA, "b"))));
		a.setReferences(Arrays.asList(reference));
		index.saveOrUpdate(a, true);

		index.matchInternal(null, null, null);
		assertEquals(Arrays.asList(new DocId(BWMETA, "b"), new DocId("doi", "doi-b")), f.matches("a", 0));
	}

	@Test(expected = MetadataIndexException.class)
	public void matchFailsOnHitMissingFromCatalog() throws Exception {
		// The stub matcher returns an id the catalog lacks, and match turns that into
		// MetadataIndexException.
		index.setMetadataMatcher(m -> Arrays.asList(new DocId(BWMETA, "gone")));
		index.match(new DocMetadata());
	}

	@Test
	public void idStrings() {
		// Ids print as domain, colon, id, with a null domain printed as empty. Parsing splits at
		// the first colon only and keeps an empty domain; a string with no colon gives null.
		assertEquals("doi:x", MetadataIndex.idToString(new DocId("doi", "x")));
		assertEquals(":x", MetadataIndex.idToString(new DocId(null, "x")));
		assertEquals(new DocId("a", "b:c"), MetadataIndex.idFromString("a:b:c"));
		assertEquals(new DocId("", "x"), MetadataIndex.idFromString(":x"));
		assertNull(MetadataIndex.idFromString("x"));
	}
}
