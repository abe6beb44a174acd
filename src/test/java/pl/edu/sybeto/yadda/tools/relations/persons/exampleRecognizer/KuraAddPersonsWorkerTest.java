/*
 * Checks how KuraAddPersonsWorker links a contributor to a person in a Sesame repository. Each
 * test gets a fresh in-memory store. Persons are stated by forenames and surname, contributors by
 * has-forenames and has-surname. The worker is expected to try the exact forename, then the bare
 * initial, then the dotted initial. Failing all three, it creates a person and links the
 * contributor to it with is-person.
 */
package pl.edu.sybeto.yadda.tools.relations.persons.exampleRecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openrdf.model.ValueFactory;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.memory.MemoryStore;

public class KuraAddPersonsWorkerTest {

	/**
	 * Namespace of every predicate and of the person URIs.
	 */
	private static final String Y = "http://yadda.sybeto.edu.pl/yadda#";
	private SailRepository rep;
	private RepositoryConnection conn;
	private ValueFactory f;

	@Before
	public void setUp() throws Exception {
		rep = new SailRepository(new MemoryStore());
		rep.initialize();
		conn = rep.getConnection();
		f = conn.getValueFactory();
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
		rep.shutDown();
	}

	/**
	 * Adds a contributor's name statements and returns its URI; a null forename leaves that
	 * statement out.
	 */
	private String contributor(String id, String forenames, String surname) throws Exception {
		String uri = "http://yadda.sybeto.edu.pl/contributor#" + id;
		if (forenames != null) {
			conn.add(f.createURI(uri), f.createURI(Y + "has-forenames"), f.createLiteral(forenames));
		}
		conn.add(f.createURI(uri), f.createURI(Y + "has-surname"), f.createLiteral(surname));
		return uri;
	}

	private void person(String id, String forenames, String surname) throws Exception {
		// Persons use the predicates forenames and surname, not the has- forms used for
		// contributors.
		conn.add(f.createURI(id), f.createURI(Y + "forenames"), f.createLiteral(forenames));
		conn.add(f.createURI(id), f.createURI(Y + "surname"), f.createLiteral(surname));
	}

	@Test
	public void findsExactThenBareThenDottedInitialElseAddsPerson() throws Exception {
		person(Y + "person-exact", "Carl", "Brown");
		person(Y + "person-bare", "A", "Smith");
		person(Y + "person-dotted", "B.", "Jones");
		KuraAddPersonsWorker worker = new KuraAddPersonsWorker();
		assertEquals(Y + "person-exact", worker.findPersonForContributor(conn, contributor("c1", "Carl", "Brown")));
		// Ann Smith has no exact match, so the person with forenames "A" is chosen; Bob Jones
		// likewise reaches the person with "B.".
		assertEquals(Y + "person-bare", worker.findPersonForContributor(conn, contributor("c2", "Ann", "Smith")));
		assertEquals(Y + "person-dotted", worker.findPersonForContributor(conn, contributor("c3", "Bob", "Jones")));
		String added = worker.findPersonForContributor(conn, contributor("c4", "Dan", "White"));
		// The new person URI starts with person-, then the forename and the surname joined by
		// hyphens, followed by further text.
		assertTrue(added.startsWith(Y + "person-Dan-White-"));
		assertTrue(conn.hasStatement(f.createURI(added), f.createURI(Y + "forenames"), f.createLiteral("Dan"), false));
		assertTrue(conn.hasStatement(f.createURI("http://yadda.sybeto.edu.pl/contributor#c4"),
				f.createURI(Y + "is-person"), f.createURI(added), false));
		// no forenames: left unlinked
		assertNull(worker.findPersonForContributor(conn, contributor("c5", null, "Green")));
	}
}
