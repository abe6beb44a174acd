/* Stand-in for the platform's catalog object part: a typed piece of data (e.g. "BWMETA1", "REFMETA") of a catalog object. */
package pl.edu.sybeto.yadda.service2;

/**
 * One part of a catalog object: its type and its data. Immutable.
 */
public class CatalogObjectPart<T> {

    private final String type;
    private final T data;

    public CatalogObjectPart(String type, T data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
