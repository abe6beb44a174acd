/*
 * A clue step run first in the clue stage. It creates a new KuraAddPersonsWorker on each call and
 * passes the connection to its insertPersons method. Repository and query exceptions propagate to
 * HeuristicMaster.
 */
package pl.edu.sybeto.yadda.personextracting.clues;

import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

import pl.edu.sybeto.yadda.tools.relations.persons.exampleRecognizer.KuraAddPersonsWorker;

public class ForenamesSurnameClue {
	static public void analyze(RepositoryConnection conn)
			throws RepositoryException, MalformedQueryException,
			QueryEvaluationException {
		// Because a new worker is made per call, no worker state carries over between analyses.
		KuraAddPersonsWorker worker = new KuraAddPersonsWorker();
		worker.insertPersons(conn);

	}

}
