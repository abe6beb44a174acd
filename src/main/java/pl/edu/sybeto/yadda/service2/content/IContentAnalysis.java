package pl.edu.sybeto.yadda.service2.content;

/**
 * Content analysis service: metadata extraction from content files and parsing of author names
 * and bibliographic references. Errors are reported in the response, not thrown.
 */
public interface IContentAnalysis {

	public MetadataExtractionResponse extractMetadata(MetadataExtractionRequest request);

	public ParseAuthorResponse parseAuthor(ParseRequest request);

	public ParseReferenceResponse parseReference(ParseRequest request);

}
