/*
 * Stand-in for the platform's part in running the metadata index: an example that builds the
 * in-memory catalog, editor, index and search, fills the catalog from BWMeta XML files, wires
 * BwmetaMapper, MetadataIndex and MetadataImporter with the stand-ins, imports, matches the
 * references of the first file's article against the others and prints what the index keeps.
 */
package pl.edu.sybeto.yadda.examples;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.yadda.bwmeta.serialization.BwmetaReader2;
import pl.edu.sybeto.yadda.client.model.Ancestor;
import pl.edu.sybeto.yadda.client.model.Ancestors;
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
import pl.edu.sybeto.yadda.tools.content.CrfReferenceParser;
import pl.edu.sybeto.yadda.tools.mdi.MetadataImporter;
import pl.edu.sybeto.yadda.tools.mdi.MetadataIndex;
import pl.edu.sybeto.yadda.tools.mdi.SearchMetadataMatcher;
import pl.edu.sybeto.yadda.tools.metadata.BwmetaMapper;
import pl.edu.sybeto.yadda.tools.metadata.XmlMetadataSerialization;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAffiliation;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/**
 * Usage: MetadataIndexExample article.xml other.xml [other.xml]. Each file holds one element in
 * the BWMeta XML subset of BwmetaReader; its ancestors part is built from its structures.
 */
public class MetadataIndexExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: MetadataIndexExample article.xml other.xml [other.xml]");
			System.exit(1);
		}

		// the platform: catalog, editor, index and search
		CatalogFacade<String> catalog = new CatalogFacade<String>();
		EditorFacade<String> editor = new EditorFacade<String>(catalog);
		IndexFacade index = new IndexFacade();
		Serializer serializer = new Serializer();

		List<String> extIds = new ArrayList<String>();
		for (String file : args) {
			String xml = new String(Files.readAllBytes(new File(file).toPath()), Charset.forName("UTF-8"));
			YElement element = readElements(new File(file)).get(0);
			CatalogObject<String> object = new CatalogObject<String>(new YaddaObjectID(element.getId()));
			object.addPart(new CatalogObjectPart<String>("BWMETA1", xml));
			object.addPart(new CatalogObjectPart<String>("ELEMENT_ANCESTORS_V3", serializer.toString(null, ancestors(element))));
			editor.save(object, null, true);
			extIds.add(element.getId());
		}

		// the stand-ins handed in through setters
		AuthorParser authorParser = new AuthorParser();
		CrfReferenceParser referenceParser = new CrfReferenceParser();
		AbbreviationDirectory abbreviationDirectory = new AbbreviationDirectory();

		BwmetaMapper mapper = new BwmetaMapper();
		mapper.setAuthorParser(authorParser);
		mapper.setAffiliationParser(new AffiliationParser());
		mapper.setReferenceParser(referenceParser);
		mapper.setAncestorsSerializer(serializer);
		mapper.setBwmetaReader(new XmlBwmetaReader());
		mapper.setCatalogFacade(catalog);

		SearchMetadataMatcher matcher = new SearchMetadataMatcher();
		matcher.setSearchFacade(index);
		matcher.setIndexName("mdi");
		matcher.setAuthorParser(authorParser);
		matcher.setAbbreviationDirectory(abbreviationDirectory);

		MetadataIndex metadataIndex = new MetadataIndex();
		metadataIndex.setAbbreviationDirectory(abbreviationDirectory);
		metadataIndex.setAuthorParser(authorParser);
		metadataIndex.setReferenceParser(referenceParser);
		metadataIndex.setBwmetaMapper(mapper);
		metadataIndex.setCatalogFacade(catalog);
		metadataIndex.setEditorFacade(editor);
		metadataIndex.setIndexFacade(index);
		metadataIndex.setSearchFacade(index);
		metadataIndex.setIndexName("mdi");
		metadataIndex.setMetadataMatcher(matcher);
		metadataIndex.setMetadataSerialization(new XmlMetadataSerialization());

		MetadataImporter importer = new MetadataImporter();
		importer.setBwmetaMapper(mapper);
		importer.setCatalogFacade(catalog);
		importer.setEditorFacade(editor);
		importer.setMetadataIndex(metadataIndex);

		// import everything, then match the first article's references against the others
		importer.importMetadata();
		importer.matchMetadata(extIds.get(0));

		for (String extId : extIds) {
			print(metadataIndex.fetch(new DocId("bwmeta1.id-class.BWMETA1", extId)));
		}
	}

	/**
	 * The elements of a BWMeta XML file, in file order.
	 */
	static List<YElement> readElements(File file) throws Exception {
		List<YElement> elements = new ArrayList<YElement>();
		InputStream in = new FileInputStream(file);
		try {
			for (Object entity : (List<?>) new BwmetaReader2().read(in, null)) {
				if (entity instanceof YElement) {
					elements.add((YElement) entity);
				}
			}
		} finally {
			in.close();
		}
		return elements;
	}

	/**
	 * Per structure: the element's own level first, then its ancestors from the nearest up.
	 */
	static Ancestors ancestors(YElement element) {
		Ancestors ancestors = new Ancestors();
		String name = element.getDefaultName() == null ? null : element.getDefaultName().getText();
		for (YStructure structure : element.getStructures()) {
			if (structure.getCurrent() != null) {
				ancestors.addAncestor(structure.getHierarchy(), new Ancestor(element.getId(), structure.getCurrent().getLevel(), name));
			}
			for (int i = structure.getAncestors().size() - 1; i >= 0; i--) {
				YAncestor ancestor = structure.getAncestors().get(i);
				String ancestorName = ancestor.getOneName() == null ? null : ancestor.getOneName().getText();
				ancestors.addAncestor(structure.getHierarchy(), new Ancestor(ancestor.getIdentity(), ancestor.getLevel(), ancestorName));
			}
		}
		return ancestors;
	}

	private static void print(DocMetadata metadata) {
		if (metadata == null) {
			System.out.println("(not in the index)\n");
			return;
		}
		System.out.println("ids:      " + metadata.getIds());
		System.out.println("type:     " + metadata.getType());
		System.out.println("title:    " + metadata.getTitle());
		if (metadata.getAuthors() != null) {
			for (DocAuthor author : metadata.getAuthors()) {
				StringBuilder affiliations = new StringBuilder();
				if (author.getAffiliations() != null) {
					for (DocAffiliation affiliation : author.getAffiliations()) {
						affiliations.append(" [").append(affiliation.getInstitution()).append("; ").append(affiliation.getCountry()).append("]");
					}
				}
				System.out.println("author:   " + author.getSurname() + ", " + author.getForenames() + affiliations);
			}
		}
		System.out.println("journal:  " + metadata.getJournal() + ", vol. " + metadata.getVolume() + ", " + metadata.getYear()
				+ (metadata.getMonth() == null ? "" : "-" + metadata.getMonth()) + ", pp. " + metadata.getPageFrom() + "-" + metadata.getPageTo());
		if (metadata.getReferences() != null) {
			for (DocReference reference : metadata.getReferences()) {
				System.out.println("ref:      " + reference.getText());
				DocMetadata parsed = reference.getParsed();
				if (parsed != null) {
					StringBuilder authors = new StringBuilder();
					if (parsed.getAuthors() != null) {
						for (DocAuthor author : parsed.getAuthors()) {
							authors.append(author.getSurname()).append(" ").append(author.getForenames()).append("; ");
						}
					}
					System.out.println("  parsed: " + authors + parsed.getJournal() + ", vol. " + parsed.getVolume() + ", "
							+ parsed.getYear() + ", p. " + parsed.getPageFrom());
				}
				System.out.println("  matches: " + reference.getMatches());
			}
		}
		System.out.println();
	}
}
