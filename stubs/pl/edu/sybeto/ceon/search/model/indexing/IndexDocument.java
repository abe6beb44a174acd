/* Stand-in for the search platform's index document: an id with named, multi-valued text fields. */
package pl.edu.sybeto.ceon.search.model.indexing;

import java.util.List;
import java.util.Map;

/**
 * A document to index.
 */
public interface IndexDocument {

    String getId();

    /**
     * Adds one value to the field. A null value is not indexed.
     */
    void addField(String name, String value);

    /**
     * Field name to its values, in the order added.
     */
    Map<String, List<String>> getFields();
}
