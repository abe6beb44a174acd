/* Stand-in for the search platform's page of search hits. */
package pl.edu.sybeto.ceon.search.model.searching;

import java.util.List;

/**
 * The hits of one search, in order.
 */
public class SearchResults {

    private final List<SearchResult> results;

    public SearchResults(List<SearchResult> results) {
        this.results = results;
    }

    public List<SearchResult> getResults() {
        return results;
    }
}
