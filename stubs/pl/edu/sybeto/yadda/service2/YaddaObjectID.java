/* Stand-in for the platform's catalog object id: a plain value holding the object's extId. */
package pl.edu.sybeto.yadda.service2;

/**
 * Identifier of a catalog object. Two ids are equal when their id strings are equal.
 */
public class YaddaObjectID {

    private final String id;

    public YaddaObjectID(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof YaddaObjectID))
            return false;
        String other = ((YaddaObjectID) obj).id;
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
