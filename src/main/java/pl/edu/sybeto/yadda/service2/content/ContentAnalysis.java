/*
 * Implements the content analysis service by handing work to four components injected through
 * setters. Metadata extraction chains the box extractor into the metadata extractor, while author
 * and reference parsing each pass one string to a parser. Each method wraps the component's result
 * in the matching response object. A component must be set before its method is used, or that
 * method throws NullPointerException. The feature list comes from a protected set and is returned
 * as a copy.
 */
package pl.edu.sybeto.yadda.service2.content;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.VersionHelper;
import pl.edu.sybeto.yadda.service2.YaddaError;
import pl.edu.sybeto.yadda.tools.content.IAuthorParser;
import pl.edu.sybeto.yadda.tools.content.IBoxExtractor;
import pl.edu.sybeto.yadda.tools.content.IMetadataExtractor;
import pl.edu.sybeto.yadda.tools.content.IReferenceParser;
import pl.edu.sybeto.yadda.tools.content.model.boxed.BxDocument;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class ContentAnalysis implements IContentAnalysis {

	@SuppressWarnings("unused")
	private final static Log log = LogFactory.getLog(ContentAnalysis.class);

	private IAuthorParser authorParser;

	private IReferenceParser referenceParser;

	private IBoxExtractor boxExtractor;

	private IMetadataExtractor metadataExtractor;

	/**
	 * Starts empty and nothing in this class adds to it, so getFeatures reports an empty set
	 * unless a subclass or same-package code fills it.
	 */
	protected final Set<String> FEATURES = new HashSet<String>();

	@Override
	public MetadataExtractionResponse extractMetadata(
			MetadataExtractionRequest request) {

		try {
			// Only IOException from this step or the next is turned into an error response;
			// runtime exceptions propagate to the caller.
			BxDocument bxDocument = boxExtractor.extractBoxes(request
					.getFiles());
			// When no boxed document is produced, the metadata extractor is skipped and the
			// response carries null metadata with no error. The cast picks the DocMetadata
			// constructor, since a bare null would be ambiguous against the YaddaError one.
			if (bxDocument == null)
				return new MetadataExtractionResponse((DocMetadata) null);
			DocMetadata docMetadata = metadataExtractor
					.extractMetadata(bxDocument);

			return new MetadataExtractionResponse(docMetadata);

		} catch (IOException e) {
			// The IOException is kept as the cause inside the error response instead of being
			// thrown.
			return new MetadataExtractionResponse(new YaddaError(null,
					"Exception thrown", e));
		}
	}

	@Override
	public ParseAuthorResponse parseAuthor(ParseRequest request) {
		// The parser result is wrapped as is, including null, with no error case.
		DocAuthor author = authorParser.parse(request.getText());
		return new ParseAuthorResponse(author);
	}

	@Override
	public ParseReferenceResponse parseReference(ParseRequest request) {
		DocReference reference = referenceParser.parse(request.getText());
		return new ParseReferenceResponse(reference);
	}

	public GetFeaturesResponse getFeatures(GetFeaturesRequest request) {
		GetFeaturesResponse resp = new GetFeaturesResponse();
		// A copy is returned so callers cannot change the internal feature set.
		resp.setFeatures(new HashSet<String>(FEATURES));
		return resp;
	}

	public GetVersionResponse getVersionResponse(GenericRequest request) {
		// The request is ignored; the version comes from VersionHelper alone.
		return new GetVersionResponse(VersionHelper.currentAPIVersion());
	}

	public IAuthorParser getAuthorParser() {
		return authorParser;
	}

	/**
	 * Setters are the only way components are supplied, and none of them checks for null.
	 */
	public void setAuthorParser(IAuthorParser authorParser) {
		this.authorParser = authorParser;
	}

	public IBoxExtractor getBoxExtractor() {
		return boxExtractor;
	}

	public void setBoxExtractor(IBoxExtractor boxExtractor) {
		this.boxExtractor = boxExtractor;
	}

	public IMetadataExtractor getMetadataExtractor() {
		return metadataExtractor;
	}

	public void setMetadataExtractor(IMetadataExtractor metadataExtractor) {
		this.metadataExtractor = metadataExtractor;
	}

	public IReferenceParser getReferenceParser() {
		return referenceParser;
	}

	public void setReferenceParser(IReferenceParser referenceParser) {
		this.referenceParser = referenceParser;
	}

}
