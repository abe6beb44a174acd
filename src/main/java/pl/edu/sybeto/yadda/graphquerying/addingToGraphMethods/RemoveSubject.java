/*
 * A lazily built singleton change adder whose performThisAddition does nothing, so running it
 * through GeneralChangeAdder only commits an empty transaction.
 */
package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import org.openrdf.repository.RepositoryConnection;

public class RemoveSubject extends GeneralChangeAdder{
	protected static RemoveSubject instance=null;
	
	protected RemoveSubject(){};
	
	public static synchronized RemoveSubject getRemoveSubject(){
		if(instance==null){
			instance= new RemoveSubject();
		}
		return instance;
	}

	/**
	 * Currently performs no change.
	 */
	@Override
	protected void performThisAddition(RepositoryConnection con, Object[] others)throws Exception {
		
	}

}
