/*
 * Fills an in-memory RDF repository with three contributors, each with a forenames and a surname
 * statement. It then runs HeuristicMaster.analyzeRepository and reads the person link written for
 * each contributor. Every contributor must get exactly one link. "T. Lis" and "Tomasz Lis" must
 * share a person, while "Ewa Lis" gets a different one.
 */
package pl.edu.sybeto.yadda.personextracting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;
import org.openrdf.model.Statement;
import org.openrdf.model.Value;
import org.openrdf.model.ValueFactory;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.memory.MemoryStore;

import pl.edu.sybeto.yadda.tools.relations.RelConstants;

public class HeuristicMasterTest {

	@Test
	public void analyzeRepositoryLinksContributorsToPersons() throws Exception {
		SailRepository rep = new SailRepository(new MemoryStore());
		rep.initialize();
		RepositoryConnection conn = rep.getConnection();
		try {
			ValueFactory f = conn.getValueFactory();
			// Each row gives the contributor id suffix, the forenames, and the surname. All three
			// share a surname, and only the first two have compatible forenames.
			String[][] contributors = { { "d1#c0", "T.", "Lis" }, { "d2#c0", "Tomasz", "Lis" }, { "d2#c1", "Ewa", "Lis" } };
			for (String[] c : contributors) {
				conn.add(f.createURI(RelConstants.NS_CONTRIBUTOR + c[0]), f.createURI(RelConstants.RL_FORENAMES), f.createLiteral(c[1]));
				conn.add(f.createURI(RelConstants.NS_CONTRIBUTOR + c[0]), f.createURI(RelConstants.RL_SURNAME), f.createLiteral(c[2]));
			}
			HeuristicMaster.analyzeRepository(conn);
			Value[] persons = new Value[3];
			for (int i = 0; i < 3; i++) {
				List<Statement> links = conn.getStatements(f.createURI(RelConstants.NS_CONTRIBUTOR + contributors[i][0]),
						f.createURI(RelConstants.RL_IS_PERSON), null, false).asList();
				assertEquals(1, links.size());
				persons[i] = links.get(0).getObject();
			}
			assertEquals(persons[0], persons[1]);
			assertFalse(persons[0].equals(persons[2]));
		} finally {
			// The connection is closed before the repository is shut down.
			conn.close();
			rep.shutDown();
		}
	}
}
