/* Stand-in for the platform's analysis tools: extraction of bibliographic references from a
   full text. */
package pl.edu.sybeto.yadda.analysis.bibref;

public interface IBibReferenceExtractor {

	/**
	 * @param fulltext plain text of a document
	 * @return the references of the text, one string each, empty when it has none
	 */
	public String[] extractBibReferences(String fulltext);

}
