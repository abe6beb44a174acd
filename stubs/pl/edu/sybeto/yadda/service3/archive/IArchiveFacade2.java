/* Stand-in for the platform's archive service: the one call the full-text facade makes. */
package pl.edu.sybeto.yadda.service3.archive;

import java.io.InputStream;

public interface IArchiveFacade2 {

	/**
	 * @param location location of the archive object, as given in a content file
	 * @param partType type of the part, e.g. "DATA"
	 * @return the content of the part, or null when the object or its part is not archived
	 */
	public InputStream fetchPartContent(String location, String partType);

}
