package pl.edu.sybeto.yadda.graphquerying.specializedqueries;

import java.util.HashMap;

import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

/**
 * Finds number of copublications by 2 contributors.
 */
public class HowManyCopublications {
	/**
	 * Finds number of copublications by 2 contributors.
	 * @param con an open connection to an exisitng repository.
	 * @param auth1 First author.
	 * @param auth2 Second author.
	 */
	public static int perform(RepositoryConnection con, String auth1, String auth2)throws QueryEvaluationException, RepositoryException, MalformedQueryException{
		HashMap<String, Integer> ret= new HashMap<String, Integer>();
		String firstQueryString="Select distinct x  \n" +
				"from {x} <http://yadda.sybeto.edu.pl/yadda#has-contributor> {"+auth1+"}; \n" +
				"<http://yadda.sybeto.edu.pl/yadda#has-contributor> {"+auth2+"}  \n" +
				"";
		TupleQuery firstQuery = con.prepareTupleQuery(QueryLanguage.SERQL,firstQueryString);
		TupleQueryResult firstResult=firstQuery.evaluate();
		int number=0;
		while(firstResult.hasNext()){
			firstResult.next();
			number++;
		}
		firstResult.close();
		return number;
		
	}
}
