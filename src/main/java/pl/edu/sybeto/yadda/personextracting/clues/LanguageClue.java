/*
 * A clue step run after ForenamesSurnameClue; it returns without touching the repository.
 */
package pl.edu.sybeto.yadda.personextracting.clues;

import org.openrdf.repository.RepositoryConnection;

public class LanguageClue {
	static public void analyze(RepositoryConnection conn) {

	}

}
