/* Stand-in for the search platform's search hit: the document id and the requested fields. */
package pl.edu.sybeto.ceon.search.model.searching;

import java.util.List;

/**
 * One hit.
 */
public class SearchResult {

    private final String docId;
    private final List<ResultField> fields;

    public SearchResult(String docId, List<ResultField> fields) {
        this.docId = docId;
        this.fields = fields;
    }

    public String getDocId() {
        return docId;
    }

    public List<ResultField> getFields() {
        return fields;
    }
}
