/* Stand-in for the platform's index and search services: in-memory named indexes of IndexDocuments, written through sessions and searched by the same object. */
package pl.edu.sybeto.yadda.service2.index.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.ceon.search.model.indexing.IndexDocument;
import pl.edu.sybeto.ceon.search.model.query.Order;
import pl.edu.sybeto.ceon.search.model.query.SearchCriterion;
import pl.edu.sybeto.ceon.search.model.query.SearchOperator;
import pl.edu.sybeto.ceon.search.model.query.SearchQuery;
import pl.edu.sybeto.ceon.search.model.query.criteria.BooleanCriterion;
import pl.edu.sybeto.ceon.search.model.query.criteria.FieldCriterion;
import pl.edu.sybeto.ceon.search.model.searching.FieldRequest;
import pl.edu.sybeto.ceon.search.model.searching.ResultField;
import pl.edu.sybeto.ceon.search.model.searching.ResultsFormat;
import pl.edu.sybeto.ceon.search.model.searching.SearchResult;
import pl.edu.sybeto.ceon.search.model.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.index.IIndexFacade;
import pl.edu.sybeto.yadda.service2.index.IIndexSessionFacade;
import pl.edu.sybeto.yadda.service2.search.ISearchFacade;

/**
 * Named in-memory indexes. Each index maps a document id to a copy of the document's fields, taken
 * when the session commits; documents keep the order in which they were first added. The same
 * object is the index facade and the search facade, so a search sees every committed change.
 * Additional search parameters are accepted and not acted on.
 */
public class IndexFacade implements IIndexFacade, ISearchFacade {

    private final Map<String, Map<String, Map<String, List<String>>>> indexes = new HashMap<String, Map<String, Map<String, List<String>>>>();

    @Override
    public synchronized IIndexSessionFacade connect(String indexName) throws ServiceException {
        if (indexName == null)
            throw new ServiceException("No index name given");
        index(indexName);
        return new Session(indexName);
    }

    @Override
    public CountingIterator<SearchResult> query(String indexName, SearchQuery query) throws ServiceException {
        return new CountingIterator<SearchResult>(results(indexName, query, null, 0));
    }

    @Override
    public SearchResults search(String indexName, SearchQuery query, ResultsFormat format) throws ServiceException {
        return new SearchResults(results(indexName, query, format, query.getSize()));
    }

    /**
     * The hits in order, at most size of them (0: all), each with the requested fields (all when
     * no format is given, or "*" is requested).
     */
    private synchronized List<SearchResult> results(String indexName, SearchQuery query, ResultsFormat format, int size) {
        List<Map.Entry<String, Map<String, List<String>>>> hits = new ArrayList<Map.Entry<String, Map<String, List<String>>>>();
        Map<String, Map<String, List<String>>> index = indexes.get(indexName);
        if (index != null) {
            for (Map.Entry<String, Map<String, List<String>>> doc : index.entrySet()) {
                if (query.getCriteria().isEmpty() || matches(query.getCriteria(), doc.getValue()))
                    hits.add(doc);
            }
        }
        List<Order> orders = query.getOrders();
        for (int i = orders.size() - 1; i >= 0; i--) {
            // stable sorts from the last order to the first leave the first order deciding
            final String field = orders.get(i).getField();
            Collections.sort(hits, new Comparator<Map.Entry<String, Map<String, List<String>>>>() {
                public int compare(Map.Entry<String, Map<String, List<String>>> a, Map.Entry<String, Map<String, List<String>>> b) {
                    return compareValues(first(a.getValue(), field), first(b.getValue(), field));
                }
            });
        }
        if (size > 0 && hits.size() > size)
            hits = hits.subList(0, size);

        List<SearchResult> results = new ArrayList<SearchResult>();
        for (Map.Entry<String, Map<String, List<String>>> hit : hits) {
            List<ResultField> fields = new ArrayList<ResultField>();
            for (Map.Entry<String, List<String>> field : hit.getValue().entrySet()) {
                if (requested(format, field.getKey()))
                    fields.add(new ResultField(field.getKey(), field.getValue().toArray(new String[0])));
            }
            results.add(new SearchResult(hit.getKey(), fields));
        }
        return results;
    }

    /**
     * Every AND criterion matches and, when there are OR criteria, at least one of them does. An
     * empty list matches nothing.
     */
    private boolean matches(List<SearchCriterion> criteria, Map<String, List<String>> doc) {
        boolean anyOr = false;
        boolean orMatched = false;
        for (SearchCriterion criterion : criteria) {
            boolean match = matches(criterion, doc);
            if (criterion.getOperator() == SearchOperator.OR) {
                anyOr = true;
                orMatched |= match;
            } else if (!match) {
                return false;
            }
        }
        return !criteria.isEmpty() && (!anyOr || orMatched);
    }

    private boolean matches(SearchCriterion criterion, Map<String, List<String>> doc) {
        if (criterion instanceof BooleanCriterion)
            return matches(((BooleanCriterion) criterion).getCriteria(), doc);
        FieldCriterion field = (FieldCriterion) criterion;
        List<String> values = doc.get(field.getField());
        return values != null && values.contains(field.getValue());
    }

    private static String first(Map<String, List<String>> doc, String field) {
        List<String> values = doc.get(field);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * Missing values last; two numbers by value; otherwise as text.
     */
    private static int compareValues(String a, String b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : 1) : -1;
        try {
            return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim()));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static boolean requested(ResultsFormat format, String field) {
        if (format == null || format.getFieldRequests() == null)
            return true;
        for (FieldRequest request : format.getFieldRequests()) {
            if ("*".equals(request.getName()) || field.equals(request.getName()))
                return true;
        }
        return false;
    }

    private Map<String, Map<String, List<String>>> index(String indexName) {
        Map<String, Map<String, List<String>>> index = indexes.get(indexName);
        if (index == null) {
            index = new LinkedHashMap<String, Map<String, List<String>>>();
            indexes.put(indexName, index);
        }
        return index;
    }

    /**
     * A write session on one index: a list of pending adds (documents copied when added) and
     * deletes, applied in order on commit.
     */
    private class Session implements IIndexSessionFacade {

        private final String indexName;
        private final List<Object[]> pending = new ArrayList<Object[]>();

        Session(String indexName) {
            this.indexName = indexName;
        }

        @Override
        public void add(List<IndexDocument> documents) throws ServiceException {
            for (IndexDocument document : documents) {
                if (document.getId() == null)
                    throw new ServiceException("Index document without an id");
                Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
                for (Map.Entry<String, List<String>> field : document.getFields().entrySet()) {
                    fields.put(field.getKey(), new ArrayList<String>(field.getValue()));
                }
                pending.add(new Object[] { document.getId(), fields });
            }
        }

        @Override
        public void delete(List<String> ids) throws ServiceException {
            for (String id : ids) {
                pending.add(new Object[] { id, null });
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void commit() throws ServiceException {
            synchronized (IndexFacade.this) {
                Map<String, Map<String, List<String>>> index = index(indexName);
                for (Object[] change : pending) {
                    if (change[1] == null) {
                        index.remove(change[0]);
                    } else {
                        index.put((String) change[0], (Map<String, List<String>>) change[1]);
                    }
                }
            }
            pending.clear();
        }
    }
}
