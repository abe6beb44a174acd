/*
 * Stand-in for the platform's part in running the bibliographic reference services: an example
 * that builds the in-memory catalog, editor, index, search and archive, wires BibReferenceManager
 * (with BwmetaMapper, BibReferenceStorage, FulltextFacade and the stand-in extractor, parser and
 * matcher), imports the articles of a BWMeta XML file, matches their references and prints them;
 * then extracts metadata from a full text and parses an author and a reference through
 * ContentAnalysisFacade.
 */
package pl.edu.sybeto.yadda.examples;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.analysis.bibref.BibReferenceExtractor;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.parsing.authorparser.AuthorParser;
import pl.edu.sybeto.yadda.service2.catalog.impl.CatalogFacade;
import pl.edu.sybeto.yadda.service2.content.ContentAnalysis;
import pl.edu.sybeto.yadda.service2.content.ContentAnalysisFacade;
import pl.edu.sybeto.yadda.service2.editor.impl.EditorFacade;
import pl.edu.sybeto.yadda.service2.index.impl.IndexFacade;
import pl.edu.sybeto.yadda.service3.archive.ArchiveFacade2;
import pl.edu.sybeto.yadda.tools.bibref.BibReferenceManager;
import pl.edu.sybeto.yadda.tools.bibref.BibReferenceStorage;
import pl.edu.sybeto.yadda.tools.bibref.IndexBibReferenceMatcher;
import pl.edu.sybeto.yadda.tools.content.AffiliationParser;
import pl.edu.sybeto.yadda.tools.content.ContentFiles;
import pl.edu.sybeto.yadda.tools.content.CrfReferenceParser;
import pl.edu.sybeto.yadda.tools.content.FulltextFacade;
import pl.edu.sybeto.yadda.tools.content.TextBoxExtractor;
import pl.edu.sybeto.yadda.tools.content.TextMetadataExtractor;
import pl.edu.sybeto.yadda.tools.metadata.BwmetaMapper;
import pl.edu.sybeto.yadda.tools.metadata.XmlMetadataSerialization;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/**
 * Usage: BibReferenceExample articles.xml. The file holds elements in the BWMeta XML subset of
 * BwmetaReader; the location of each plain-text content file is a file name in the same folder,
 * put into the archive as the part DATA of that location.
 */
public class BibReferenceExample {

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: BibReferenceExample articles.xml");
			System.exit(1);
		}
		File xml = new File(args[0]);

		// the platform: catalog, editor, index, search and archive
		CatalogFacade<String> catalog = new CatalogFacade<String>();
		EditorFacade<String> editor = new EditorFacade<String>(catalog);
		IndexFacade index = new IndexFacade();
		ArchiveFacade2 archive = new ArchiveFacade2();

		Map<YElement, Ancestors> data = new LinkedHashMap<YElement, Ancestors>();
		List<String> ids = new ArrayList<String>();
		List<String> locations = new ArrayList<String>();
		for (YElement element : MetadataIndexExample.readElements(xml)) {
			data.put(element, MetadataIndexExample.ancestors(element));
			ids.add(element.getId());
			archive(element.getContents(), xml.getAbsoluteFile().getParentFile(), archive, locations);
		}

		// the stand-ins handed in through setters
		AuthorParser authorParser = new AuthorParser();
		CrfReferenceParser referenceParser = new CrfReferenceParser();

		BwmetaMapper mapper = new BwmetaMapper();
		mapper.setAuthorParser(authorParser);
		mapper.setAffiliationParser(new AffiliationParser());
		mapper.setReferenceParser(referenceParser);

		BibReferenceStorage storage = new BibReferenceStorage();
		storage.setCatalogFacade(catalog);
		storage.setEditorFacade(editor);
		storage.setIndexFacade(index);
		storage.setSearchFacade(index);
		storage.setIndexName("bibref");
		storage.setMetadataSerialization(new XmlMetadataSerialization());

		IndexBibReferenceMatcher matcher = new IndexBibReferenceMatcher();
		matcher.setSearchFacade(index);
		matcher.setIndexName("bibref");

		FulltextFacade fulltextFacade = new FulltextFacade();
		fulltextFacade.setArchiveFacade(archive);

		BibReferenceManager manager = new BibReferenceManager();
		manager.setBwmetaMapper(mapper);
		manager.setBibReferenceStorage(storage);
		manager.setBibReferenceMatcher(matcher);
		manager.setFulltextFacade(fulltextFacade);
		manager.setBibReferenceExtractor(new BibReferenceExtractor());
		manager.setReferenceParser(referenceParser);

		// import, match, and print the references kept in the catalog
		manager.importMetadata(data);
		manager.matchMetadata(ids);
		for (String id : ids) {
			DocMetadata metadata = storage.fetch(id);
			System.out.println(id + ": " + metadata.getTitle() + (metadata.getTags() == null ? "" : " " + metadata.getTags()));
			if (metadata.getReferences() != null) {
				for (DocReference reference : metadata.getReferences()) {
					System.out.println("  ref:     " + reference.getText());
					System.out.println("  matches: " + (reference.getMatches() == null ? "none" : reference.getMatches()));
				}
			}
		}

		// the content analysis service, called through its facade
		ContentAnalysis contentAnalysis = new ContentAnalysis();
		TextMetadataExtractor metadataExtractor = new TextMetadataExtractor();
		metadataExtractor.setAuthorParser(authorParser);
		contentAnalysis.setAuthorParser(authorParser);
		contentAnalysis.setReferenceParser(referenceParser);
		contentAnalysis.setBoxExtractor(new TextBoxExtractor());
		contentAnalysis.setMetadataExtractor(metadataExtractor);
		ContentAnalysisFacade facade = new ContentAnalysisFacade(contentAnalysis);

		for (String name : locations) {
			ContentFiles files = new ContentFiles();
			files.addFile(name, Files.readAllBytes(new File(xml.getAbsoluteFile().getParentFile(), name).toPath()));
			DocMetadata extracted = facade.extractMetadata(files);
			System.out.println("extracted from " + name + ": " + extracted.getTitle() + "; " + authors(extracted.getAuthors()));
		}
		System.out.println("author:    " + authors(Collections.singletonList(facade.parseAuthor("Anna Maria Nowak"))));
		String text = "Kowalski, J. & Nowak, A. (2008) Citation graphs of digital libraries. J. Examples 12, 12-34.";
		DocMetadata parsed = facade.parseReference(text).getParsed();
		System.out.println("reference: " + text);
		System.out.println("  parsed:  " + authors(parsed.getAuthors()) + "; title: " + parsed.getTitle() + "; journal: "
				+ parsed.getJournal() + "; vol. " + parsed.getVolume() + "; year: " + parsed.getYear());
	}

	/**
	 * Puts each content file, read from the folder by its location, into the archive, and lists
	 * the locations.
	 */
	@SuppressWarnings("rawtypes")
	private static void archive(List<YContentEntry> entries, File folder, ArchiveFacade2 archive, List<String> locations)
			throws Exception {
		for (YContentEntry entry : entries) {
			if (entry.isDirectory()) {
				archive(((YContentDirectory) entry).getEntries(), folder, archive, locations);
			} else {
				for (String location : ((YContentFile) entry).getLocations()) {
					archive.putPart(location, "DATA", Files.readAllBytes(new File(folder, location).toPath()));
					locations.add(location);
				}
			}
		}
	}

	private static String authors(List<DocAuthor> authors) {
		StringBuilder text = new StringBuilder();
		if (authors != null) {
			for (DocAuthor author : authors) {
				text.append(text.length() == 0 ? "" : "; ").append(author.getSurname()).append(", ").append(author.getForenames());
			}
		}
		return text.toString();
	}
}
