package pl.edu.sybeto.yadda.tools.content;

import pl.edu.sybeto.yadda.tools.content.model.boxed.BxDocument;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;

/** Interface for extractors of document metadata from text boxes */
public interface IMetadataExtractor {

	/** @return metadata read from the boxes */
	public DocMetadata extractMetadata(BxDocument document);

}
