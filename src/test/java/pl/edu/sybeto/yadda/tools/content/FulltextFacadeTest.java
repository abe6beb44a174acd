/*
 * Fills an in-memory archive and builds an element whose content tree mixes plain-text files, a
 * pdf, and a nested directory. It also includes a file without a location, one with a missing
 * location, an empty part, and a location used twice. FulltextFacade.getFulltexts must return only
 * three texts, in tree order. Each comes back with CRLF turned into LF and a trailing newline, and
 * the non-ASCII character is kept through UTF-8.
 */
package pl.edu.sybeto.yadda.tools.content;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.service3.archive.ArchiveFacade2;

public class FulltextFacadeTest {

	@Test
	public void readsPlainTextFilesOfTheContentTreeInTreeOrder() {
		ArchiveFacade2 archive = new ArchiveFacade2();
		archive.putPart("loc:first", "DATA", "first\r\nline".getBytes(StandardCharsets.UTF_8));
		archive.putPart("loc:nested", "DATA", "nested ż".getBytes(StandardCharsets.UTF_8));
		archive.putPart("loc:pdf", "DATA", "not plain".getBytes(StandardCharsets.UTF_8));
		archive.putPart("loc:empty", "DATA", new byte[0]);
		archive.putPart("loc:last", "DATA", "last".getBytes(StandardCharsets.UTF_8));

		YElement element = new YElement("bwmeta1.element.a");
		YContentDirectory directory = new YContentDirectory("full-text");
		// One plain-text file with two locations, the second being "loc:last".
		directory.addEntry(new YContentFile("plain-text").addLocation("loc:first").addLocation("loc:last"));
		directory.addEntry(new YContentFile("pdf").addLocation("loc:pdf"));
		directory.addEntry(new YContentDirectory("dir").addEntry(
				new YContentFile("plain-text").addLocation("loc:nested")));
		element.addContent(directory);
		// This file has no location, and the next ones point at an absent part and at an empty
		// part. None adds a text.
		element.addContent(new YContentFile("plain-text"));
		element.addContent(new YContentFile("plain-text").addLocation("loc:missing"));
		element.addContent(new YContentFile("plain-text").addLocation("loc:empty"));
		element.addContent(new YContentFile("plain-text").addLocation("loc:last"));

		FulltextFacade facade = new FulltextFacade();
		facade.setArchiveFacade(archive);

		// "first\r\nline" comes back as "first\nline\n". The pdf entry gives nothing, the nested
		// file follows its directory's earlier entries, and the top-level "loc:last" gives
		// "last\n".
		assertEquals(Arrays.asList("first\nline\n", "nested ż\n", "last\n"), facade.getFulltexts(element, ""));
	}
}
