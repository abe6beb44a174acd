/* Stand-in for the platform's reader of older BWMeta files (desklight.serialization): reads the XML subset documented in yadda.bwmeta.serialization.BwmetaReader, through BwmetaReader2, into model.bwmeta.y objects. */
package pl.edu.sybeto.yadda.desklight.serialization;

import java.io.InputStream;

import pl.edu.sybeto.yadda.bwmeta.serialization.BwmetaReader2;
import pl.edu.sybeto.yadda.common.YaddaException;

/**
 * Reads BWMeta XML into a list of elements, persons and institutions, which
 * BwmetaConverterDLToNew turns into the yadda.bwmeta.model classes.
 */
public class BwmetaReader105 {

	/**
	 * @return an ArrayList of model.bwmeta.y YElement, YPerson and YInstitution
	 */
	public Object read(InputStream in, Object options) throws YaddaException {
		return new BwmetaReader2().read(in, options);
	}
}
