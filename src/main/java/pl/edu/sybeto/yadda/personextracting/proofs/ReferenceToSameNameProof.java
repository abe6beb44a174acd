/*
 * A proof step run after EmailProof; it returns without touching the repository.
 */
package pl.edu.sybeto.yadda.personextracting.proofs;

import org.openrdf.repository.RepositoryConnection;

public class ReferenceToSameNameProof {

    public static void analyze(RepositoryConnection conn) {

    }

}
