/*
 * Checks the CRF citation parser on references it was not trained on, reading each parsed field
 * back from the attributes of the returned YRelation. The model is loaded once and shared by every
 * test. Authors are attributes of their own, each holding the whole name as its value and the name
 * parts as nested attributes. The last test calls the private static correctCategoryList of two
 * parser classes by reflection and expects the same category correction from both.
 */
package pl.edu.sybeto.yadda.parsing.crfparser;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YRelation;

/**
 * Parses references that are not among the tagged training references of the model.
 */
public class CrfCitationParserTest {

	/**
	 * Static so the model is loaded only once for the class, not once per test.
	 */
	private static CrfCitationParser parser;

	@BeforeClass
	public static void loadModel() throws Exception {
		// init() returns a CrfCitationParser, so construction and model loading are chained into
		// one assignment.
		parser = new CrfCitationParser().init();
	}

	static String value(YRelation r, String key) {
		// Fields are stored under "reference-parsed-" plus the field name, for example
		// "reference-parsed-year". A field the parser did not find has no attribute, so null is
		// returned.
		YAttribute a = r.getOneAttribute("reference-parsed-" + key);
		return a == null ? null : a.getValue();
	}

	/**
	 * @param part null for the whole name, else "forenames" or "surname"
	 */
	public static List<String> authors(YRelation r, String part) {
		List<String> names = new ArrayList<String>();
		for (YAttribute a : r.getAttributes()) {
			// The whole name is the author attribute's own value. The forenames and surname are
			// read from the attributes nested inside it.
			if (a.getKey().equals("reference-parsed-author")) {
				if (part == null) {
					names.add(a.getValue());
				}
				for (YAttribute p : a.getAttributes()) {
					if (p.getKey().equals("reference-parsed-author-" + part)) {
						names.add(p.getValue());
					}
				}
			}
		}
		return names;
	}

	@Test
	public void parsesAnUnseenArticle() throws Exception {
		YRelation r = parser.parse("Doe, J., Roe, K. & Poe, A. (2001) Folding pathways of small globular proteins. "
				+ "J. Mol. Biol. 312, 100-110.");
		// Authors come back in the order their attributes appear, which matches the order in the
		// reference text.
		assertEquals(Arrays.asList("J. Doe", "K. Roe", "A. Poe"), authors(r, null));
		assertEquals(Arrays.asList("J.", "K.", "A."), authors(r, "forenames"));
		assertEquals(Arrays.asList("Doe", "Roe", "Poe"), authors(r, "surname"));
		assertEquals("Folding pathways of small globular proteins.", value(r, "title"));
		assertEquals("J. Mol. Biol.", value(r, "journal"));
		assertEquals("312", value(r, "volume"));
		// The period after the page range stays part of the pages value.
		assertEquals("100-110.", value(r, "pages"));
		// "(2001)" keeps its digits only
		assertEquals("2001", value(r, "year"));
		assertEquals("article", r.getType());
		// a surname alone has no forenames to put before it
		assertEquals(Arrays.asList("Smith"), authors(parser.parse("Smith, Phys. Rev. Lett., 45, 1234, 1991"), null));
	}

	@Test
	public void parsesAnUnseenBookChapterAndDropsTrailingCommas() throws Exception {
		// The reference repeats the year and opens with the surname alone. The assertions below
		// expect one author, and every field without its trailing comma.
		YRelation r = parser.parse("Norris, 1988, P.J. Norris, Stone tools of the upper valley, R. Hall, "
				+ "Prehistoric Technology, 1988, Academic Press, London, 45 - 67");
		assertEquals(Arrays.asList("P. J. Norris"), authors(r, null));
		assertEquals("Stone tools of the upper valley", value(r, "title"));
		assertEquals("Prehistoric Technology", value(r, "booktitle"));
		assertEquals("Academic Press", value(r, "publisher"));
		assertEquals("R. Hall", value(r, "editor"));
		assertEquals("London", value(r, "address"));
		assertEquals("45 - 67", value(r, "pages"));
		assertEquals("1988", value(r, "year"));
		assertEquals("book", r.getType());
	}

	/**
	 * One-word gaps are filled, then each category keeps its first longest run; the author added
	 * after the last word lengthens a trailing author run.
	 */
	@Test
	public void fillsGapsAndKeepsOneRunPerCategory() throws Exception {
		// The same expectations are run against the parser in this package and against the one in
		// the parent package.
		for (Class<?> c : new Class<?>[] { CrfCitationParser.class, pl.edu.sybeto.yadda.parsing.CrfCitationParser.class }) {
			// The method is private and static, so it is made accessible and then invoked with a
			// null target.
			Method correct = c.getDeclaredMethod("correctCategoryList", LinkedList.class);
			correct.setAccessible(true);
			// Trace: the lone "journal" at index 2 lies between two titles and becomes "title",
			// giving author author title title title journal author. An author is then appended,
			// so the trailing author run grows to length two. It ties the leading run, the first
			// run wins, and both trailing words become IGNORE-ME.
			assertEquals(c.getName(), Arrays.asList("author", "author", "title", "title", "title", "journal", "IGNORE-ME", "IGNORE-ME"),
					correct.invoke(null, new LinkedList<String>(Arrays.asList("author", "author", "title", "journal", "title", "journal", "author"))));
			// Trace: "journal" is filled to "title", and the appended author turns the last run
			// into author author. That run, of length two, beats the single leading author, so the
			// leading one becomes IGNORE-ME.
			assertEquals(c.getName(), Arrays.asList("IGNORE-ME", "title", "title", "title", "author", "author"),
					correct.invoke(null, new LinkedList<String>(Arrays.asList("author", "title", "journal", "title", "author"))));
		}
	}
}
