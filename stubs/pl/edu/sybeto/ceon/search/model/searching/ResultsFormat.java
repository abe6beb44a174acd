/* Stand-in for the search platform's results format: which fields the hits carry. */
package pl.edu.sybeto.ceon.search.model.searching;

/**
 * The fields each hit of a search carries.
 */
public class ResultsFormat {

    private final FieldRequest[] fieldRequests;

    public ResultsFormat(FieldRequest... fieldRequests) {
        this.fieldRequests = fieldRequests;
    }

    public FieldRequest[] getFieldRequests() {
        return fieldRequests;
    }
}
