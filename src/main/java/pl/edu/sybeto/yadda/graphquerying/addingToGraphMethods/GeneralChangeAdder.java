package pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods;

import java.io.IOException;

import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;

/**
 * General behaviour of IchangeAdder, answers for exceptions handling, adds CHRONOMETER(obligatory to check).
 *
 */
public abstract class GeneralChangeAdder implements IChangeAdder {

	/**
	 * Performs defined addition of content.
	 */
	@Override
	public boolean performAction(RepositoryConnection con, Object... others) {
		return copeWithExceptionsAndAddtion( con,  others);
	}
	
	/**
	 * Adds CHRONOMETER and copes with exceptions.
	 * @param con An open connection to an existing repository.
	 * @param others Other parameters.
	 * @return true if the change was committed.
	 */
	private boolean copeWithExceptionsAndAddtion(RepositoryConnection con, Object[] others){
		long c=System.currentTimeMillis();
		try {
			con.setAutoCommit(false);
		try {
			performThisAddition(con, others);
			con.commit();
			con.setAutoCommit(true);
			System.out.println(System.currentTimeMillis()-c);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			con.rollback();
			con.setAutoCommit(true);
			
		}
		} catch (RepositoryException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(System.currentTimeMillis()-c);
		return false;
	}		
		
	
	/**
	 * Abstraction of performing (upadting etc.) repository content. 
	 * @param con an active RepositoryConnection
	 * @param others other parameters
	 * @throws IOException, RepositoryException if facing anything prohibiting connection with repo.
	 */
	protected abstract void performThisAddition(RepositoryConnection con, Object[] others) throws Exception ;
	

}
