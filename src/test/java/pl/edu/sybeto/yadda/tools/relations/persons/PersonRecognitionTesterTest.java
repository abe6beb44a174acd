/*
 * Checks the person recognition evaluation. A writing tester runs KuraRecognizer over a bundled
 * article set and two CSV lists of contributor pairs: one list should be joined as one person, the
 * other should not. It reports counts and the missed or wrong pairs, and writes the resulting
 * statements as an N3 file under /tmp, which the test finds by name and time, reads and deletes.
 * The CSV reader and the summing of results are checked on their own.
 */
package pl.edu.sybeto.yadda.tools.relations.persons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import pl.edu.sybeto.yadda.tools.relations.persons.exampleRecognizer.KuraRecognizer;

public class PersonRecognitionTesterTest {

	/**
	 * Classpath folder holding the article XML and the two pair lists.
	 */
	private static final String SET = "/pl/edu/sybeto/yadda/tools/relations/persons/optimization/person-b/";

	@Test
	public void writingTesterScoresAndDumpsTheStore() throws Exception {
		// Taken a second early, so a dump written during the run is not missed because of coarse
		// file times.
		long start = System.currentTimeMillis() - 1000;
		WritingPersonRecognitionTester.PersonRecognitionTestResult r = new WritingPersonRecognitionTester("t",
				SET + "person-b.xml", SET + "should-be.csv", SET + "should-not-be.csv", new KuraRecognizer())
				.testRecognizing();
		// Of 3 pairs that should be joined, 2 are joined and 1 is missed. Of 2 pairs that should
		// not be joined, 1 is wrongly joined and 1 is kept apart.
		assertEquals(Arrays.asList(3, 2, 1, 2, 1, 1), Arrays.asList(r.shouldBeRecognizedAsOnePerson,
				r.recognizedThatShouldBeRecognizedAsOnePerson, r.notRecognizedThatShouldBeRecognizedAsOnePerson,
				r.shouldntBeRecognizedAsOnePerson, r.recognizedThatShoulldntBeRecognizedAsOnePerson,
				r.notRecougnizedThatShouldntBeRecognizedAsOnePerson));
		// the M. Zielinska pair (initial after the full name) is missed, Tomasz/Tadeusz joined
		assertEquals("0", r.notRecognizedThatShouldBeRecognizedList.get(0).getPosIn1());
		assertEquals("1", r.recognizedThatShoulldntBeRecognizedList.get(0).getPosIn1());

		File dump = null;
		// Any test_*.N3 file in /tmp modified since start qualifies; when there are several, the
		// last in listing order is kept.
		for (File f : new File("/tmp").listFiles()) {
			if (f.getName().startsWith("test_") && f.getName().endsWith(".N3") && f.lastModified() >= start) {
				dump = f;
			}
		}
		assertTrue(dump != null);
		String n3 = new String(Files.readAllBytes(dump.toPath()), "UTF-8");
		dump.delete();
		assertTrue(n3.contains("Lewandowski"));
		assertTrue(n3.contains("has-position-in-document"));
	}

	@Test
	public void csvRowsAreArticleArticlePositionPosition() throws IOException {
		ArrayList<ArticlesPersonInformation> rows = PersonRecognitionTester
				.inputStreamCsvToList(new ByteArrayInputStream("a;b;0;1;extra\nc;d;2;3\n".getBytes("UTF-8")));
		assertEquals(2, rows.size());
		assertEquals(Arrays.asList("a", "b", "0", "1"), Arrays.asList(rows.get(0).getArticle1(),
				rows.get(0).getArticle2(), rows.get(0).getPosIn1(), rows.get(0).getPosIn2()));
		assertEquals("d", rows.get(1).getArticle2());
		try {
			// A row with fewer than four fields throws instead of being skipped.
			PersonRecognitionTester.inputStreamCsvToList(new ByteArrayInputStream("a;b;0\n".getBytes("UTF-8")));
			fail();
		} catch (ArrayIndexOutOfBoundsException e) {
			// a short row is not a pair
		}
	}

	@Test
	public void confusionMatricesAddUp() {
		PersonRecognitionTester.PersonRecognitionTestResult sum = new PersonRecognitionTester.PersonRecognitionTestResult();
		PersonRecognitionTester.PersonRecognitionTestResult one = new PersonRecognitionTester.PersonRecognitionTestResult();
		one.shouldBeRecognizedAsOnePerson = 3;
		one.recognizedThatShouldBeRecognizedAsOnePerson = 2;
		one.notRecognizedThatShouldBeRecognizedAsOnePerson = 1;
		one.shouldntBeRecognizedAsOnePerson = 4;
		one.recognizedThatShoulldntBeRecognizedAsOnePerson = 1;
		one.notRecougnizedThatShouldntBeRecognizedAsOnePerson = 3;
		one.notRecognizedThatShouldBeRecognizedList.add(new ArticlesPersonInformation("a", "b", "0", "0"));
		// addDataFrom adds every counter and appends the lists, so adding the same result twice
		// doubles each: 3 becomes 6, 4 becomes 8, and the one-item list ends up holding two.
		sum.addDataFrom(one);
		sum.addDataFrom(one);
		assertEquals(Arrays.asList(6, 4, 2, 8, 2, 6), Arrays.asList(sum.shouldBeRecognizedAsOnePerson,
				sum.recognizedThatShouldBeRecognizedAsOnePerson, sum.notRecognizedThatShouldBeRecognizedAsOnePerson,
				sum.shouldntBeRecognizedAsOnePerson, sum.recognizedThatShoulldntBeRecognizedAsOnePerson,
				sum.notRecougnizedThatShouldntBeRecognizedAsOnePerson));
		assertEquals(2, sum.notRecognizedThatShouldBeRecognizedList.size());
	}
}
