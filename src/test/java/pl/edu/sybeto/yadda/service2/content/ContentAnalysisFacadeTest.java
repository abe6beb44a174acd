/*
 * Wires a ContentAnalysis with the real author parser, text box extractor and metadata extractor,
 * plus a stub reference parser, then drives it through ContentAnalysisFacade. The tests cover
 * metadata extraction from text files, including none at all and undecodable bytes. They also
 * cover author and reference parsing, and the copying of the feature set together with the
 * reported API version.
 */
package pl.edu.sybeto.yadda.service2.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import pl.edu.sybeto.yadda.parsing.authorparser.AuthorParser;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.VersionHelper;
import pl.edu.sybeto.yadda.tools.content.ContentFiles;
import pl.edu.sybeto.yadda.tools.content.TextBoxExtractor;
import pl.edu.sybeto.yadda.tools.content.TextMetadataExtractor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class ContentAnalysisFacadeTest {

	private ContentAnalysis analysis;

	private ContentAnalysisFacade facade;

	@Before
	public void setUp() {
		analysis = new ContentAnalysis();
		AuthorParser authorParser = new AuthorParser();
		TextMetadataExtractor metadataExtractor = new TextMetadataExtractor();
		// One AuthorParser instance serves both the metadata extractor and the analysis.
		metadataExtractor.setAuthorParser(authorParser);
		analysis.setAuthorParser(authorParser);
		analysis.setBoxExtractor(new TextBoxExtractor());
		analysis.setMetadataExtractor(metadataExtractor);
		// The stub only trims the text, so any value parseReference returns is the input passed
		// through the facade.
		analysis.setReferenceParser(text -> {
			DocReference reference = new DocReference();
			reference.setText(text.trim());
			return reference;
		});
		facade = new ContentAnalysisFacade(analysis);
	}

	@Test
	public void extractsMetadataFromFiles() {
		ContentFiles files = new ContentFiles();
		// The title spans two lines and comes back joined by a space. The blank lines set off the
		// author line from the title and from the abstract.
		files.addFile("a.txt", "On graphs\nof citations\n\nJohn Smith, Anna Nowak\n\nAbstract.".getBytes(StandardCharsets.UTF_8));
		DocMetadata metadata = facade.extractMetadata(files);
		assertEquals("On graphs of citations", metadata.getTitle());
		assertEquals(2, metadata.getAuthors().size());
		assertEquals("Nowak", metadata.getAuthors().get(1).getSurname());

		// With no files the facade returns null rather than empty metadata.
		assertNull(facade.extractMetadata(new ContentFiles()));
	}

	@Test
	public void extractMetadataErrorIsThrownByTheFacade() {
		ContentFiles files = new ContentFiles();
		// 0xC3 opens a two-byte UTF-8 sequence that never completes, so decoding fails. The facade
		// reports this as a RuntimeException whose cause is the IOException.
		files.addFile("bad.txt", new byte[] { 'a', (byte) 0xC3 });
		try {
			facade.extractMetadata(files);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
	}

	@Test
	public void parsesAuthorAndReference() {
		DocAuthor author = facade.parseAuthor("John Paul Smith");
		assertEquals("Smith", author.getSurname());
		assertEquals("John Paul", author.getForenames());

		assertEquals("Smith J. On graphs. 2001.", facade.parseReference(" Smith J. On graphs. 2001. ").getText());
	}

	@Test
	public void featuresAreACopyAndVersionIsTheApiOne() {
		// FEATURES is a mutable field. Adding to it shows up in later getFeatures results, but
		// changing a returned set does not reach FEATURES.
		analysis.FEATURES.add("parseAuthor");
		Set<String> features = analysis.getFeatures(new GetFeaturesRequest()).getFeatures();
		features.add("changed");
		assertTrue(analysis.getFeatures(new GetFeaturesRequest()).getFeatures().contains("parseAuthor"));
		assertFalse(analysis.FEATURES.contains("changed"));
		// assertSame requires the very object the helper returns, not just an equal one.
		assertSame(VersionHelper.currentAPIVersion(), analysis.getVersionResponse(null).getVersion());
	}
}
