/*
 * Writes Statements objects as RDF triples to the injected repository in one transaction, making
 * subject and predicate URIs and each object a literal or URI by the entry's flag; setRepository
 * must run before store.
 */
package pl.edu.sybeto.yadda.tools.relations;

import java.util.List;

import org.openrdf.model.Resource;
import org.openrdf.model.Value;
import org.openrdf.model.ValueFactory;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.yadda.common.YaddaException;

/**
 * Adds statements made by RelationshipStatementsBuilder to an openrdf repository.
 */
public class SesameFeeder {

	protected Repository repository;

	/**
	 * Adds all the statements in one transaction, with no context.
	 * 
	 * @return the number of statements added
	 */
	public int store(List<Statements> statements) throws YaddaException {
		// A null list stores nothing and opens no connection, while an empty list still opens and
		// commits an empty transaction.
		if (statements == null) {
			return 0;
		}
		RepositoryConnection conn = null;
		try {
			conn = repository.getConnection();
			ValueFactory valueFactory = repository.getValueFactory();
			int count = 0;
			conn.begin();
			for (Statements about : statements) {
				Resource subject = valueFactory.createURI(about.getSubject());
				for (Statements.Entry entry : about.getEntries()) {
					Value object = entry.isLiteral() ? valueFactory.createLiteral(entry.getObject())
							: valueFactory.createURI(entry.getObject());
					conn.add(subject, valueFactory.createURI(entry.getPredicate()), object);
					// Counts triples, not subjects: two Statements with three entries each give 6.
					count++;
				}
			}
			conn.commit();
			conn.close();
			return count;
		} catch (RepositoryException e) {
			// conn is null when getConnection itself failed; errors from rollback or close are
			// dropped so the original cause is what gets thrown.
			if (conn != null) {
				try {
					conn.rollback();
					conn.close();
				} catch (RepositoryException ee) {
				}
			}
			throw new YaddaException("Cannot store statements", e);
		}
	}

	public @Required void setRepository(Repository repository) {
		this.repository = repository;
	}
}
