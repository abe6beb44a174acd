package pl.edu.sybeto.yadda.graphquerying.specializedqueries;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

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

public class WhichSubjectsSharesSameObject{
	
	/**
	 * Giving predicate, checks for each object which subjects point at it.
	 * @param con An open connection to an existing repository.
	 * @param predicate	A predicate.
	 * @return HashMap<String, List<String>> mapping each object to the subjects pointing at it.
	 * @throws RepositoryException
	 * @throws MalformedQueryException
	 * @throws QueryEvaluationException
	 */
	public static HashMap perform(RepositoryConnection con, String  predicate) throws QueryEvaluationException, RepositoryException, MalformedQueryException{
		HashMap<String, List<String> > hm= new HashMap<String, List<String> >();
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
			LinkedList<String> l= new LinkedList<String>();
			while(secondResult.hasNext()){
				BindingSet bss=secondResult.next();
				
				l.add(bss.getValue("x").toString().replaceAll("\"", ""));
			}
			secondResult.close();
			hm.put(z.toString(), l);
			
		}
		firstResult.close();
		
		return hm;
	
		
	}
}
