/* Stand-in for the search platform's result order: ascending by a field. */
package pl.edu.sybeto.ceon.search.model.query;

/**
 * Orders hits ascending by the first value of a field: numerically when both values are numbers,
 * as text otherwise. Hits without the field come last.
 */
public class Order {

    private final String field;

    public Order(String field) {
        this.field = field;
    }

    public String getField() {
        return field;
    }
}
