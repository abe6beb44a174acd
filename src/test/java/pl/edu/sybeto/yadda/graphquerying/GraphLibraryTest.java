/*
 * Tests the graph-changing adders and the query helpers against a fresh in-memory store for each
 * test, filled by fill with five contributors of three documents. Adders are reached through their
 * static getters and return whether the change was applied. The person adders also take a start
 * number and write the last number used into a one-element array. Results are read back with
 * objects, and fill and C are also used by AllChangesTest.
 */
package pl.edu.sybeto.yadda.graphquerying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openrdf.model.Resource;
import org.openrdf.model.URI;
import org.openrdf.model.ValueFactory;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.memory.MemoryStore;

import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddIsPersonV1;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddIsPersonV1_1;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddIsPersonV2;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddIsPersonV2_1;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddNameInitials_F5;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddNameSurnameInitials_F4;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddSurnameHash_F1;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.GeneralChangeAdder;
import pl.edu.sybeto.yadda.graphquerying.auxil.HMSorter;
import pl.edu.sybeto.yadda.graphquerying.basicquerying.SelectObjectsWithPredicate;
import pl.edu.sybeto.yadda.graphquerying.basicquerying.SelectSubjectsWithPredicate;
import pl.edu.sybeto.yadda.graphquerying.specializedqueries.HowManyCopublications;
import pl.edu.sybeto.yadda.graphquerying.specializedqueries.HowManyDistinctSubjectsShareSameObject;
import pl.edu.sybeto.yadda.graphquerying.specializedqueries.WhatIsLastSuffixNumber;
import pl.edu.sybeto.yadda.graphquerying.specializedqueries.WhichSubjectsSharesSameObject;
import pl.edu.sybeto.yadda.tools.relations.RelConstants;

public class GraphLibraryTest {
	static final String C = RelConstants.NS_CONTRIBUTOR;
	/**
	 * The predicate is wrapped in angle brackets, the form the query helpers take, as the surname
	 * predicate in queries also is.
	 */
	static final String HASH = "<" + RelConstants.RL_SURNAME_HASH + ">";

	private Repository repo;
	private RepositoryConnection con;

	/**
	 * Three documents as the relations loader writes them; each row: document, forenames, surname
	 * ("Jan  Maria" has a doubled space).
	 */
	static void fill(RepositoryConnection con) throws Exception {
		String[][] rows = { { "d0", "Jan  Maria", "Kowalski" }, { "d0", "Anna", "Nowak-Lis" },
				{ "d1", "Jan", "Kowalski" }, { "d1", "Piotr", "Szulc" }, { "d2", "-", "--" } };
		ValueFactory vf = con.getValueFactory();
		// Holds the next contributor number per document, indexed by the digit in the document id,
		// so ids must be d0 to d2. Trace: d0 gets c0 and c1, d1 gets c0 and c1, and d2 gets c0.
		int[] pos = new int[3];
		for (String[] r : rows) {
			int d = r[0].charAt(1) - '0';
			URI cont = vf.createURI(C + r[0] + "#c" + pos[d]);
			con.add(vf.createURI(RelConstants.NS_DOCUMENT + r[0]), vf.createURI(RelConstants.RL_HAS_CONTRIBUTOR), cont);
			con.add(cont, vf.createURI(RelConstants.RL_FORENAMES), vf.createLiteral(r[1]));
			con.add(cont, vf.createURI(RelConstants.RL_SURNAME), vf.createLiteral(r[2]));
			// The post-increment stores the current number as the position and then advances that
			// document's counter.
			con.add(cont, vf.createURI(RelConstants.RL_HAS_POSITION_IN_DOCUMENT), vf.createLiteral("" + pos[d]++));
		}
	}

	static List<String> objects(RepositoryConnection con, String subject, String predicate) throws Exception {
		List<String> l = new ArrayList<String>();
		// A null subject matches any subject, and inferred statements are excluded.
		for (org.openrdf.model.Statement st : con.getStatements(subject == null ? null : con.getValueFactory().createURI(subject),
				con.getValueFactory().createURI(predicate), null, false).asList())
			l.add(st.getObject().stringValue());
		return l;
	}

	@Before
	public void open() throws Exception {
		// A new MemoryStore for each test keeps additions made by one test out of the next.
		repo = new SailRepository(new MemoryStore());
		repo.initialize();
		con = repo.getConnection();
		fill(con);
	}

	@After
	public void close() throws Exception {
		con.close();
		repo.shutDown();
	}

	@Test
	public void initialsOfNameAndSurname() throws Exception {
		// Both initial adders run on the same store, and each must report success.
		assertTrue(AddNameInitials_F5.getAddNameInitials().performAction(con));
		assertTrue(AddNameSurnameInitials_F4.getAddNameSurnameInitials().performAction(con));
		// doubled separators give no empty initial; a hyphen splits the surname; no-surname leaves it out
		assertEquals(Arrays.asList("JMK"), objects(con, C + "d0#c0", RelConstants.RL_INITIALZ_SURNAME));
		assertEquals(Arrays.asList("ANL"), objects(con, C + "d0#c1", RelConstants.RL_INITIALZ_SURNAME));
		assertEquals(Arrays.asList("JM"), objects(con, C + "d0#c0", RelConstants.RL_INITIALZ_NO_SURNAME));
		assertEquals(Arrays.asList("A"), objects(con, C + "d0#c1", RelConstants.RL_INITIALZ_NO_SURNAME));
		// a name and surname of separators only give no literal
		for (String p : new String[] { RelConstants.RL_INITIALZ_NO_SURNAME, RelConstants.RL_INITIALZ_SURNAME })
			assertEquals(0, objects(con, C + "d2#c0", p).size());
	}

	@Test
	public void surnameHashOfHyphenatedAndPunctuationOnlySurnames() throws Exception {
		assertTrue(AddSurnameHash_F1.getAddSurnameHash().performAction(con));
		assertEquals(Arrays.asList("CALSC"), objects(con, C + "d0#c0", RelConstants.RL_SURNAME_HASH));
		assertEquals(Arrays.asList("NACL"), objects(con, C + "d0#c1", RelConstants.RL_SURNAME_HASH));
		assertEquals(Arrays.asList(""), objects(con, C + "d2#c0", RelConstants.RL_SURNAME_HASH));
	}

	@Test
	public void personCounterOutParameter() throws Exception {
		long[] pa = new long[1];
		assertTrue(AddIsPersonV2.getAddIsPersonV2().performAction(con, 3L, pa));
		// four distinct surnames, numbered on from 3
		assertEquals(7, pa[0]);
		// All five contributors get a V2 link, but the two Kowalski contributors share one node,
		// giving four distinct nodes.
		List<String> persons = objects(con, null, RelConstants.RL_IS_PERSON_V2);
		assertEquals(5, persons.size());
		assertEquals(4, new HashSet<String>(persons).size());
		// Numbers 4 and 7 both appear, which matches numbering from start + 1 up to the value left
		// in pa.
		assertTrue(persons.contains(RelConstants.NS_PERSON_V2 + "4") && persons.contains(RelConstants.NS_PERSON_V2 + "7"));
		assertEquals(objects(con, C + "d0#c0", RelConstants.RL_IS_PERSON_V2), objects(con, C + "d1#c0", RelConstants.RL_IS_PERSON_V2));
	}

	@Test
	public void personNodesPerHashAndCoauthorNodesPerDocument() throws Exception {
		long[] pa = new long[1];
		// Hashes are added before the V1 pass, whose node for the Kowalski contributors is then
		// checked for the CALSC hash.
		AddSurnameHash_F1.getAddSurnameHash().performAction(con);
		assertTrue(AddIsPersonV1.getAddIsPersonV1().performAction(con, 5L, pa));
		// four hashes, each a new node numbered on from 5, which keeps the hash
		assertEquals(9, pa[0]);
		List<String> kowalski = objects(con, C + "d0#c0", RelConstants.RL_IS_PERSON_V1);
		assertEquals(kowalski, objects(con, C + "d1#c0", RelConstants.RL_IS_PERSON_V1));
		assertEquals(Arrays.asList("CALSC"), objects(con, kowalski.get(0), RelConstants.RL_PERSON_SURNAME_HASH));
		// the contributors of one document share one v3 (v4) node: three nodes for d0, d1 and d2
		assertOneNodePerDocument(AddIsPersonV1_1.getAddIsPersonV1_1().performAction(con, 0L, pa), pa, RelConstants.RL_IS_PERSON_V1_1);
		// The V2 links are written first. The V2_1 pass then starts again from 0 and must also end
		// at 3.
		AddIsPersonV2.getAddIsPersonV2().performAction(con, 0L, pa);
		assertOneNodePerDocument(AddIsPersonV2_1.getAddIsPersonV2_1().performAction(con, 0L, pa), pa, RelConstants.RL_IS_PERSON_V2_1);
	}

	/**
	 * Starting from 0, three per-document nodes leave 3 in pa. d0's two contributors share one
	 * node, and d1's first contributor does not have it.
	 */
	private void assertOneNodePerDocument(boolean done, long[] pa, String predicate) throws Exception {
		assertTrue(done);
		assertEquals(3, pa[0]);
		List<String> d0 = objects(con, C + "d0#c0", predicate);
		assertEquals(1, d0.size());
		assertEquals(d0, objects(con, C + "d0#c1", predicate));
		assertFalse(d0.equals(objects(con, C + "d1#c0", predicate)));
	}

	@Test
	public void failedAdditionIsRolledBack() throws Exception {
		// The change removes every statement and then throws. performAction must return false, put
		// the connection back in autocommit mode and keep all five surnames, which shows the
		// removal was rolled back.
		GeneralChangeAdder failing = new GeneralChangeAdder() {
			@Override
			protected void performThisAddition(RepositoryConnection c, Object[] others) throws Exception {
				c.remove((Resource) null, null, null);
				throw new IllegalStateException();
			}
		};
		assertFalse(failing.performAction(con));
		assertTrue(con.isAutoCommit());
		assertEquals(5, objects(con, null, RelConstants.RL_SURNAME).size());
	}

	@Test
	public void queries() throws Exception {
		// d0's two contributors share one document, while contributors of d0 and d1 share none.
		assertEquals(1, HowManyCopublications.perform(con, "<" + C + "d0#c0>", "<" + C + "d0#c1>"));
		assertEquals(0, HowManyCopublications.perform(con, "<" + C + "d0#c0>", "<" + C + "d1#c1>"));

		String surname = "<" + RelConstants.RL_SURNAME + ">";
		// Group keys are objects in their written form: literals in quotes, such as
		// "\"Kowalski\"", and resources as bare URIs, as checked below. The four distinct surnames
		// give four groups.
		HashMap<String, List<String>> groups = WhichSubjectsSharesSameObject.perform(con, surname);
		assertEquals(4, groups.size());
		assertEquals(Arrays.asList(C + "d0#c0", C + "d1#c0"), sorted(groups.get("\"Kowalski\"")));
		HashMap<String, Integer> counts = HowManyDistinctSubjectsShareSameObject.perform(con, surname);
		assertEquals(Integer.valueOf(2), counts.get("\"Kowalski\""));
		assertEquals(Integer.valueOf(1), counts.get("\"--\""));
		// objects that are resources
		String contributor = "<" + RelConstants.RL_HAS_CONTRIBUTOR + ">";
		assertEquals(Arrays.asList(RelConstants.NS_DOCUMENT + "d0"), WhichSubjectsSharesSameObject.perform(con, contributor).get(C + "d0#c0"));
		assertEquals(Integer.valueOf(1), HowManyDistinctSubjectsShareSameObject.perform(con, contributor).get(C + "d0#c0"));

		TupleQueryResult r = SelectSubjectsWithPredicate.perform(con, surname);
		List<String> l = new ArrayList<String>();
		while (r.hasNext())
			l.add(SelectSubjectsWithPredicate.getValue(r).stringValue());
		assertEquals(5, l.size());
		assertTrue(l.contains(C + "d2#c0"));
		r = SelectObjectsWithPredicate.perform(con, surname);
		l.clear();
		while (r.hasNext())
			l.add(SelectObjectsWithPredicate.getValue(r).stringValue());
		assertEquals(Arrays.asList("--", "Kowalski", "Nowak-Lis", "Szulc"), sorted(l));

		ValueFactory vf = con.getValueFactory();
		URI p = vf.createURI(RelConstants.RL_IS_PERSON_V2);
		// Adds V2 links ending in 3, 12 and x to a store that has none yet, so 12 is the largest
		// numeric suffix.
		for (String n : new String[] { "3", "12", "x" })
			con.add(vf.createURI(C + n), p, vf.createURI(RelConstants.NS_PERSON_V2 + n));
		// unparsable suffixes are skipped
		assertEquals(12, WhatIsLastSuffixNumber.perform(con, RelConstants.RL_IS_PERSON_V2, RelConstants.NS_PERSON_V2.length()));
	}

	/** MyQueryingClass's job: each surname hash with its subject count, in both orders. */
	@Test
	public void surnameHashCountsInBothOrders() throws Exception {
		AddSurnameHash_F1.getAddSurnameHash().performAction(con);
		// Counts are keyed by the quoted hash. d2's punctuation-only surname gives the empty hash
		// "\"\"", counted once.
		HashMap<String, Integer> hmh = HowManyDistinctSubjectsShareSameObject.perform(con, HASH);
		// false sorts by descending count, putting CALSC and its two contributors first. The later
		// call with true reverses this to ascending order.
		hmh = HMSorter.sortOverValues(hmh, false);
		List<String> keys = new ArrayList<String>(hmh.keySet());
		assertEquals(new HashSet<String>(Arrays.asList("\"CALSC\"", "\"\"", "\"NACL\"", "\"SALC\"")), new HashSet<String>(keys));
		assertEquals("\"CALSC\"", keys.get(0));
		assertEquals(Arrays.asList(2, 1, 1, 1), new ArrayList<Integer>(hmh.values()));
		hmh = HMSorter.sortOverValues(hmh, true);
		assertEquals(Arrays.asList(1, 1, 1, 2), new ArrayList<Integer>(hmh.values()));
		assertEquals("\"CALSC\"", new ArrayList<String>(hmh.keySet()).get(3));
	}

	/**
	 * Sorts a copy, so the caller's list is unchanged and comparisons do not depend on the order
	 * of query results.
	 */
	private static List<String> sorted(List<String> l) {
		List<String> s = new ArrayList<String>(l);
		java.util.Collections.sort(s);
		return s;
	}
}
