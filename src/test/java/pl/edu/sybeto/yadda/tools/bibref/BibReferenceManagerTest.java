/*
 * Runs BibReferenceManager over an in-memory catalog, editor and index, with a regex reference
 * parser and an archive holding the citing article's full text. The three elements differ in one
 * way each: CITED has ancestors but no full text, CITING has both, and OTHER has neither. Import
 * is tested applied directly and merged into caller editor operations; later steps are matching,
 * matching with stale index entries, and removal. indexIds lists the sorted ids in the "bibref"
 * index, and changedSince lists catalog objects changed after a timestamp taken by later.
 */
package pl.edu.sybeto.yadda.tools.bibref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import pl.edu.sybeto.ceon.search.model.indexing.IndexDocument;
import pl.edu.sybeto.ceon.search.model.indexing.impl.IndexDocumentImpl;
import pl.edu.sybeto.ceon.search.model.query.SearchQuery;
import pl.edu.sybeto.ceon.search.model.searching.SearchResult;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.yadda.analysis.bibref.BibReferenceExtractor;
import pl.edu.sybeto.yadda.client.model.Ancestor;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.parsing.authorparser.AuthorParser;
import pl.edu.sybeto.yadda.repo.id.YaddaIdConstants;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.catalog.impl.CatalogFacade;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.IEditor;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.editor.TagOperation;
import pl.edu.sybeto.yadda.service2.editor.impl.EditorFacade;
import pl.edu.sybeto.yadda.service2.index.IIndexSessionFacade;
import pl.edu.sybeto.yadda.service2.index.impl.IndexFacade;
import pl.edu.sybeto.yadda.service3.archive.ArchiveFacade2;
import pl.edu.sybeto.yadda.tools.bibref.model.SimpleMetadata;
import pl.edu.sybeto.yadda.tools.content.AffiliationParser;
import pl.edu.sybeto.yadda.tools.content.FulltextFacade;
import pl.edu.sybeto.yadda.tools.metadata.BwmetaMapper;
import pl.edu.sybeto.yadda.tools.metadata.XmlMetadataSerialization;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class BibReferenceManagerTest {

	private static final String CITED = "el.cited", CITING = "el.citing", OTHER = "el.other";

	/**
	 * Groups are surname, initial, year and title. For example, "Kowalski, J. (2008) Citation
	 * graphs." gives Kowalski, "J.", 2008 and "Citation graphs.".
	 */
	private static final Pattern REFERENCE = Pattern.compile("(\\w+), (\\w\\.) \\((\\d{4})\\) (.*)");

	private CatalogFacade<String> catalog = new CatalogFacade<String>();
	private EditorFacade<String> editor = new EditorFacade<String>(catalog);
	private IndexFacade index = new IndexFacade();
	private BibReferenceStorage storage = new BibReferenceStorage();
	private BibReferenceManager manager = new BibReferenceManager();
	/**
	 * LinkedHashMap keeps the order CITED, CITING, OTHER, which is the order the manager receives
	 * them in.
	 */
	private Map<YElement, Ancestors> data = new LinkedHashMap<YElement, Ancestors>();

	@Before
	public void setUp() {
		storage.setCatalogFacade(catalog);
		storage.setEditorFacade(editor);
		storage.setIndexFacade(index);
		// One IndexFacade acts as both index and search facade, so entries the storage writes can
		// be searched by the matcher.
		storage.setSearchFacade(index);
		storage.setIndexName("bibref");
		storage.setMetadataSerialization(new XmlMetadataSerialization());
		IndexBibReferenceMatcher matcher = new IndexBibReferenceMatcher();
		matcher.setSearchFacade(index);
		// The matcher must read the same index name the storage writes.
		matcher.setIndexName("bibref");
		// "Surname, I. (year) title" parses, any other text fails
		BwmetaMapper mapper = new BwmetaMapper();
		mapper.setAuthorParser(new AuthorParser());
		mapper.setAffiliationParser(new AffiliationParser());
		mapper.setReferenceParser(text -> {
			Matcher m = REFERENCE.matcher(text);
			if (!m.matches()) {
				// Text not in the pattern gives null, and the reference is then kept without
				// parsed metadata.
				return null;
			}
			DocMetadata parsed = new DocMetadata();
			DocAuthor author = new DocAuthor(null, m.group(1));
			author.setSurname(m.group(1));
			author.setForenames(m.group(2));
			parsed.setAuthors(Collections.singletonList(author));
			parsed.setYear(m.group(3));
			parsed.setTitle(m.group(4));
			DocReference reference = new DocReference();
			reference.setParsed(parsed);
			return reference;
		});
		ArchiveFacade2 archive = new ArchiveFacade2();
		// The reference list follows a "References" heading. Entry [1] spans two lines and is
		// expected back as one line, "Kowalski, J. (2008) Citation graphs.".
		archive.putPart("loc:citing", "DATA", ("Recognizing persons\n\nReferences\n[1] Kowalski, J. (2008) Citation\n"
				+ "graphs.\n[2] Unparsable reference\n").getBytes(StandardCharsets.UTF_8));
		FulltextFacade fulltextFacade = new FulltextFacade();
		fulltextFacade.setArchiveFacade(archive);
		manager.setBwmetaMapper(mapper);
		manager.setBibReferenceStorage(storage);
		manager.setBibReferenceMatcher(matcher);
		manager.setFulltextFacade(fulltextFacade);
		manager.setBibReferenceExtractor(new BibReferenceExtractor());
		// The manager gets the same parser the mapper uses.
		manager.setReferenceParser(mapper.getReferenceParser());

		data.put(element(CITED, "Citation graphs", "Jan Kowalski"), journal(CITED));
		YElement citing = element(CITING, "Recognizing persons", "Piotr Zielinski");
		// The content file's location names the archive part above. Only CITING has one.
		citing.addContent(new YContentFile("plain-text").addLocation("loc:citing"));
		data.put(citing, journal(CITING));
		// A null Ancestors value; OTHER is the only element without them.
		data.put(element(OTHER, "Citation graphs", "Jan Kowalski"), null);
	}

	@Test
	public void importKeepsArticlesWithFulltextReferences() throws Exception {
		manager.importMetadata(data);

		DocMetadata citing = storage.fetch(CITING);
		assertEquals(Arrays.asList("mdi-bibReferences:generated"), citing.getTags());
		List<DocReference> references = citing.getReferences();
		assertEquals("Kowalski, J. (2008) Citation graphs.", references.get(0).getText());
		assertEquals("2008", references.get(0).getParsed().getYear());
		assertEquals("Unparsable reference", references.get(1).getText());
		assertNull(references.get(1).getParsed());
		// CITED is stored with no tags, and OTHER, which has no ancestors, is not stored at all.
		assertNull(storage.fetch(CITED).getTags());
		assertNull(storage.fetch(OTHER));

		List<SimpleMetadata> indexed = storage.getReferences(CITING);
		assertEquals(2, indexed.size());
		assertEquals("Kowalski", indexed.get(0).getAuthors().get(0).getSurname());
		// Positions count from 1, so the second reference has position 2.
		assertEquals(2, indexed.get(1).getPosition());
		// Each stored article has an index entry, and so does each reference, as
		// "<source>-ref<position>". OTHER has none.
		assertEquals(Arrays.asList(CITED, CITING, CITING + "-ref1", CITING + "-ref2"), indexIds());
	}

	@Test
	public void importWithOperationsMergesTagAndSaveOfTheSameObject() throws Exception {
		CatalogObject<String> object = new CatalogObject<String>(new YaddaObjectID(CITING));
		object.addPart(new CatalogObjectPart<String>("OTHER", "x"));
		List<EditorOperation> operations = new ArrayList<EditorOperation>();
		operations.add(new SaveOperation<String>(object, new String[] { "OLD" }, true));
		operations.add(new TagOperation(new YaddaObjectID(CITING), new String[] { "mine" }, null));

		manager.importMetadata(data, operations);

		// Changes for CITING are merged into the operations already present: the save keeps its
		// drop types and gains a part, and the tag operation gains the generated tag. CITED gets a
		// new save appended. Storage stays empty until the operations run, but the index is
		// already written.
		assertEquals(3, operations.size());
		assertArrayEquals(new String[] { "OLD" }, ((SaveOperation<?>) operations.get(0)).getTypesToDrop());
		assertEquals(2, object.getParts().size());
		assertArrayEquals(new String[] { "mine", "data:mdi-bibReferences:generated" }, ((TagOperation) operations.get(1)).getTagsToAdd());
		assertEquals(CITED, ((SaveOperation<?>) operations.get(2)).getObject().getId().getId());
		assertNull(storage.fetch(CITING));
		assertEquals(4, indexIds().size());

		// Only running the operations saves CITING with both references.
		editor.batch(operations, IEditor.EXECUTION_MODE.TRANSACTIONAL);
		assertEquals(2, storage.fetch(CITING).getReferences().size());
	}

	@Test
	public void matchAddsMatchesAndSavesOnlyDocumentsThatGainedOne() throws Exception {
		manager.importMetadata(data);
		// The 5 ms sleeps on both sides put the timestamp strictly after the import's writes and
		// before the match's.
		Date before = later();

		manager.matchMetadata(Arrays.asList(CITED, CITING, OTHER));

		List<DocReference> references = storage.fetch(CITING).getReferences();
		// Reference 1 matches the CITED article, identified in the BWMETA1 id class. The unparsed
		// reference gets no matches.
		assertEquals(Arrays.asList(new DocId("bwmeta1.id-class.BWMETA1", CITED)), references.get(0).getMatches());
		assertNull(references.get(1).getMatches());
		// OTHER is not stored and CITED gains no match, so only CITING is saved again.
		assertEquals(Arrays.asList(CITING), changedSince(before));

		before = later();
		manager.matchMetadata(Arrays.asList(CITING));
		// A second match adds nothing new, so nothing is saved.
		assertEquals(Collections.emptyList(), changedSince(before));
	}

	@Test
	public void matchSkipsStaleIndexEntries() throws Exception {
		manager.importMetadata(data);
		// a reference missing from the index: nothing matched
		IIndexSessionFacade session = index.connect("bibref");
		session.delete(Arrays.asList(CITING + "-ref2"));
		session.commit();
		manager.matchMetadata(Arrays.asList(CITING));
		assertNull(storage.fetch(CITING).getReferences().get(0).getMatches());

		// a reference out of range (here before the first) is skipped, the others still matched
		IndexDocumentImpl stale = new IndexDocumentImpl();
		stale.setId(CITING + "-ref2");
		stale.addField("bibrefSource", CITING);
		stale.addField("bibrefPosition", "0");
		stale.addField("authorSurname", "Kowalski");
		stale.addField("authorNorm", "Kowalski, J");
		session.add(Arrays.<IndexDocument>asList(stale));
		session.commit();
		manager.matchMetadata(Arrays.asList(CITING));
		List<DocReference> references = storage.fetch(CITING).getReferences();
		// Only the one match with CITED is expected for reference 1.
		assertEquals(1, references.get(0).getMatches().size());
		assertNull(references.get(1).getMatches());
	}

	@Test
	public void removeDropsCatalogPartAndIndexEntries() throws Exception {
		manager.importMetadata(data);
		List<EditorOperation> operations = new ArrayList<EditorOperation>();
		operations.add(new TagOperation(new YaddaObjectID(CITING), new String[] { "mine" }, new String[] { "old" }));

		manager.removeMetadata(Arrays.asList(CITING), operations);

		assertEquals(2, operations.size());
		// Tags to remove are appended after the caller's "old". A save that drops the REFMETA part
		// is added.
		assertArrayEquals(new String[] { "old", "mdi:imported", "mdi:matched" }, ((TagOperation) operations.get(0)).getTagsToRemove());
		assertArrayEquals(new String[] { "REFMETA" }, ((SaveOperation<?>) operations.get(1)).getTypesToDrop());
		// The index entries of CITING and its references go at once, while storage still returns
		// CITING until the operations run.
		assertEquals(Arrays.asList(CITED), indexIds());
		assertEquals(2, storage.fetch(CITING).getReferences().size());

		// Without an operations list, removal is applied directly.
		manager.removeMetadata(Arrays.asList(CITED, CITING));
		assertNull(storage.fetch(CITED));
		assertNull(storage.fetch(CITING));
		assertEquals(Collections.emptyList(), indexIds());
	}

	/**
	 * Builds a minimal element: a canonical English title, a 2008 publication date, and one
	 * author.
	 */
	private YElement element(String id, String title, String author) {
		YElement element = new YElement(id);
		element.addName(new YName("en", title, "canonical"));
		element.addDate(new YDate("published", 2008, 0));
		element.addContributor(new YContributor("author").addName(new YName(null, author, "canonical")));
		return element;
	}

	private Ancestors journal(String id) {
		Ancestors ancestors = new Ancestors();
		// Two ancestors in the journal hierarchy: the article itself, then journal "j" named "J.
		// Ex.".
		ancestors.addAncestor("bwmeta1.hierarchy-class.hierarchy_Journal", new Ancestor(id, YaddaIdConstants.ID_LEVEL_JOURNAL_ARTICLE, null));
		ancestors.addAncestor("bwmeta1.hierarchy-class.hierarchy_Journal", new Ancestor("j", YaddaIdConstants.ID_LEVEL_JOURNAL_JOURNAL, "J. Ex."));
		return ancestors;
	}

	private List<String> indexIds() throws Exception {
		List<String> ids = new ArrayList<String>();
		// An empty SearchQuery lists every entry. The ids are sorted so comparisons do not depend
		// on index order.
		CountingIterator<SearchResult> it = index.query("bibref", new SearchQuery());
		while (it.hasNext()) {
			ids.add(it.next().getDocId());
		}
		Collections.sort(ids);
		return ids;
	}

	private Date later() throws InterruptedException {
		Thread.sleep(5);
		Date date = new Date();
		Thread.sleep(5);
		return date;
	}

	private List<String> changedSince(Date date) throws Exception {
		List<String> ids = new ArrayList<String>();
		// Lists the ids of the catalog objects reported as changed since date.
		CountingIterator<CatalogObjectMeta> it = catalog.iterateObjects(null, date, null, null, true);
		while (it.hasNext()) {
			ids.add(it.next().getId().getId());
		}
		return ids;
	}
}
