/*
 * Reports how surname hashes are shared across subjects in the native store at PATH. main opens
 * the repository and deletes and recreates /tmp/names.visual as an empty file. It then runs
 * WhichSubjectsSharesSameObject and HowManyDistinctSubjectsShareSameObject on the has-surname-hash
 * predicate. The resulting counts are printed twice as key-tab-count lines, after sortOverValues
 * with false and then with true. Each failing step prints a stack trace and a numbered error code;
 * only 001 ends main before the queries.
 */
package pl.edu.sybeto.yadda.graphquerying;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.openrdf.OpenRDFException;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.nativerdf.NativeStore;

import pl.edu.sybeto.yadda.graphquerying.auxil.HMSorter;
import pl.edu.sybeto.yadda.graphquerying.specializedqueries.HowManyDistinctSubjectsShareSameObject;
import pl.edu.sybeto.yadda.graphquerying.specializedqueries.WhichSubjectsSharesSameObject;

public class MyQueryingClass {
	final static int howMany = 100;
	final static String PATH = "/home/user/.aduna/openrdf-sesame/repositories/baztech-sesame/";
	static RepositoryConnection con = null;
	
	private static String destFile = "/tmp/names.visual";

	public static void main(String[] args) {

		long startTime = System.nanoTime();

		File dataDir = new File(PATH);
		Repository myRepository = new SailRepository(new NativeStore(
				dataDir));
		
		try {
			// Without a successful initialize no connection can be taken, so this failure returns
			// at once.
			myRepository.initialize();
		} catch (RepositoryException e) {
			e.printStackTrace();
			System.out.println("error code: 001");
			return;
		}
		
		try {
			con = myRepository.getConnection();
		} catch (RepositoryException e) {
			e.printStackTrace();
			System.out.println("error code: 002");
		}
		

		/******************************************* FILE CREATING ********************************************/
		File f = new File(destFile);
		
		if (f.exists())
			f.delete();
		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			System.out.println("error code: 005");
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			System.out.println("error code: 006");
		}

		
		try {
			
			// This local connection shadows the static con; the finally block closes this one, and
			// the static one is closed after the try.
			RepositoryConnection con = myRepository.getConnection();
			try {
				// The predicate is given with angle brackets, unlike the bare IRIs AllChanges
				// hands to RemovePredicate.
				WhichSubjectsSharesSameObject
				.perform(
						con,"<http://yadda.sybeto.edu.pl/yadda#has-surname-hash>");

				HashMap<String,Integer> hmh = HowManyDistinctSubjectsShareSameObject
						.perform(
								con,
								"<http://yadda.sybeto.edu.pl/yadda#has-surname-hash>");
				
				hmh = HMSorter.sortOverValues(hmh, false);
				
				for (Iterator<String> it = hmh.keySet().iterator();it.hasNext();){
					String key = it.next();
					Integer s = hmh.get(key);
					System.out.println(key+"\t"+s);
				}
				
				System.out.println("------------------------------");
				System.out.println("------------------------------");
				System.out.println("------------------------------");
				System.out.println("------------------------------");
				System.out.println("------------------------------");
				
				// Sorts the already-sorted result again, this time with true, and the full map is
				// printed again below the dashed separators.
				hmh = HMSorter.sortOverValues(hmh, true);
				
				for (Iterator<String> it = hmh.keySet().iterator();it.hasNext();){
					String key = it.next();
					Integer s = hmh.get(key);
					System.out.println(key+"\t"+s);
				}
				
			} finally {
				con.close();
			}
		} catch (OpenRDFException e) {
			e.printStackTrace();
			System.out.println("error code: 004");
		}

		try {
			con.close();
		} catch (RepositoryException e) {
			e.printStackTrace();
			System.out.println("error code: 003");
			return;
		}

		// Integer division of nanoseconds by 10^9 truncates, so 2.7e9 ns prints as 2 sec.
		System.out.println("Total time: "
				+ (System.nanoTime() - startTime) / 1000000000l
				+ " sec.");

	}
	
}
