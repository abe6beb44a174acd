/* Stand-in for the platform's catalog object: an id with parts keyed by part type. */
package pl.edu.sybeto.yadda.service2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A catalog object: its id and at most one part per part type, in the order added.
 */
public class CatalogObject<T> {

    private final YaddaObjectID id;
    private final Map<String, CatalogObjectPart<T>> parts = new LinkedHashMap<String, CatalogObjectPart<T>>();

    public CatalogObject(YaddaObjectID id) {
        this.id = id;
    }

    public YaddaObjectID getId() {
        return id;
    }

    /**
     * Adds the part, replacing a part of the same type.
     */
    public void addPart(CatalogObjectPart<T> part) {
        parts.put(part.getType(), part);
    }

    /**
     * Returns the part of this type, or null.
     */
    public CatalogObjectPart<T> getPart(String type) {
        return parts.get(type);
    }

    /**
     * Returns a copy of the parts, so adding parts while iterating it is safe.
     */
    public Collection<CatalogObjectPart<T>> getParts() {
        return new ArrayList<CatalogObjectPart<T>>(parts.values());
    }
}
