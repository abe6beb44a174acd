package pl.edu.sybeto.yadda.graphquerying.specializedqueries;

import java.util.HashMap;

import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.query.BindingSet;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

/**
 * Giving predicate, checks for each object how many different subjects point at it.
 *
 */
public class HowManyDistinctSubjectsShareSameObject {
	/**
	 * Giving predicate, checks for each object how many different subjects point at it.
	 * @param con An open connection to an existing repository.
	 * @param predicate predicate analysed
	 * @return a HashMap<String, Integer> where String is object and int is number of subjects pointing.
	 * @throws QueryEvaluationException
	 * @throws RepositoryException
	 * @throws MalformedQueryException
	 */
	public static HashMap perform(RepositoryConnection con, String predicate)throws QueryEvaluationException, RepositoryException, MalformedQueryException{
		HashMap<String, Integer> ret= new HashMap<String, Integer>();
		String firstQueryString="Select distinct z  \n" +
				"from {} "+predicate+" {z}  \n" +
				"";
		TupleQuery firstQuery = con.prepareTupleQuery(QueryLanguage.SERQL,firstQueryString);
		TupleQueryResult firstResult=firstQuery.evaluate();
		String answer=null;
		while(firstResult.hasNext()){
			BindingSet bs=firstResult.next();
			
			Value z=bs.getValue("z");
			String secondQueryString="select distinct x  \n" +
					"from {x} "+predicate+" {"+(z instanceof URI ? "<"+z+">" : z.toString())+"} \n" +
					"";
			TupleQuery secondQuery = con.prepareTupleQuery(QueryLanguage.SERQL, secondQueryString);
			TupleQueryResult secondResult=secondQuery.evaluate();
			int howMany=0;
			while(secondResult.hasNext()){
				secondResult.next();
				
				howMany++;
			}
			secondResult.close();
			ret.put(z.toString(), howMany);
			
		}
		firstResult.close();
		
		return ret;
		
	}
}
