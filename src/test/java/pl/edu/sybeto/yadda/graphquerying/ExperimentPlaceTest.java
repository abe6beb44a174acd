/*
 * Runs ExperimentPlace.main with System.out redirected to a buffer, restoring the original stream
 * in a finally block even when main throws. It then checks the captured text for the "==="
 * separated name forms and for the code each phonetic encoder prints for the surname variants.
 */
package pl.edu.sybeto.yadda.graphquerying;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExperimentPlaceTest {

	@Test
	public void printsPlainFormsAndPhoneticCodes() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			ExperimentPlace.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Carriage returns are dropped so the "\n" expectations hold whatever line separator is
		// printed.
		String s = bytes.toString("UTF-8").replace("\r", "");
		assertTrue(s, s.contains("===\nAndrey Nikolaevich Kolmogorov\n"));
		assertTrue(s, s.contains("===\nAEDHOETH\n"));
		assertTrue(s, s.contains("* DoubleMetaphone \n** Szulc: SLK\n"));
		assertTrue(s, s.contains("* Metaphone \n** Szulc: SSLK\n"));
		assertTrue(s, s.contains("* RefinedSoundex \n** Szulc: S35073\n"));
		assertTrue(s, s.contains("* Soundex \n** Szulc: S420\n"));
		assertTrue(s, s.contains("* Nysiis \n** Szulc: SALC\n** Szulz: SAL\n** Shulz: SAL\n** Schulz: SAL\n** Schultz: SALT\n"));
		assertTrue(s, !s.contains("termit") && !s.contains("krab"));
	}
}
