/*
 * Builds articles as BWMeta XML strings, with an optional ancestors part, and saves them into the
 * in-memory catalog through the editor. After the importer and index have run, it reads them back
 * with MetadataIndex.fetch. The matcher, mapper and metadata index share one AuthorParser and one
 * AbbreviationDirectory, and the mapper and index share PARSER. So references written by xml in
 * PARSER's five-field form parse alike on every path.
 */
package pl.edu.sybeto.yadda.tools.mdi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.yadda.desklight.model.reference.Serializer;
import pl.edu.sybeto.yadda.parsing.authorparser.AuthorParser;
import pl.edu.sybeto.yadda.repo.io.XmlBwmetaReader;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.impl.CatalogFacade;
import pl.edu.sybeto.yadda.service2.editor.impl.EditorFacade;
import pl.edu.sybeto.yadda.service2.index.impl.IndexFacade;
import pl.edu.sybeto.yadda.tools.abbr.AbbreviationDirectory;
import pl.edu.sybeto.yadda.tools.content.AffiliationParser;
import pl.edu.sybeto.yadda.tools.content.IReferenceParser;
import pl.edu.sybeto.yadda.tools.metadata.BwmetaMapper;
import pl.edu.sybeto.yadda.tools.metadata.XmlMetadataSerialization;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/**
 * The platform for the mdi tests: in-memory catalog, editor and index, and MetadataIndex,
 * MetadataImporter and BwmetaMapper wired as the platform wires them.
 */
class MdiFixture {

	/**
	 * The id class of every DocId passed to fetch.
	 */
	static final String BWMETA = "bwmeta1.id-class.BWMETA1";

	/** Reads "author, journal, volume, first page, year". */
	static final IReferenceParser PARSER = text -> {
		// Fields are split on comma followed by space, so "Smith, J. Ex., 12, 34, 2001" gives
		// Smith, "J. Ex.", 12, 34 and 2001. Fewer than five fields yields null, and fields past
		// the fifth are ignored.
		String[] f = text.split(", ");
		if (f.length < 5) {
			return null;
		}
		DocMetadata parsed = new DocMetadata();
		// The whole first field becomes the single author's name.
		parsed.setAuthors(new ArrayList<DocAuthor>(Arrays.asList(new DocAuthor(null, f[0]))));
		parsed.setJournal(f[1]);
		parsed.setVolume(f[2]);
		parsed.setPageFrom(f[3]);
		parsed.setYear(f[4]);
		DocReference reference = new DocReference();
		reference.setText(text);
		reference.setParsed(parsed);
		return reference;
	};

	/**
	 * The editor writes into this catalog, and the index serves as both indexing and search
	 * facade.
	 */
	final CatalogFacade<String> catalog = new CatalogFacade<String>();
	final EditorFacade<String> editor = new EditorFacade<String>(catalog);
	final IndexFacade index = new IndexFacade();
	final SearchMetadataMatcher matcher = new SearchMetadataMatcher();
	final BwmetaMapper mapper = new BwmetaMapper();
	final MetadataIndex metadataIndex = new MetadataIndex();
	final MetadataImporter importer = new MetadataImporter();

	MdiFixture() {
		AuthorParser authorParser = new AuthorParser();
		AbbreviationDirectory abbreviations = new AbbreviationDirectory();
		matcher.setSearchFacade(index);
		// The matcher searches the same "mdi" index that metadataIndex writes.
		matcher.setIndexName("mdi");
		matcher.setAuthorParser(authorParser);
		matcher.setAbbreviationDirectory(abbreviations);
		mapper.setAuthorParser(authorParser);
		mapper.setAffiliationParser(new AffiliationParser());
		mapper.setReferenceParser(PARSER);
		mapper.setAncestorsSerializer(new Serializer());
		mapper.setBwmetaReader(new XmlBwmetaReader());
		mapper.setCatalogFacade(catalog);
		metadataIndex.setAbbreviationDirectory(abbreviations);
		metadataIndex.setAuthorParser(authorParser);
		metadataIndex.setReferenceParser(PARSER);
		metadataIndex.setBwmetaMapper(mapper);
		metadataIndex.setCatalogFacade(catalog);
		metadataIndex.setEditorFacade(editor);
		metadataIndex.setIndexFacade(index);
		metadataIndex.setSearchFacade(index);
		metadataIndex.setIndexName("mdi");
		metadataIndex.setMetadataMatcher(matcher);
		metadataIndex.setMetadataSerialization(new XmlMetadataSerialization());
		importer.setBwmetaMapper(mapper);
		importer.setCatalogFacade(catalog);
		importer.setEditorFacade(editor);
		importer.setMetadataIndex(metadataIndex);
	}

	/** The BWMeta XML of an article by the author, with references of PARSER's form. */
	static String xml(String id, String author, String page, String year, String... references) {
		// Values are concatenated as they are, so they must hold no XML markup characters. The
		// structure position "<page>-99" gives a page range from page to 99. Each reference
		// becomes a reference-to relation with a reference-text attribute.
		StringBuilder xml = new StringBuilder("<element id='" + id + "'><name>T " + id + "</name><id scheme='doi'>doi-" + id
				+ "</id><contributor><name type='canonical'>" + author + "</name></contributor><date type='published'>" + year
				+ "</date><structure hierarchy='h'><current level='l' position='" + page + "-99'/></structure>");
		for (String reference : references) {
			xml.append("<relation type='reference-to'><attribute key='reference-text'>" + reference + "</attribute></relation>");
		}
		return xml.append("</element>").toString();
	}

	static String ancestors(String id, String volume) {
		// Each line is tab-separated: hierarchy, level, id and optional name. The article line
		// carries the id, the volume line is "v" named by the volume, and the journal line is "j"
		// named "Journal of Tests".
		String h = "bwmeta1.hierarchy-class.hierarchy_Journal\tbwmeta1.level.hierarchy_Journal_";
		return h + "Article\t" + id + "\n" + h + "Volume\tv\t" + volume + "\n" + h + "Journal\tj\tJournal of Tests\n";
	}

	/** Puts an article into the catalog; without volume it has no ancestors part. */
	void put(String id, String author, String volume, String page, String year, String... references) throws Exception {
		CatalogObject<String> object = new CatalogObject<String>(new YaddaObjectID(id));
		// Stored as the BWMETA1 part, with the ancestors as ELEMENT_ANCESTORS_V3.
		object.addPart(new CatalogObjectPart<String>("BWMETA1", xml(id, author, page, year, references)));
		if (volume != null) {
			object.addPart(new CatalogObjectPart<String>("ELEMENT_ANCESTORS_V3", ancestors(id, volume)));
		}
		editor.save(object, null, true);
	}

	DocMetadata fetch(String id) throws Exception {
		// Bare ids are wrapped in the BWMETA1 id class.
		return metadataIndex.fetch(new DocId(BWMETA, id));
	}

	List<DocId> matches(String id, int reference) throws Exception {
		// reference is a 0-based index into the fetched article's references.
		return fetch(id).getReferences().get(reference).getMatches();
	}
}
