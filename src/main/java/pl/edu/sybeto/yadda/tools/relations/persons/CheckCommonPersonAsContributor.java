/*
 * Decides, for one contributor slot in each of two articles, whether a person-identity predicate
 * links the two contributors, by running one SPARQL query over a Sesame connection. Both methods
 * build the same query and differ only in how they read its result: one reports that a match
 * exists, the other that none exists.
 */
package pl.edu.sybeto.yadda.tools.relations.persons;

import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

import pl.edu.sybeto.yadda.tools.relations.RelConstants;

public class CheckCommonPersonAsContributor {
	
	/**
	 * Returns true when the query yields at least one ?z, that is, when the contributor at posIn1
	 * of article1 and the contributor at posIn2 of article2 share some value of the given
	 * predicate; only the first row is looked at.
	 */
	public static boolean testSamePerson(ArticlesPersonInformation inf, String predicate, RepositoryConnection con) throws RepositoryException, MalformedQueryException, QueryEvaluationException {
		// Article ids are appended to the document namespace to form IRIs, and positions are
		// matched as plain quoted literals, so every value is pasted into the query text exactly
		// as given.
		String queryString = "SELECT ?z\n" + 
				"where \n" +
				"{ \n"+
				" <" + RelConstants.NS_DOCUMENT + inf.getArticle1() + "> <" + RelConstants.RL_HAS_CONTRIBUTOR + "> ?x .\n" +
				"?x <" + RelConstants.RL_HAS_POSITION_IN_DOCUMENT + "> \"" + inf.getPosIn1() + "\" .\n" +
				"?x <" + predicate + "> ?z . \n" +
				"?x1 <" + predicate + "> ?z . \n" +
				"<" + RelConstants.NS_DOCUMENT + inf.getArticle2() + "> <" + RelConstants.RL_HAS_CONTRIBUTOR + "> ?x1 .\n" +
				"?x1 <" + RelConstants.RL_HAS_POSITION_IN_DOCUMENT + "> \"" + inf.getPosIn2() + "\" .\n" +
				"}";
		
		TupleQuery tq = con.prepareTupleQuery(QueryLanguage.SPARQL, queryString);
		TupleQueryResult res = tq.evaluate();
		boolean ret = false;
		try {
			while (res.hasNext()) {
				ret = true;
				break;
			}
		} finally {
			res.close();
		}		
		return ret;
	}
	
	/**
	 * Returns true only when the same query yields no row, so a pair counts as different persons
	 * when they share no value of the predicate.
	 */
	public static boolean testDifferntPerson(ArticlesPersonInformation inf, String predicate, RepositoryConnection con) throws RepositoryException, MalformedQueryException, QueryEvaluationException {
		String queryString = "SELECT ?z\n" + 
				"where \n" +
				"{ \n"+
				" <" + RelConstants.NS_DOCUMENT + inf.getArticle1() + "> <" + RelConstants.RL_HAS_CONTRIBUTOR + "> ?x .\n" +
				"?x <" + RelConstants.RL_HAS_POSITION_IN_DOCUMENT + "> \"" + inf.getPosIn1() + "\" .\n" +
				"?x <" + predicate + "> ?z . \n" +
				"?x1 <" + predicate + "> ?z . \n" +
				"<" + RelConstants.NS_DOCUMENT + inf.getArticle2() + "> <" + RelConstants.RL_HAS_CONTRIBUTOR + "> ?x1 .\n" +
				"?x1 <" + RelConstants.RL_HAS_POSITION_IN_DOCUMENT + "> \"" + inf.getPosIn2() + "\" .\n" +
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
