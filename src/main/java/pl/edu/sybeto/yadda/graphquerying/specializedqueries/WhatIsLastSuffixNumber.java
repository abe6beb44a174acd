package pl.edu.sybeto.yadda.graphquerying.specializedqueries;

import org.openrdf.model.Value;
import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.query.TupleQueryResult;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

import pl.edu.sybeto.yadda.graphquerying.basicquerying.SelectObjectsWithPredicate;

/**
 * For given predicate checks which object is latest suffixed (say existing objects end with pers1,2,3,4.
 */
public class WhatIsLastSuffixNumber {
	/**
	 * For given predicate checks which object is latest suffixed (say existing objects end with pers1,2,3,4.
	 * @param con An open connection to an existing repository.
	 * @param predicate
	 * @param objectPref Length of a prefix which does NOT count when incrementing.
	 * @return the highest suffix number found, 0 if none.
	 * @throws RepositoryException
	 * @throws MalformedQueryException
	 * @throws QueryEvaluationException
	 */
	public static int perform(RepositoryConnection con,String predicate,int  objectPref) throws RepositoryException, MalformedQueryException, QueryEvaluationException{
		System.out.println("WhatIsLastSuffixNumber:1");
		System.out.println(predicate);
		int person=0;
		int temp=0;
		TupleQueryResult tqr=SelectObjectsWithPredicate.perform(con, "<"+predicate+">");
		System.out.println("WhatIsLastSuffixNumber:2");
		while(tqr.hasNext()){
			Value v;
			try {
				v = SelectObjectsWithPredicate.getValue(tqr);
				System.out.println(v.toString());
				System.out.println(v.toString().substring(objectPref));
				temp=Integer.parseInt(v.toString().substring(objectPref));
				if(temp>person){
					person=temp;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		tqr.close();
		return person;
	}
}
