package pl.edu.sybeto.yadda.service2.content;

import pl.edu.sybeto.yadda.tools.content.ContentFiles;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/**
 * Client side of the content analysis service: plain arguments and results, errors of the
 * service thrown.
 */
public interface IContentAnalysisFacade {

	public DocMetadata extractMetadata(ContentFiles files);

	public DocAuthor parseAuthor(String author);

	public DocReference parseReference(String reference);

}
