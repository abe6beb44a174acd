package pl.edu.sybeto.yadda.tools.metadata;

import java.io.IOException;

import org.jdom.JDOMException;

import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;

/**
 * Turns document metadata into the text kept in a catalog part, and back.
 */
public interface IMetadataSerialization {

	/**
	 * Serializes metadata
	 * 
	 * @param metadata
	 * @return text form of the metadata
	 * @throws IOException
	 */
	public String dump(DocMetadata metadata) throws IOException;

	/**
	 * Restores what dump wrote
	 * 
	 * @param data
	 * @return the restored object, a DocMetadata for dump's output
	 * @throws JDOMException
	 * @throws IOException
	 */
	public Object restore(String data) throws JDOMException, IOException;

}
