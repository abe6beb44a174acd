/* Stand-in for the platform's search service interface: queries over named indexes. */
package pl.edu.sybeto.yadda.service2.search;

import pl.edu.sybeto.ceon.search.model.query.SearchQuery;
import pl.edu.sybeto.ceon.search.model.searching.ResultsFormat;
import pl.edu.sybeto.ceon.search.model.searching.SearchResult;
import pl.edu.sybeto.ceon.search.model.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;

/**
 * Searches the committed documents of a named index. An index never written is empty.
 */
public interface ISearchFacade {

    /**
     * Iterates every hit of the query (its size does not limit the iteration), each hit with all
     * its fields.
     */
    CountingIterator<SearchResult> query(String indexName, SearchQuery query) throws ServiceException;

    /**
     * Returns the first page of hits: at most the query's size of them, every hit when the size is
     * 0. Each hit carries the fields the format requests.
     */
    SearchResults search(String indexName, SearchQuery query, ResultsFormat format) throws ServiceException;
}
