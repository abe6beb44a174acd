/*
 * Rebuilds derived person data in a Sesame native RDF store and dumps it. main reads PATH= and
 * ONLY_EXPORT= arguments, opens the store and hands one shared connection, con, to each
 * addingToGraphMethods singleton in turn. Namespaces are always cleared and re-added. Only when
 * onlyExport is false are surname hashes added, seven predicates removed and four is-person
 * variants recomputed. The export to /tmp/dump.n3 then runs in every case, followed by closing the
 * connection and printing elapsed milliseconds.
 */
package pl.edu.sybeto.yadda.graphquerying;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.nativerdf.NativeStore;

import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddIsPersonV1;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddIsPersonV1_1;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddIsPersonV2;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddIsPersonV2_1;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddNamespaces;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.AddSurnameHash_F1;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.ClearNamespaces;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.ExportRepo;
import pl.edu.sybeto.yadda.graphquerying.addingToGraphMethods.RemovePredicate;

public class AllChanges {
	static String PATH = "/home/user/.aduna/openrdf-sesame/repositories/baztech-sesame/";
	static RepositoryConnection con = null;
	/**
	 * True by default, so a run without ONLY_EXPORT=false does only the namespace reset and
	 * export.
	 */
	static Boolean onlyExport = true;
	
	/**
	 * Lines alternate a prefix and its namespace IRI, seven pairs, each ending in a newline;
	 * AddNamespaces receives the text as UTF-8 bytes.
	 */
	final static String NAMESPACES = "" +
		"aff\nhttp://yadda.sybeto.edu.pl/affiliation#\n" +
		"con\nhttp://yadda.sybeto.edu.pl/contributor#\n" + 
		"doc\nhttp://yadda.sybeto.edu.pl/document#\n" + 
		"ins\nhttp://yadda.sybeto.edu.pl/institution#\n" + 
		"per\nhttp://yadda.sybeto.edu.pl/person#\n" + 
		"ref\nhttp://yadda.sybeto.edu.pl/reference#\n" + 
		"yad\nhttp://yadda.sybeto.edu.pl/yadda#\n";

	
	public static void main(String[] args) throws RepositoryException, UnsupportedEncodingException {

		
		// Arguments match by prefix, others are ignored, and a repeated key keeps its last value;
		// for example PATH=/data/repo/ sets PATH to /data/repo/.
		for (int i = 0; i < args.length ;i++){
			if (args[i].startsWith("PATH=")){
				PATH = args[i].substring("PATH=".length());
			}else if (args[i].startsWith("ONLY_EXPORT=")){
				// parseBoolean is true only for "true" in any letter case, so ONLY_EXPORT=yes
				// yields false and enables the full rebuild.
				onlyExport = Boolean.parseBoolean(args[i].substring("ONLY_EXPORT=".length()));
			}
		}
		
		long start = System.currentTimeMillis();
		
		File dataDir = new File(PATH);
		Repository myRepository = new SailRepository(new NativeStore(dataDir));
		
		myRepository.initialize();
		con = myRepository.getConnection();
		
		System.out.println("Oczyszczanie repozytorium z namespace'ow i ponowne ich dodanie");
		ClearNamespaces.getClearNamespaces().performAction(con);
		AddNamespaces
				.getAddNamespaces()
				.performAction(
						con,
						new ByteArrayInputStream(NAMESPACES.getBytes("UTF-8")));
		
		if (!onlyExport){
			System.out.println("Dodanie hash'ow imion");
			AddSurnameHash_F1.getAddSurnameHash().performAction(con);
			
			System.out.println("usuniecie RL_IS_PERSON");
			// All seven removals run before any of the four additions below.
			RemovePredicate.getRemovePredicate().performAction(con,
					"http://yadda.sybeto.edu.pl/yadda#is-person");
	
			System.out.println("usuniecie RL_IS_PERSON_V1");
			RemovePredicate.getRemovePredicate().performAction(con,
					"http://yadda.sybeto.edu.pl/yadda#is-person-v1");
	
			System.out.println("usuniecie RL_IS_PERSON_V2");
			RemovePredicate.getRemovePredicate().performAction(con,
					"http://yadda.sybeto.edu.pl/yadda#is-person-v2");
			
			// The V1_1 and V2_1 log labels are paired with the is-person-v3 and is-person-v4 IRIs.
			System.out.println("usuniecie RL_IS_PERSON_V1_1");
			RemovePredicate.getRemovePredicate().performAction(con,
					"http://yadda.sybeto.edu.pl/yadda#is-person-v3");
	
			System.out.println("usuniecie RL_IS_PERSON_V2_1");
			RemovePredicate.getRemovePredicate().performAction(con,
					"http://yadda.sybeto.edu.pl/yadda#is-person-v4");
	
			System.out.println("usuniecie RL_IS_PERSON_SURNAME");
			RemovePredicate.getRemovePredicate().performAction(con,
					"http://yadda.sybeto.edu.pl/yadda#has-person-surname");
			
			System.out.println("usuniecie RL_IS_PERSON_HASH");
			RemovePredicate.getRemovePredicate().performAction(con,
					"http://yadda.sybeto.edu.pl/yadda#has-person-surname-hash");
	
			
			// One-element output slot shared by the four AddIsPerson calls, each of which is also
			// given 0L; every printed pa[0] is what the call just before it left there.
			long[] pa = new long[1];
			
			System.out
			.println("dodanie RL_IS_PERSON_V1");
			AddIsPersonV1.getAddIsPersonV1().performAction(con, 0L, pa);
			System.out.println(pa[0]);

			System.out
			.println("dodanie RL_IS_PERSON_V2");
			AddIsPersonV2.getAddIsPersonV2().performAction(con, 0L, pa);
			System.out.println(pa[0]);
			
			System.out
			.println("dodanie RL_IS_PERSON_V1_1");
			AddIsPersonV1_1.getAddIsPersonV1_1().performAction(con, 0L, pa);
			System.out.println(pa[0]);

			System.out
			.println("dodanie RL_IS_PERSON_V2_1");
			AddIsPersonV2_1.getAddIsPersonV2_1().performAction(con, 0L, pa);
			System.out.println(pa[0]);
			
		}
		System.out.println("eksport repozytorium do /tmp/dump.n3");
		ExportRepo.getExportRepo().performAction(con,"/tmp/dump.n3");

		System.out.println("Zamkniecie polaczenia z baza danych");
		con.close();

		long end = System.currentTimeMillis();
		
		// Milliseconds from after argument parsing to after the close; 1500 means 1.5 s.
		System.out.println("Czas calkowity: "+(end-start));

		
		
	}
}
