/* Stand-in for the platform's reference parser handed to BwmetaMapper and MetadataIndex: hands on to the project's CRF citation parser. */
package pl.edu.sybeto.yadda.tools.content;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.common.utils.PositionMatcher;
import pl.edu.sybeto.yadda.parsing.crfparser.CrfCitationParser;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/**
 * Parses the text with CrfCitationParser (its model is loaded on first use) and maps the
 * "reference-parsed-*" attributes of its YRelation to the parsed DocMetadata: authors (with their
 * forenames and surname), title, journal, volume, pages (the first number or number range, split into pageFrom and pageTo), month,
 * publisher, year, and type "book" or "article". Blank text, or text the parser fails on, gives
 * null.
 */
public class CrfReferenceParser implements IReferenceParser {

	private static final Pattern PAGES = Pattern.compile("[0-9]+(?:\\s*[-\u2013]+\\s*[0-9]+)?");

	private CrfCitationParser citationParser;

	@Override
	public synchronized DocReference parse(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		YRelation relation;
		try {
			if (citationParser == null) {
				citationParser = new CrfCitationParser().init();
			}
			relation = citationParser.parse(text);
		} catch (YaddaException e) {
			return null;
		}
		DocMetadata parsed = new DocMetadata();
		parsed.setType("book".equals(relation.getType()) ? DocMetadata.Type.BOOK : DocMetadata.Type.ARTICLE);
		List<DocAuthor> authors = new ArrayList<DocAuthor>();
		for (YAttribute attribute : relation.getAttributes()) {
			String key = attribute.getKey();
			String value = attribute.getValue();
			if ("reference-parsed-author".equals(key)) {
				DocAuthor author = new DocAuthor(null, value);
				for (YAttribute part : attribute.getAttributes()) {
					if ("reference-parsed-author-forenames".equals(part.getKey())) {
						author.setForenames(part.getValue());
					} else if ("reference-parsed-author-surname".equals(part.getKey())) {
						author.setSurname(part.getValue());
					}
				}
				authors.add(author);
			} else if ("reference-parsed-title".equals(key)) {
				parsed.setTitle(value);
			} else if ("reference-parsed-journal".equals(key)) {
				parsed.setJournal(value);
			} else if ("reference-parsed-volume".equals(key)) {
				parsed.setVolume(value);
			} else if ("reference-parsed-pages".equals(key)) {
				Matcher matcher = PAGES.matcher(value);
				String[] pages = matcher.find() ? PositionMatcher.parse(matcher.group()) : null;
				if (pages != null) {
					parsed.setPageFrom(pages[0]);
					parsed.setPageTo(pages[1]);
				}
			} else if ("reference-parsed-month".equals(key)) {
				parsed.setMonth(value);
			} else if ("reference-parsed-publisher".equals(key)) {
				parsed.setPublisher(value);
			} else if ("reference-parsed-year".equals(key)) {
				parsed.setYear(value);
			}
		}
		if (!authors.isEmpty()) {
			parsed.setAuthors(authors);
		}
		DocReference reference = new DocReference();
		reference.setText(text);
		reference.setParsed(parsed);
		return reference;
	}
}
