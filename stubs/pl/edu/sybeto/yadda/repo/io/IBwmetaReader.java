/* Stand-in for the platform's repository BWMeta reader interface: reads one entity from BWMeta XML. */
package pl.edu.sybeto.yadda.repo.io;

import pl.edu.sybeto.yadda.common.YaddaException;

public interface IBwmetaReader {

	/**
	 * @param data BWMeta XML holding one entity
	 * @param context reading context; null reads the entity on its own
	 * @return the entity read, a repository Element for an element
	 * @throws YaddaException when the data cannot be read
	 */
	Object parseEntity(String data, Object context) throws YaddaException;
}
