package pl.edu.sybeto.yadda.tools.metadata;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.repo.model.Element;
import pl.edu.sybeto.yadda.service2.mdi.MetadataIndexException;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;

/**
 * An interface of utils for yadda objects metadata extractors
 * 
 */
public interface IBwmetaMapper {

	/**
	 * Maps bwmeta to document
	 * 
	 * @param docId
	 */
	public DocMetadata map(DocId docId) throws MetadataIndexException;

	/**
	 * Maps bwmeta to document
	 */
	public DocMetadata map(Element element, Ancestors ancestors);

	/**
	 * Maps bwmeta to document
	 */
	public DocMetadata map(pl.edu.sybeto.model.bwmeta.desklight.Element element, Ancestors ancestors);
	
	/**
	 * Maps bwmeta to document
	 */
	public DocMetadata map(YElement element, Ancestors ancestors);


}
