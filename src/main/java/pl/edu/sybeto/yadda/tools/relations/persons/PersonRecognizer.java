package pl.edu.sybeto.yadda.tools.relations.persons;

import org.openrdf.repository.RepositoryConnection;

/**
 * an object wrapping mechanism of resolving identity of persons
 *
 */
public interface PersonRecognizer {
	/**
	 * @return the predicate used to identify persons 
	 */
	String resolvePersons(RepositoryConnection conn);

	/**
	 * @return name of this person recognition method
	 */
	String getName();
	
}
