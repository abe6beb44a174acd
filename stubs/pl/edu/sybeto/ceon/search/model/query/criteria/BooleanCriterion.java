/* Stand-in for the search platform's boolean criterion: a group of criteria joined by AND/OR. */
package pl.edu.sybeto.ceon.search.model.query.criteria;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.ceon.search.model.query.SearchCriterion;
import pl.edu.sybeto.ceon.search.model.query.SearchOperator;

/**
 * A group of criteria. It matches when every AND member matches and, if there are OR members, at
 * least one of them matches. An empty group matches nothing.
 */
public class BooleanCriterion extends SearchCriterion {

    private final List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();

    /**
     * Adds the criterion, joined to the others by the operator.
     */
    public void addCriterion(SearchCriterion criterion, SearchOperator operator) {
        criterion.setOperator(operator);
        criteria.add(criterion);
    }

    public List<SearchCriterion> getCriteria() {
        return criteria;
    }
}
