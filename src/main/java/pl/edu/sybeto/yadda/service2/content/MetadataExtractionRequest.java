package pl.edu.sybeto.yadda.service2.content;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.tools.content.ContentFiles;

/** Request to extract metadata from the content files of a document */
public class MetadataExtractionRequest extends GenericRequest {

	private final ContentFiles files;

	public MetadataExtractionRequest(ContentFiles files) {
		this.files = files;
	}

	public ContentFiles getFiles() {
		return files;
	}

}
