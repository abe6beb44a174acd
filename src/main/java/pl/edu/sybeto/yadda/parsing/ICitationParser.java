package pl.edu.sybeto.yadda.parsing;

import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.yadda.common.YaddaException;

/**
 * Parser of a single reference string taken from a document's bibliography.
 */
public interface ICitationParser {

	/**
	 * @param text one reference as written
	 * @return the reference's parts as attributes of a relation, typed as article or book
	 */
	YRelation parse(String text) throws YaddaException;

}
