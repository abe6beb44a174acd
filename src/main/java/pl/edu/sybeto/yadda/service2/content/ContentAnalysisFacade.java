/*
 * Gives callers plain-value methods over an IContentAnalysis service. Each method wraps its
 * argument in a request and calls the service. It then passes the response to
 * ResponseErrorCheckingModule.checkOther before unwrapping the result.
 */
package pl.edu.sybeto.yadda.service2.content;

import pl.edu.sybeto.yadda.service2.AbstractServiceFacade;
import pl.edu.sybeto.yadda.service2.ResponseErrorCheckingModule;
import pl.edu.sybeto.yadda.tools.content.ContentFiles;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class ContentAnalysisFacade extends AbstractServiceFacade<IContentAnalysis>
		implements IContentAnalysisFacade {
	
	/**
	 * Stores the service through the inherited setService; the service field used by every method
	 * below comes from that base class.
	 */
	public ContentAnalysisFacade(IContentAnalysis contentAnalysis) {
		setService(contentAnalysis);
	}

	public DocMetadata extractMetadata(ContentFiles files) {
		MetadataExtractionResponse resp = service.extractMetadata(new MetadataExtractionRequest(files));
		// With ContentAnalysis as the service, a file with no extracted boxes returns null
		// metadata without any error, so callers must handle null here.
		ResponseErrorCheckingModule.checkOther(resp);
		return resp.getMetadata();
	}

	public DocAuthor parseAuthor(String author) {
		ParseAuthorResponse resp = service.parseAuthor(new ParseRequest(author));
		ResponseErrorCheckingModule.checkOther(resp);
		return resp.getAuthor();
	}

	public DocReference parseReference(String reference) {
		ParseReferenceResponse resp = service.parseReference(new ParseRequest(reference));
		ResponseErrorCheckingModule.checkOther(resp);
		return resp.getReference();
	}

}
