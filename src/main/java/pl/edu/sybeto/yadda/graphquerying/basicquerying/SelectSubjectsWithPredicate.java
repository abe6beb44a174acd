package pl.edu.sybeto.yadda.graphquerying.basicquerying;

import java.util.HashMap;

import org.openrdf.model.Value;
import org.openrdf.query.BindingSet;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

public class SelectSubjectsWithPredicate {
	/**
	 * Finds subjects related to specified predicate. 
	 * @param con 	An open connection to an existing repository.
	 * @param predicate	A predicate.
	 * @return TupleQueryResult which contains subjects related to predicate.
	 * @throws RepositoryException
	 * @throws MalformedQueryException
	 * @throws QueryEvaluationException
	 */
	public static TupleQueryResult perform(RepositoryConnection con, String  predicate) throws RepositoryException, MalformedQueryException, QueryEvaluationException{
		HashMap<String, Integer> hm= new HashMap<String, Integer>();
		String firstQueryString="Select distinct x  \n" +
				"from {x} "+predicate+" {}  \n" +
				"";

		TupleQuery firstQuery = con.prepareTupleQuery(QueryLanguage.SERQL,firstQueryString);
		TupleQueryResult res=firstQuery.evaluate();
		return res;
		
	}
	/**
	 * Takes TupleQueryResult object and returns Value associated with binding named "x".
	 * @param res TupleQueryResult, object.
	 * @return Value associated with binding named "x" in form of Value object.
	 * @throws QueryEvaluationException
	 */
	public static Value getValue(TupleQueryResult res) throws QueryEvaluationException{
			BindingSet bs=res.next();
			return bs.getValue("x");
	}
	
	/**
	 * Takes BindingSet object and returns Value associated with binding named "x".
	 * @param bs BindingSet, object.
	 * @return Value associated with binding named "x" in form of Value object.
	 * @throws QueryEvaluationException
	 */
	public static Value getValue(BindingSet bs) throws QueryEvaluationException{
			return bs.getValue("x");
	}
}
