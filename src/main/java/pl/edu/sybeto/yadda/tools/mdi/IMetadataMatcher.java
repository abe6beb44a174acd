package pl.edu.sybeto.yadda.tools.mdi;

import java.util.List;

import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;

/**
 * Finds indexed documents matching given metadata.
 */
public interface IMetadataMatcher {

	/**
	 * @param metadata template, usually parsed from a reference
	 * @return main ids of the matching documents, possibly empty
	 * @throws ServiceException
	 */
	public List<DocId> match(DocMetadata metadata) throws ServiceException;

}
