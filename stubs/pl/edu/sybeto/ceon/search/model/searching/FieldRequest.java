/* Stand-in for the search platform's field request: names a stored field to return with each hit ("*" for all). */
package pl.edu.sybeto.ceon.search.model.searching;

/**
 * A field to return with each hit; "*" requests every field.
 */
public class FieldRequest {

    private final String name;

    public FieldRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
