/*
 * The first further-clue step, run before DescriptionClue; it returns without touching the
 * repository.
 */
package pl.edu.sybeto.yadda.personextracting.clues;

import org.openrdf.repository.RepositoryConnection;

public class TagWordsClue {
	static public void analyze(RepositoryConnection conn) {

	}

}
