/* Stand-in for the platform's editor save operation: store an object's parts, dropping the listed part types. */
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.CatalogObject;

/**
 * Saves the parts of an object: with merge they replace the stored parts of the same type, the
 * others staying; without merge they replace all stored parts. Parts of the types to drop are then
 * removed, given ones included, so saving a fetched object while dropping "REFMETA" removes it.
 */
public class SaveOperation<T> extends EditorOperation {

    private final CatalogObject<T> object;
    private String[] typesToDrop;
    private final boolean merge;

    public SaveOperation(CatalogObject<T> object, String[] typesToDrop, boolean merge) {
        super("SAVE");
        this.object = object;
        this.typesToDrop = typesToDrop;
        this.merge = merge;
    }

    public CatalogObject<T> getObject() {
        return object;
    }

    public String[] getTypesToDrop() {
        return typesToDrop;
    }

    public void setTypesToDrop(String[] typesToDrop) {
        this.typesToDrop = typesToDrop;
    }

    public boolean isMerge() {
        return merge;
    }
}
