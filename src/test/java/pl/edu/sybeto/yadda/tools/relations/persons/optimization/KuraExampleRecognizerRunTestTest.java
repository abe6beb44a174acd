/*
 * Runs the example program's main with standard output captured, keeps the two numbers after the
 * label on each "recognized as same person" and "not recognized as same person" line, and checks
 * them in print order against three 2x2 matrices and their sum.
 */
package pl.edu.sybeto.yadda.tools.relations.persons.optimization;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class KuraExampleRecognizerRunTestTest {

	/**
	 * The program prints the three sets' matrices, computed from their data, and their sum.
	 */
	@Test
	public void printsOneMatrixPerSetAndTheirSum() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			KuraExampleRecognizerRunTest.main(new String[0]);
		} finally {
			// Restored in finally, so a failing main does not leave System.out redirected for
			// later tests.
			System.setOut(out);
		}
		List<Integer> cells = new ArrayList<Integer>();
		for (String line : bytes.toString().split("\n")) {
			if (line.startsWith("recognized as same person") || line.startsWith("not recognized as same person")) {
				// Tabs separate the cells, so parts[0] is the label; the first matrix reads 3,1
				// then 0,2.
				String[] parts = line.trim().split("\t+");
				cells.add(Integer.valueOf(parts[1].trim()));
				cells.add(Integer.valueOf(parts[2].trim()));
			}
		}
		// co-occurence, person-b, person-c-discipline, sum
		assertEquals(Arrays.asList(3, 1, 0, 2, 2, 1, 1, 1, 1, 1, 1, 1, 6, 3, 2, 4), cells);
	}
}
