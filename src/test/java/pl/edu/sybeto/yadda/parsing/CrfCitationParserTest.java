/*
 * Initializes a CrfCitationParser, parses one journal citation and checks its authors, journal,
 * volume, pages, year and relation type. Author lists come from the authors helper of the
 * crfparser test class, which gives full names with null and surnames only with "surname".
 */
package pl.edu.sybeto.yadda.parsing;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import pl.edu.sybeto.model.bwmeta.y.YRelation;

public class CrfCitationParserTest {

	@Test
	public void parsesAnUnseenReference() throws Exception {
		CrfCitationParser parser = new CrfCitationParser();
		// init runs before any parse call.
		parser.init();
		YRelation r = parser.parse("M. Smith, K. Jones, Phys. Rev. Lett., 45, 1234, 1991");
		assertEquals(Arrays.asList("M Smith", "K Jones"),
				pl.edu.sybeto.yadda.parsing.crfparser.CrfCitationParserTest.authors(r, null));
		assertEquals(Arrays.asList("Smith", "Jones"),
				pl.edu.sybeto.yadda.parsing.crfparser.CrfCitationParserTest.authors(r, "surname"));
		// Parsed fields are read back as attributes named reference-parsed-*.
		assertEquals("Phys. Rev. Lett.", r.getOneAttribute("reference-parsed-journal").getValue());
		assertEquals("45", r.getOneAttribute("reference-parsed-volume").getValue());
		assertEquals("1234", r.getOneAttribute("reference-parsed-pages").getValue());
		assertEquals("1991", r.getOneAttribute("reference-parsed-year").getValue());
		assertEquals("article", r.getType());
		// a surname alone has no forenames to put before it
		assertEquals(Arrays.asList("Smith"), pl.edu.sybeto.yadda.parsing.crfparser.CrfCitationParserTest
				.authors(parser.parse("Smith, Phys. Rev. Lett., 45, 1234, 1991"), null));
	}
}
