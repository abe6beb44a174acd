/* Stand-in for the search platform's search operator: how a criterion joins its siblings. */
package pl.edu.sybeto.ceon.search.model.query;

/**
 * AND: the criterion must match. OR: among the sibling criteria joined by OR, at least one must
 * match.
 */
public enum SearchOperator {
    AND, OR
}
