package pl.edu.sybeto.yadda.tools.relations.persons;

import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

public class CheckCommonPersonAsContributor {
	
	/**
	 * Returns true when the contributor at posIn1 of article1 and the contributor at posIn2 of
	 * article2 share at least one value of the given predicate.
	 */
	public static boolean testSamePerson(ArticlesPersonInformation inf, String predicate, RepositoryConnection con) throws RepositoryException, MalformedQueryException, QueryEvaluationException {
		String queryString = "SELECT ?z\n" + 
				"where \n" +
				"{ \n"+
				" <http://document.pl/" + inf.getArticle1() + "> <http://has-contributor.pl> ?x .\n" +
				"?x <http://has-position-in-document.pl> \"" + inf.getPosIn1() + "\" .\n" +
				"?x <" + predicate + "> ?z . \n" +
				"?x1 <" + predicate + "> ?z . \n" +
				"<http://document.pl/" + inf.getArticle2() + "> <http://has-contributor.pl> ?x1 .\n" +
				"?x1 <http://has-position-in-document.pl> \"" + inf.getPosIn2() + "\" .\n" +
				"}";
		
		TupleQuery tq = con.prepareTupleQuery(QueryLanguage.SPARQL, queryString);
		TupleQueryResult res = tq.evaluate();
		boolean ret = false;
		try {
			// Only whether a row exists matters, so the loop stops at the first one.
			while (res.hasNext()) {
				ret = true;
				break;
			}
		} finally {
			// Closing in finally releases the result even when hasNext throws.
			res.close();
		}		
		return ret;
	}
	
	/**
	 * Runs the same query as testSamePerson with the answer inverted. It is true only when no
	 * shared value exists, so an unknown article or position also counts as different.
	 */
	public static boolean testDifferntPerson(ArticlesPersonInformation inf, String predicate, RepositoryConnection con) throws RepositoryException, MalformedQueryException, QueryEvaluationException {
		String queryString = "SELECT ?z\n" + 
				"where \n" +
				"{ \n"+
				" <http://document.pl/" + inf.getArticle1() + "> <http://has-contributor.pl> ?x .\n" +
				"?x <http://has-position-in-document.pl> \"" + inf.getPosIn1() + "\" .\n" +
				"?x <" + predicate + "> ?z . \n" +
				"?x1 <" + predicate + "> ?z . \n" +
				"<http://document.pl/" + inf.getArticle2() + "> <http://has-contributor.pl> ?x1 .\n" +
				"?x1 <http://has-position-in-document.pl> \"" + inf.getPosIn2() + "\" .\n" +
				"}";
		TupleQuery tq = con.prepareTupleQuery(QueryLanguage.SPARQL, queryString);
		TupleQueryResult res = tq.evaluate();
		boolean ret = false;
		try {
			if (!res.hasNext()) {
				ret = true;
			}
		} finally {
			res.close();
		}		
		return ret;
	}
}
