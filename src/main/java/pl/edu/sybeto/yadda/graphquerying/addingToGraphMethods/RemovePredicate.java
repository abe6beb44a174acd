/*
 * Deletes every triple whose predicate is the URI in others[0], inside GeneralChangeAdder's
 * transaction; the instance is a lazily built singleton.
 */
package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import org.openrdf.model.Resource;
import org.openrdf.model.Value;
import org.openrdf.model.ValueFactory;
import org.openrdf.repository.RepositoryConnection;

/**
 * Removes all triples with given predicate.
 */
public class RemovePredicate extends GeneralChangeAdder {
	protected static RemovePredicate instance=null;
	
	protected RemovePredicate(){};
	
	public static synchronized RemovePredicate getRemovePredicate(){
		if(instance==null){
			instance= new RemovePredicate();
		}
		return instance;
	}

	/**
	 * Takes predicate as String and removes it. 
	 */
	@Override
	protected void performThisAddition(RepositoryConnection con, Object[] others) throws Exception{
		ValueFactory vf=con.getRepository().getValueFactory();
		// Null subject, object and context act as wildcards in remove, so only the predicate
		// restricts what is deleted.
		con.remove((Resource) null,vf.createURI((String) others[0]) ,(Value) null,(Resource) null);
	}

}
