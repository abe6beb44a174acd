/*
 * Removes every namespace prefix declared in the repository; the lazily built singleton runs
 * inside the transaction that GeneralChangeAdder opens, commits or rolls back.
 */
package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import java.util.Iterator;
import java.util.LinkedList;

import org.openrdf.model.Namespace;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryResult;

/**
 * Removes namespaces from repository.
 */
public class ClearNamespaces extends GeneralChangeAdder{
	private static ClearNamespaces instance=null;
	private ClearNamespaces(){};
	public static synchronized ClearNamespaces getClearNamespaces(){
		if(instance==null){
			instance= new ClearNamespaces();
		}
		return instance;
	}
	
	/**
	 * Removes namespaces from repository.
	 * @param con Open connection to an existing repository.
	 */
	@Override
	protected void performThisAddition(RepositoryConnection con, Object[] others) throws Exception {
		LinkedList<String> l= new LinkedList<String>();
		RepositoryResult<Namespace> rr=con.getNamespaces();
		while(rr.hasNext()){
			l.add(rr.next().getPrefix());
		}
		// All prefixes are gathered and the result is closed before any is removed, so no
		// namespace changes while the iteration is still open.
		rr.close();
		Iterator<String> it=l.iterator();
		while(it.hasNext()){
			con.removeNamespace(it.next());
		}
	}
}
