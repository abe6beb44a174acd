/* Stand-in for the search platform's search criterion: the base of field and boolean criteria, with the operator joining it to its siblings. */
package pl.edu.sybeto.ceon.search.model.query;

/**
 * A condition on index documents. Its operator (AND by default) says how it joins the other
 * criteria of the same query or boolean criterion.
 */
public abstract class SearchCriterion {

    private SearchOperator operator = SearchOperator.AND;

    public SearchOperator getOperator() {
        return operator;
    }

    public void setOperator(SearchOperator operator) {
        this.operator = operator;
    }
}
