package pl.edu.sybeto.yadda.service2.content;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.YaddaError;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;

/** Metadata extracted from content files, or the error that stopped the extraction */
public class MetadataExtractionResponse extends GenericResponse {

	private DocMetadata metadata;

	public MetadataExtractionResponse(DocMetadata metadata) {
		this.metadata = metadata;
	}

	public MetadataExtractionResponse(YaddaError error) {
		super(error);
	}

	public DocMetadata getMetadata() {
		return metadata;
	}

}
