package pl.edu.sybeto.yadda.graphquerying;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;
import org.openrdf.model.ValueFactory;
import org.openrdf.repository.Repository;
import org.openrdf.repository.RepositoryConnection;
import org.openrdf.repository.sail.SailRepository;
import org.openrdf.sail.nativerdf.NativeStore;

import pl.edu.sybeto.yadda.tools.relations.RelConstants;

/**
 * Runs AllChanges on native stores in temporary folders. Its settings are static and the first
 * test needs the default, hence the fixed order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AllChangesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A filled native store with a stale prefix and a stale is-person link; runs AllChanges on it. */
	private String run(String... args) throws Exception {
		File dir = tmp.newFolder();
		Repository repo = new SailRepository(new NativeStore(dir));
		repo.initialize();
		RepositoryConnection con = repo.getConnection();
		GraphLibraryTest.fill(con);
		ValueFactory vf = con.getValueFactory();
		con.add(vf.createURI(GraphLibraryTest.C + "d0#c0"), vf.createURI(RelConstants.RL_IS_PERSON), vf.createURI(RelConstants.NS_PERSON + "1"));
		con.setNamespace("old", "http://old.example/");
		con.close();
		repo.shutDown();

		File dump = new File("/tmp/dump.n3");
		dump.delete();
		String[] a = new String[args.length + 1];
		a[0] = "PATH=" + dir.getPath();
		System.arraycopy(args, 0, a, 1, args.length);
		AllChanges.main(a);
		return new String(Files.readAllBytes(dump.toPath()), "UTF-8");
	}

	@Test
	public void job1OnlyExportByDefault() throws Exception {
		String n3 = run();
		assertTrue(n3.contains("@prefix yad: <http://yadda.sybeto.edu.pl/yadda#>"));
		assertFalse(n3.contains("@prefix old:"));
		assertTrue(n3.contains("yad:has-surname \"Kowalski\""));
		assertTrue(n3.contains("yad:is-person per:1"));
		assertFalse(n3.contains("has-surname-hash"));
	}

	@Test
	public void job2FullRun() throws Exception {
		String n3 = run("ONLY_EXPORT=false");
		assertTrue(n3.contains("yad:has-surname-hash \"CALSC\""));
		assertFalse(n3.contains("yad:is-person per:1"));
		for (int v = 1; v <= 4; v++)
			assertTrue(n3.contains("yad:is-person-v" + v + " <"));
		assertTrue(n3.contains("<http://yadda.sybeto.edu.pl/person_v2#4> yad:has-person-surname"));
		assertTrue(n3.contains("yad:is-person-v4 <http://yadda.sybeto.edu.pl/person_v4#3>"));
	}

	@Test
	public void onlyExportParsing() throws Exception {
		// the last ONLY_EXPORT counts, and "true" in any case means true
		assertFalse(run("ONLY_EXPORT=no", "ONLY_EXPORT=TRUE").contains("has-surname-hash"));
		// anything but "true" means false
		assertTrue(run("ONLY_EXPORT=yes").contains("has-surname-hash"));
	}
}
