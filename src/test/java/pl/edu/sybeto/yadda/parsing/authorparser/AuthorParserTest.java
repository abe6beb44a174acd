/*
 * Checks the author-text helpers of AuthorParser directly, through names, and then the class used
 * as an IAuthorParser. There, parse splits a text into forenames and surname, and normalize writes
 * "Surname, initials".
 */
package pl.edu.sybeto.yadda.parsing.authorparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

import pl.edu.sybeto.yadda.tools.content.IAuthorParser;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;

public class AuthorParserTest {

	/**
	 * Runs normalizeAuthorNames and then addDotsAfterShortNames on the forename builders. A
	 * forename entry may be null, and it stays null in the returned list, as the Aristotle case
	 * shows.
	 */
	private static LinkedList<String> names(String text, boolean forenames) {
		LinkedList<StringBuilder> fn = new LinkedList<StringBuilder>();
		LinkedList<String> sn = new LinkedList<String>();
		AuthorParser.normalizeAuthorNames(new StringBuilder(text), fn, sn);
		AuthorParser.addDotsAfterShortNames(fn);
		if (!forenames) {
			return sn;
		}
		LinkedList<String> ret = new LinkedList<String>();
		for (StringBuilder f : fn) {
			ret.add(f == null ? null : f.toString());
		}
		return ret;
	}

	@Test
	public void splitsAuthorTextsAsCallersGiveThem() {
		// surname particles stay with the surname
		assertEquals(Arrays.asList("van der Weide", "von Klitzing"), names("D.W. van der Weide, K. von Klitzing,", false));
		assertEquals(Arrays.asList("D. W.", "K."), names("D.W. van der Weide, K. von Klitzing,", true));
		// "surname initials" order, a leading reference number and "et al." with what follows
		assertEquals(Arrays.asList("Sokal", "Otto-Bruc"), names("[3] Sokal I, Otto-Bruc A-E, et al. 1999", false));
		assertEquals(Arrays.asList("I.", "A.-E."), names("[3] Sokal I, Otto-Bruc A-E, et al. 1999", true));
		// a single word is a surname without forenames
		assertEquals(Arrays.asList((String) null), names("Aristotle", true));
	}

	@Test
	public void parsesAndNormalizesAsAnAuthorParser() {
		IAuthorParser parser = new AuthorParser();
		DocAuthor author = parser.parse("Smith, John Paul");
		assertEquals("Smith, John Paul", author.getText());
		assertEquals("John Paul", author.getForenames());
		assertEquals("Smith", author.getSurname());
		// Initials are taken from each forename word: "John Paul" gives "JP", and "Doe J K" gives
		// "JK" while its forenames read back dotted as "J. K.".
		assertEquals("Smith, JP", parser.normalize(author));
		assertEquals("Doe, JK", parser.normalize(parser.parse("Doe J K")));
		assertEquals("J. K.", parser.parse("Doe J K").getForenames());
		// an author with its text only is parsed first
		assertEquals("Roe, J", parser.normalize(new DocAuthor(null, "Jane Roe")));
		assertEquals("Aristotle", parser.normalize(parser.parse("Aristotle")));
		// Whitespace-only text gives null rather than an author.
		assertNull(parser.parse("  "));
	}
}
