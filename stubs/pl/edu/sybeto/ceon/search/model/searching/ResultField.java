/* Stand-in for the search platform's result field: a stored field of a hit with its values. */
package pl.edu.sybeto.ceon.search.model.searching;

/**
 * A field of a hit and its values, in the order indexed.
 */
public class ResultField {

    private final String name;
    private final String[] values;

    public ResultField(String name, String[] values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public String[] getValues() {
        return values;
    }
}
