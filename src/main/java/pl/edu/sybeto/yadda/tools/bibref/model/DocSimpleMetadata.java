/*
 * Extends the simple metadata with a list of references, each itself simple metadata, filled one
 * at a time through addReference.
 */
package pl.edu.sybeto.yadda.tools.bibref.model;

import java.util.ArrayList;
import java.util.List;

public class DocSimpleMetadata extends SimpleMetadata {

	private final List<SimpleMetadata> references = new ArrayList<SimpleMetadata>();

	public List<SimpleMetadata> getReferences() {
		return references;
	}

	public void addReference(SimpleMetadata ref) {
		references.add(ref);
	}


}
