/*
 * Wraps the person-resolving worker as a PersonRecognizer: resolvePersons runs insertPersons on
 * the given connection, which links each contributor with a surname to a person resource and
 * creates a person when none matches. Repository and query exceptions are logged and not rethrown.
 */
package pl.edu.sybeto.yadda.tools.relations.persons.exampleRecognizer;

import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.tools.relations.persons.PersonRecognizer;

/**
 * Example implementation of PersonRecognizer.
 */
public class KuraRecognizer implements PersonRecognizer {

    KuraAddPersonsWorker worker=new KuraAddPersonsWorker();

    @Override
    public String resolvePersons(RepositoryConnection conn) {
        try
        {
            worker.insertPersons(conn);
        }
        catch(RepositoryException ex) {LoggerFactory.getLogger(KuraRecognizer.class).error("Exception caught",ex);}
        catch(MalformedQueryException ex) {LoggerFactory.getLogger(KuraRecognizer.class).error("Exception caught",ex);}
        catch(QueryEvaluationException ex) {LoggerFactory.getLogger(KuraRecognizer.class).error("Exception caught",ex);}
        // This predicate URI is returned whether or not insertPersons finished; a failure shows
        // only in the log.
        return  "http://yadda.sybeto.edu.pl/yadda#is-person";
    }

    @Override
    public String getName() {
        return "simple-person-recognizer-test";
    }
}
