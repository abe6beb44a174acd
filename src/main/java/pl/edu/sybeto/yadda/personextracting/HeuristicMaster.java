/*
 * Runs the person disambiguation analyses over one RDF repository connection in a fixed order:
 * proofs first, then clues, then further clues. Each stage calls the static analyze methods of its
 * proof or clue classes, and all of them share the same connection. Only the clue stage declares
 * repository and query exceptions. Those exceptions are caught and printed here, so a failure
 * there skips the further-clue stage and never reaches the caller.
 */
package pl.edu.sybeto.yadda.personextracting;

import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

import pl.edu.sybeto.yadda.personextracting.clues.DescriptionClue;
import pl.edu.sybeto.yadda.personextracting.clues.ForenamesSurnameClue;
import pl.edu.sybeto.yadda.personextracting.clues.LanguageClue;
import pl.edu.sybeto.yadda.personextracting.clues.TagWordsClue;
import pl.edu.sybeto.yadda.personextracting.proofs.EmailProof;
import pl.edu.sybeto.yadda.personextracting.proofs.ReferenceToSameNameProof;

/**
 * Implementuje strategie rozwiązywania dysambiguacji personalnych
 */
public class HeuristicMaster {

    static void analyzeRepository(RepositoryConnection conn) {
        try {
            checkProofs(conn);
            checkClues(conn);
            // Reached only if checkClues returned without throwing.
            checkFurtherClues(conn);

        } catch (RepositoryException e) {
            // The exception is printed, not rethrown, so the caller cannot tell that the analysis
            // stopped early.
            e.printStackTrace();
        } catch (MalformedQueryException e) {
            e.printStackTrace();
        } catch (QueryEvaluationException e) {
            e.printStackTrace();
        }
    }

    private static void checkFurtherClues(RepositoryConnection conn) {
        TagWordsClue.analyze(conn);
        DescriptionClue.analyze(conn);

    }

    private static void checkClues(RepositoryConnection conn)
            throws RepositoryException, MalformedQueryException,
            QueryEvaluationException {
        ForenamesSurnameClue.analyze(conn);
        LanguageClue.analyze(conn);

    }

    private static void checkProofs(RepositoryConnection conn) {
        EmailProof.analyze(conn);
        ReferenceToSameNameProof.analyze(conn);

    }

}
