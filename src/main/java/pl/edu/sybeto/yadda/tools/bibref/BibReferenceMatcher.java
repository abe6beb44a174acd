/*
 * Finds ids of documents matching one indexed bibliographic reference.
 */
package pl.edu.sybeto.yadda.tools.bibref;

import java.util.List;

import pl.edu.sybeto.yadda.tools.bibref.model.SimpleMetadata;

public interface BibReferenceMatcher {

    List<String> matchBibReferenes(SimpleMetadata data);
    
}
