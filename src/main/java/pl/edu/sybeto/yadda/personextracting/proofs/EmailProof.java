/*
 * The first proof step, run before ReferenceToSameNameProof; it returns without touching the
 * repository.
 */
package pl.edu.sybeto.yadda.personextracting.proofs;

import org.openrdf.repository.RepositoryConnection;

public class EmailProof {
	static public void analyze(RepositoryConnection conn) {

	}

}
