/*
 * Evaluates a PersonRecognizer against expected author pairs: a BWMeta classpath resource is
 * parsed into a new in-memory Sesame repository, the repository is exported to an N3 file, the
 * recognizer derives a person-identity predicate, and each pair is checked with
 * CheckCommonPersonAsContributor. The pair lists are passed in directly or read from
 * semicolon-separated classpath CSV files. testRecognizing calls initRepo, which sets the rep
 * field that the final cleanup shuts down, and collects the outcome in a nested
 * PersonRecognitionTestResult. That type is separate from the one in PersonRecognitionTester, so
 * addDataFrom cannot combine results of the two testers.
 */
package pl.edu.sybeto.yadda.tools.relations.persons;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.openrdf.query.MalformedQueryException;
import org.openrdf.query.QueryEvaluationException;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.RepositoryException;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.rio.RDFFormat;
import org.openrdf.rio.RDFHandlerException;
import org.openrdf.rio.RDFWriter;
import org.openrdf.rio.Rio;
import org.openrdf.sail.memory.MemoryStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YInstitution;
import pl.edu.sybeto.model.bwmeta.y.YPerson;
import pl.edu.sybeto.yadda.bwmeta.serialization.BwmetaReader;
import pl.edu.sybeto.yadda.bwmeta.serialization.BwmetaReader2;
import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.tools.relations.RelationshipStatementsBuilder;
import pl.edu.sybeto.yadda.tools.relations.SesameFeeder;
import pl.edu.sybeto.yadda.tools.relations.Statements;

public class WritingPersonRecognitionTester {
		String resource;
		/**
		 * Pairs whose two contributor slots must end up sharing a value of the recognizer's
		 * predicate.
		 */
		ArrayList<ArticlesPersonInformation> personsThatHaveToBeUnified;
		/**
		 * Pairs whose two contributor slots must not share any value of that predicate.
		 */
		ArrayList<ArticlesPersonInformation> personsThatHaveToBeNotUnified;
		PersonRecognizer recognizer;
		/**
		 * Both are set by initRepo; rep is shut down at the end of testRecognizing.
		 */
		MemoryStore store;
		SailRepository rep;
		

		/**
		 * Counts and failure lists of one run; each expected group is split so that its total
		 * equals its recognized count plus its not-recognized count.
		 */
		public static class PersonRecognitionTestResult {
			public int shouldBeRecognizedAsOnePerson = 0;
			public int recognizedThatShouldBeRecognizedAsOnePerson = 0;
			public int notRecognizedThatShouldBeRecognizedAsOnePerson = 0;
			public int shouldntBeRecognizedAsOnePerson = 0;
			public int recognizedThatShoulldntBeRecognizedAsOnePerson = 0;
			public int notRecougnizedThatShouldntBeRecognizedAsOnePerson = 0;
			public ArrayList<ArticlesPersonInformation> notRecognizedThatShouldBeRecognizedList = new ArrayList<ArticlesPersonInformation>();
			public ArrayList<ArticlesPersonInformation> recognizedThatShoulldntBeRecognizedList = new ArrayList<ArticlesPersonInformation>();
			
			/**
			 * Prints a 2x2 table with rows for recognized and not recognized and columns for
			 * should and should not be the same person; the group totals are not printed.
			 */
			public void writeConfusionMatrix(PrintStream os) {
				os.println("\t\t\t\tShould be recognized  \tShould not be recognized");
				os.println("\t\t\t\t   as same person     \t    as same person");
				os.print("recognized as same person     \t");
				os.print(recognizedThatShouldBeRecognizedAsOnePerson);
				os.print("\t\t\t\t");
				os.println(recognizedThatShoulldntBeRecognizedAsOnePerson);
				os.print("not recognized as same person \t");
				os.print(notRecognizedThatShouldBeRecognizedAsOnePerson);
				os.print("\t\t\t\t");
				os.println(notRecougnizedThatShouldntBeRecognizedAsOnePerson);
			}
			
			/**
			 * Adds the other result's counts and appends its failure lists, so several runs of
			 * this tester can be summed into one matrix; sec itself is not changed.
			 */
			public void addDataFrom(PersonRecognitionTestResult sec) {
				this.shouldBeRecognizedAsOnePerson += sec.shouldBeRecognizedAsOnePerson;
				this.recognizedThatShouldBeRecognizedAsOnePerson += sec.recognizedThatShouldBeRecognizedAsOnePerson;
				this.notRecognizedThatShouldBeRecognizedAsOnePerson += sec.notRecognizedThatShouldBeRecognizedAsOnePerson;
				this.shouldntBeRecognizedAsOnePerson += sec.shouldntBeRecognizedAsOnePerson;
				this.recognizedThatShoulldntBeRecognizedAsOnePerson += sec.recognizedThatShoulldntBeRecognizedAsOnePerson;
				this.notRecougnizedThatShouldntBeRecognizedAsOnePerson += sec.notRecougnizedThatShouldntBeRecognizedAsOnePerson;
				this.notRecognizedThatShouldBeRecognizedList.addAll(sec.notRecognizedThatShouldBeRecognizedList);
				this.recognizedThatShoulldntBeRecognizedList.addAll(sec.recognizedThatShoulldntBeRecognizedList);
			}
		}
		
		/**
		 * Each row needs at least four fields, in the order article1; article2; posIn1; posIn2,
		 * and extra fields are ignored; a shorter row stops reading with an
		 * ArrayIndexOutOfBoundsException, and the reader is closed in that case too.
		 */
		public static ArrayList<ArticlesPersonInformation> inputStreamCsvToList(InputStream is) throws IOException {
			CSVReader csvReader = new CSVReader(new InputStreamReader(is), ';');
			
			
			String [] s;
			ArrayList<ArticlesPersonInformation> ret = new ArrayList<ArticlesPersonInformation>();
			try {
				while ((s = csvReader.readNext()) != null) {
					ArticlesPersonInformation api = new ArticlesPersonInformation(s[0], s[1], s[2], s[3]);
					ret.add(api);
				}
			} finally {
				csvReader.close();
			}
			return ret;
		}
		
		public WritingPersonRecognitionTester(
				String testName, 
				String resource, 
				ArrayList<ArticlesPersonInformation> personsThatHaveToBeUnified,
				ArrayList<ArticlesPersonInformation> personsThatHaveToBeNotUnified,
				PersonRecognizer recognizer) {
			Logger log = LoggerFactory.getLogger(WritingPersonRecognitionTester.class );
			log.info("resource is : " + resource);
			this.personsThatHaveToBeUnified = personsThatHaveToBeUnified;
			this.personsThatHaveToBeNotUnified = personsThatHaveToBeNotUnified;
			this.recognizer = recognizer;
			this.resource = resource;
		}
		
		/**
		 * The CSV paths are resolved with getResourceAsStream relative to this class, which
		 * returns null for a missing resource, so both files must exist on the classpath.
		 */
		public WritingPersonRecognitionTester(
				String testName,
				String resource,
				String csvWithPersonsThatHaveToBeUnified,
				String csvWithPersonsThatHaveToBeNotUnified,
				PersonRecognizer recognizer) throws IOException {
			Logger log = LoggerFactory.getLogger(WritingPersonRecognitionTester.class );
			log.info("resource is : " + resource);
			this.personsThatHaveToBeUnified = inputStreamCsvToList(
					getClass().getResourceAsStream(csvWithPersonsThatHaveToBeUnified));
			this.personsThatHaveToBeNotUnified = inputStreamCsvToList(
					getClass().getResourceAsStream(csvWithPersonsThatHaveToBeNotUnified));
			this.recognizer = recognizer;
			this.resource = resource;
		}
		
		/**
		 * Builds a new repository on every call, writes its loaded contents to a file, and returns
		 * a fresh connection that the caller must close; the rep field is replaced each time, so
		 * testRecognizing shuts down only the latest repository.
		 */
		public RepositoryConnection initRepo() throws RepositoryException, YaddaException 
		{
			this.store = new MemoryStore();
			rep = new SailRepository(this.store);
						
			rep.initialize();
			SesameFeeder feeder = new SesameFeeder();
			feeder.setRepository(rep);
			RelationshipStatementsBuilder statementsBuilder = new RelationshipStatementsBuilder();
			InputStream st = getClass().getResourceAsStream(resource);
	    	BwmetaReader reader = new BwmetaReader2();
	    	Object o;
	    	try {
	    		o = reader.read(st, null);
	    	} finally {
	    		// The stream is closed whether or not parsing succeeds, and an error while closing
	    		// is ignored.
	    		if (st != null) { try { st.close(); } catch (IOException e) {} }
	    	}
			// Statements are loaded only when the reader returns a list; any other return value
			// loads nothing into the repository.
			if (o instanceof ArrayList) {
	        	for (Object tmp : (ArrayList)o) {
	        		// Objects of any other type keep this empty list and are skipped, and null or
	        		// empty statement lists are never passed to the feeder.
	        		List<Statements> statements = Collections.emptyList();
	        		if (tmp instanceof YElement) {                                                                                   
	        			statements = statementsBuilder.buildStatements((YElement)tmp);                                                                                                                        
	        		} else if (tmp instanceof YPerson) {                                                                             
	        			statements = statementsBuilder.buildStatements((YPerson)tmp);                                                                                                                         
	        		} else if (tmp instanceof YInstitution) {                                                                        
	        			statements = statementsBuilder.buildStatements((YInstitution)tmp);                                                                                                                    
	        		}                                                                                                                
	        		if (statements!=null && !statements.isEmpty()) {                                                                 
	        			feeder.store(statements);                                                                                    
	        		}                                                                                                                
	        	}        
	        
	        
			}
	    	
	    	// dump the repository contents to a timestamped N3 file
	    	String filePath = ("/tmp/test_" + new Date() + ".N3").replace(" ", "_").replace(":", ".");
        	// The text of new Date() contains spaces and colons, which become underscores and dots
        	// so the name can be used as a file name; it has one-second resolution, so two runs
        	// within the same second write to the same name.
        	File f = new File(filePath);

        	// An existing file with that name is deleted and created again, so its old content is
        	// replaced.
        	if(f.exists() == true)  {
        		f.delete();
        	}
        	try {
				f.createNewFile();            
			
				FileOutputStream fos = new FileOutputStream(f);
				RDFWriter w = Rio.createWriter(RDFFormat.N3, fos);
				// The export uses its own connection, closed right after writing; the connection
				// returned below is a separate one on the same repository.
				RepositoryConnection exportConn = rep.getConnection();
				exportConn.export(w);
				exportConn.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RDFHandlerException e) {
				e.printStackTrace();
			}
	    	 
			// The export runs before the recognizer, so the file holds only the statements built
			// from the resource.
			return rep.getConnection();
		}
		/**
		 * The recognizer gets the connection first so that it can derive its predicate; only then
		 * are the pairs checked with that predicate.
		 */
		public PersonRecognitionTestResult testRecognizing() throws RepositoryException, YaddaException, MalformedQueryException, QueryEvaluationException {
			RepositoryConnection conn = this.initRepo();
			try {
				String personPredicate = recognizer.resolvePersons(conn);
				ArrayList<ArticlesPersonInformation> failedShouldBeSame = new ArrayList<ArticlesPersonInformation>();
				for (ArticlesPersonInformation tri : this.personsThatHaveToBeUnified) {
					if (!CheckCommonPersonAsContributor.testSamePerson(tri, personPredicate, conn)) {
						failedShouldBeSame.add(tri);
					}
				}
				ArrayList<ArticlesPersonInformation> failedShouldBeDifferent = new ArrayList<ArticlesPersonInformation>();
				for (ArticlesPersonInformation tri : this.personsThatHaveToBeNotUnified) {
					if (!CheckCommonPersonAsContributor.testDifferntPerson(tri, personPredicate, conn)) {
						failedShouldBeDifferent.add(tri);
					}
				}
				// Example: 10 should-be-same pairs with 3 failures give 7 recognized and 3 not
				// recognized; 5 should-be-different pairs with 1 failure, where a shared value was
				// found, give 1 wrongly recognized and 4 correctly kept apart.
				PersonRecognitionTestResult result = new PersonRecognitionTestResult();
				result.shouldBeRecognizedAsOnePerson = this.personsThatHaveToBeUnified.size();
				result.recognizedThatShouldBeRecognizedAsOnePerson = this.personsThatHaveToBeUnified.size() - failedShouldBeSame.size();
				result.notRecognizedThatShouldBeRecognizedAsOnePerson = failedShouldBeSame.size();

				result.shouldntBeRecognizedAsOnePerson = this.personsThatHaveToBeNotUnified.size();
				result.recognizedThatShoulldntBeRecognizedAsOnePerson = failedShouldBeDifferent.size();
				result.notRecougnizedThatShouldntBeRecognizedAsOnePerson = this.personsThatHaveToBeNotUnified.size() - failedShouldBeDifferent.size();
				// The failure lists replace the empty defaults, so callers can see which pairs
				// went wrong.
				result.notRecognizedThatShouldBeRecognizedList = failedShouldBeSame;
				result.recognizedThatShoulldntBeRecognizedList = failedShouldBeDifferent;
								
				return result;
			} finally {
				try {
					conn.close();
					rep.shutDown();
				} catch (Exception e) {
					
				}
			}
		}
}
