package pl.edu.sybeto.yadda.tools.bibref.model;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/** Turns document metadata into the simple metadata kept in the mdi index:
 * the document itself and one entry for each of its references
 *
 */
public class BibReferenceParser {

	private static final Pattern YEAR = Pattern.compile("[12][0-9][0-9][0-9]");

	/**
	 * Every reference gives an entry, numbered from 1 in the order of the document's references,
	 * so the index keeps as many references as the catalog; a reference without parsed metadata
	 * carries only its position. A reference's docId is the document id followed by "-ref" and
	 * its position.
	 * 
	 * @param id - id of the document
	 * @param metadata - document metadata
	 */
	public static DocSimpleMetadata toIndexMetadata(String id, DocMetadata metadata) {
		DocSimpleMetadata doc = new DocSimpleMetadata();
		doc.setDocId(id);
		fill(doc, metadata);
		if (metadata.getReferences() != null) {
			int position = 0;
			for (DocReference reference : metadata.getReferences()) {
				position++;
				SimpleMetadata ref = new SimpleMetadata();
				ref.setDocId(id + "-ref" + position);
				ref.setPosition(position);
				if (reference.getParsed() != null) {
					fill(ref, reference.getParsed());
				}
				doc.addReference(ref);
			}
		}
		return doc;
	}

	/**
	 * Authors without a surname are left out; the year is cut to its four digits when it has
	 * them, e.g. "(2005)." gives "2005".
	 */
	private static void fill(SimpleMetadata simple, DocMetadata metadata) {
		if (metadata.getIds() != null) {
			for (DocId docId : metadata.getIds()) {
				simple.getIds().add(docId.getDomain() + ":" + docId.getId());
			}
		}
		List<DocAuthor> authors = metadata.getAuthors();
		if (authors != null) {
			for (DocAuthor author : authors) {
				if (author.getSurname() != null && author.getSurname().trim().length() > 0) {
					simple.addAuthor(author.getSurname().trim(), author.getForenames());
				}
			}
		}
		simple.setTitle(trim(metadata.getTitle()));
		simple.setJournal(trim(metadata.getJournal()));
		simple.setVolume(trim(metadata.getVolume()));
		simple.setIssue(trim(metadata.getNumber()));
		String year = metadata.getYear();
		if (year != null) {
			Matcher matcher = YEAR.matcher(year);
			year = matcher.find() ? matcher.group() : year.trim();
		}
		simple.setYear(year);
	}

	private static String trim(String text) {
		return text == null ? null : text.trim();
	}
}
