/*
 * A further-clue step run after TagWordsClue; it returns without touching the repository.
 */
package pl.edu.sybeto.yadda.personextracting.clues;

import org.openrdf.repository.RepositoryConnection;

public class DescriptionClue {
    static public void analyze(RepositoryConnection conn) {

    }
}
