/*
 * Runs the programs that turn the tagged training references into feature files for ACRF and for a
 * simple CRF, and checks their output lines of the form "category ---- features". One test checks
 * the exact feature string of a known reference and the window of neighbouring pieces it reaches.
 * The last test calls the private static reader plainTextToMReferences of three classes by
 * reflection. For the MALLET loader it also points its static output folder at a temporary folder
 * and writes the references with mReferencesToFiles.
 */
package pl.edu.sybeto.yadda.parsing.deprec.crfadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.edu.sybeto.yadda.parsing.deprec.auxil.MInstance;
import pl.edu.sybeto.yadda.parsing.deprec.auxil.MReference;

public class CrfAdapterProgramsTest {

	/**
	 * A fresh temporary folder is created for each test and deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void acrfProgramsWriteFeatureFilesOfTheTaggedReferences() throws Exception {
		File minor = tmp.newFolder("minor");
		File major = tmp.newFolder("major");
		// The output folders are passed with a trailing separator, because the programs create
		// files such as "1.txt" directly inside them.
		TextToMinorTagACRF.main(new String[] { minor.getPath() + File.separator });
		TextToMajorTagACRF.main(new String[] { major.getPath() + File.separator });
		for (File dir : new File[] { minor, major }) {
			List<String> lines = Files.readAllLines(new File(dir, "1.txt").toPath());
			// Over a thousand lines shows that the whole tagged set is written, with one line per
			// piece. The check on "2.txt" below shows that, for the minor tags, it all goes into
			// one file.
			assertTrue(lines.size() > 1000);
			Set<String> categories = new HashSet<String>();
			for (String line : lines) {
				assertTrue(line, line.matches("[a-z]+ ---- .*"));
				// The category is the text before the first space, that is, before " ---- ".
				categories.add(line.substring(0, line.indexOf(' ')));
			}
			assertTrue(categories.containsAll(java.util.Arrays.asList("author", "title", "journal", "volume",
					"pages", "year", "booktitle", "editor", "publisher", "address", "note")));
		}
		// "[8], Lacey" opens the file: "[" starts its word and "8" is a digit run next to it
		assertTrue(Files.readAllLines(new File(minor, "1.txt").toPath()).get(0).startsWith("author ---- F01 F08 F03@1 F09@2 F17@3 F02@3 "));
		assertFalse(new File(minor, "2.txt").exists());
	}

	@Test
	public void simpleCrfProgramsWriteIntoTheGivenFolder() throws Exception {
		File major = tmp.newFolder("major");
		TextToMinorTagSimpleCRF.main(new String[] { tmp.getRoot().getPath() + File.separator });
		TextToMajorTagSimpleCRF.main(new String[] { major.getPath() + File.separator });
		assertTrue(new File(tmp.getRoot(), "train.txt").length() > 0);
		assertTrue(new File(major, "train.txt").length() > 0);
	}

	@Test
	public void featureLinesOfAKnownReference() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Feature lines are appended to sb, and the pieces are returned as an MReference.
		MReference ref = TextToMinorTagACRF.convertStringToFeatureStringBuilder("Doe, J. 1900 1901 2098 2099 x", sb);
		String[] lines = sb.toString().split(TextToMinorTagACRF.NEW_LINE);
		// Nine pieces: "Doe", ",", "J", ".", the four numbers, and "x".
		assertEquals(9, lines.length);
		// "Doe," is two pieces: "Doe" starts the word, "," ends it; the window reaches seven
		// pieces, as in the training files of the model
		assertEquals("author ---- F01 F04 F42 F17@1 F02@1 F01@2 F04@2 F42@2 F41@2 F20@3 F02@3 "
				+ "F01@4 F03@4 F02@4 F01@5 F03@5 F39@5 F02@5 F01@6 F03@6 F39@6 F02@6 F01@7 F03@7 F02@7 ", lines[0]);
		// years lie strictly between 1900 and 2099
		assertTrue(lines[4].startsWith("author ---- F01 F03 F02 "));
		assertTrue(lines[5].startsWith("author ---- F01 F03 F39 F02 "));
		assertTrue(lines[6].startsWith("author ---- F01 F03 F39 F02 "));
		// "2099" is the eighth piece, so "Doe" sits seven pieces behind it and appears with offset
		// @-7.
		assertTrue(lines[7].startsWith("author ---- F01 F03 F02 F01@-7 F04@-7 F42@-7 F17@-6 "));
		// "x" is eight pieces after "Doe", which lies past the seven-piece window.
		assertFalse(lines[8].contains("@-8"));
		MInstance doe = ref.instances.get(0), comma = ref.instances.get(1);
		assertEquals("Doe", doe.name);
		// starter marks the first piece of a whitespace-separated word, and ender marks the last.
		assertTrue(doe.starter && !doe.ender && !comma.starter && comma.ender);
	}

	@Test
	public void simpleCrfProgramsAndTheMalletFileLoaderReadTaggedLines() throws Exception {
		// Only tagged lines carry pieces. A run of blank lines separates "<author>" and "<year>"
		// from "<title>".
		String text = "<author>Doe, J.\n<year>(1999)\n\n\n<title>On it\nno tag here\n";
		for (Class<?> c : new Class<?>[] { TextToMinorTagSimpleCRF.class, TextToMajorTagSimpleCRF.class,
				LoadTreiningFileToMALLETTrainingFile.class }) {
			LinkedList<MReference> refs = new LinkedList<MReference>();
			// The list starts with one empty reference and holds two after reading, even though
			// three newlines separate the groups. So one run of blank lines opens one new
			// reference.
			refs.add(new MReference());
			Method read = c.getDeclaredMethod("plainTextToMReferences", BufferedReader.class, LinkedList.class);
			read.setAccessible(true);
			read.invoke(null, new BufferedReader(new StringReader(text)), refs);
			assertEquals(c.getName(), 2, refs.size());
			MInstance first = refs.get(0).instances.getFirst(), last = refs.get(1).instances.getLast();
			assertEquals("author", first.category);
			// the untagged line is left out
			assertEquals("it", last.name);
			assertEquals("title", last.category);
			if (c == LoadTreiningFileToMALLETTrainingFile.class) {
				Field location = c.getDeclaredField("referencesFileLocation");
				location.setAccessible(true);
				// The static output folder is redirected to the temporary folder before writing.
				location.set(null, tmp.getRoot().getPath() + File.separator);
				Method write = c.getDeclaredMethod("mReferencesToFiles", LinkedList.class);
				write.setAccessible(true);
				write.invoke(null, refs);
				List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "1.txt").toPath());
				// one line a piece, each with every other piece of its own reference
				assertEquals(9, lines.size());
				assertTrue(lines.get(0).contains(" W=1999@5 LANCUCH_CYFR@5 ZAWIERA_ROKIEM@5 "));
				assertTrue(lines.get(7).startsWith("title ---- W=On TAG_STARTOWY "));
				assertTrue(lines.get(7).endsWith(" W=it@1 TAG_STARTOWY@1 MA_DLUGOSC_DWA@1 LANCUCH_LITER@1 "
						+ "ZACZYNA_SIE_Z_MALEJ_LITERY@1 ZAWIERA_MALE_ZNAKI@1 TAG_KONCOWY@1 "));
			}
		}
	}
}
