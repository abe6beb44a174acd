package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import org.openrdf.repository.RepositoryConnection;

/**
 * Interface abstracting the act of adding something to repository.
 *
 */
public interface IChangeAdder {
	/**Performs the change on the repository; returns true on success. */
	boolean performAction(RepositoryConnection con, Object... others);
}
