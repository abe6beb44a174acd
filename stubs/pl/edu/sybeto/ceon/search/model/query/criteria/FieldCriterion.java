/* Stand-in for the search platform's field criterion: a field holding a given value. */
package pl.edu.sybeto.ceon.search.model.query.criteria;

import pl.edu.sybeto.ceon.search.model.query.SearchCriterion;

/**
 * Matches documents having the value, exactly (case included), among the field's values.
 */
public class FieldCriterion extends SearchCriterion {

    private final String field;
    private final String value;

    public FieldCriterion(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
