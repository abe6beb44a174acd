package pl.edu.sybeto.yadda.graphquerying.basicquerying;

import org.openrdf.model.Value;
import org.openrdf.query.BindingSet;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.QueryLanguage;
import org.openrdf.query.TupleQuery;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

public class SelectObjectsWithPredicate {
	
	/**
	 * Finds objects related to specified predicate. 
	 * @param con 	An open connection to an existing repository.
	 * @param predicate	A predicate.
	 * @return TupleQueryResult which contains objects related to predicate.
	 * @throws RepositoryException
	 * @throws MalformedQueryException
	 * @throws QueryEvaluationException
	 */
	public static TupleQueryResult perform(RepositoryConnection con, String  predicate) throws RepositoryException, MalformedQueryException, QueryEvaluationException{
		String firstQueryString="Select distinct x  \n" +
				"from {} "+predicate+" {x}  \n" +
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
