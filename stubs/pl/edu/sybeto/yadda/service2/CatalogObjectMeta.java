/* Stand-in for the platform's catalog object metadata: the id and part types of a catalog object, without its data. */
package pl.edu.sybeto.yadda.service2;

/**
 * What the catalog tells about an object without loading its parts.
 */
public class CatalogObjectMeta {

    private final YaddaObjectID id;
    private final String[] partTypes;

    public CatalogObjectMeta(YaddaObjectID id, String[] partTypes) {
        this.id = id;
        this.partTypes = partTypes;
    }

    public YaddaObjectID getId() {
        return id;
    }

    /**
     * Never null; empty for an object without parts or not in the catalog.
     */
    public String[] getPartTypes() {
        return partTypes.clone();
    }
}
