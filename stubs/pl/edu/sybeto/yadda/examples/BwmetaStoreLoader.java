/*
 * Stand-in for the platform's loading of BWMeta into the relations store (an example program):
 * reads BWMeta XML files (the subset documented in yadda.bwmeta.serialization.BwmetaReader) and
 * stores their statements, through RelationshipStatementsBuilder and SesameFeeder, into a Sesame
 * native store, which the graph tools (AllChanges, MyQueryingClass) then open.
 *
 * Usage: BwmetaStoreLoader STORE_FOLDER FILE.xml [FILE.xml ...]
 */
package pl.edu.sybeto.yadda.examples;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.nativerdf.NativeStore;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YInstitution;
import pl.edu.sybeto.model.bwmeta.y.YPerson;
import pl.edu.sybeto.yadda.bwmeta.serialization.BwmetaReader2;
import pl.edu.sybeto.yadda.tools.relations.RelationshipStatementsBuilder;
import pl.edu.sybeto.yadda.tools.relations.SesameFeeder;
import pl.edu.sybeto.yadda.tools.relations.Statements;

/**
 * Loads BWMeta XML files into a native store folder (created when missing, added to otherwise).
 */
public class BwmetaStoreLoader {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("Usage: BwmetaStoreLoader STORE_FOLDER FILE.xml [FILE.xml ...]");
			System.exit(1);
		}
		SailRepository repository = new SailRepository(new NativeStore(new File(args[0])));
		repository.initialize();
		try {
			SesameFeeder feeder = new SesameFeeder();
			feeder.setRepository(repository);
			RelationshipStatementsBuilder builder = new RelationshipStatementsBuilder();
			BwmetaReader2 reader = new BwmetaReader2();
			for (int i = 1; i < args.length; i++) {
				InputStream in = new FileInputStream(args[i]);
				List<?> items;
				try {
					items = (List<?>) reader.read(in, null);
				} finally {
					in.close();
				}
				int count = 0;
				for (Object item : items) {
					List<Statements> statements = null;
					if (item instanceof YElement) {
						statements = builder.buildStatements((YElement) item);
					} else if (item instanceof YPerson) {
						statements = builder.buildStatements((YPerson) item);
					} else if (item instanceof YInstitution) {
						statements = builder.buildStatements((YInstitution) item);
					}
					count += feeder.store(statements);
				}
				System.out.println(args[i] + ": " + items.size() + " items, " + count + " statements");
			}
		} finally {
			repository.shutDown();
		}
	}
}
