/* Stand-in for the platform's editor tag operation: add and remove tags of a catalog object. */
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Removes the tags to remove from an object, then adds the tags to add.
 */
public class TagOperation extends EditorOperation {

    private final YaddaObjectID object;
    private String[] tagsToAdd;
    private String[] tagsToRemove;

    public TagOperation(YaddaObjectID object, String[] tagsToAdd, String[] tagsToRemove) {
        super("TAG");
        this.object = object;
        this.tagsToAdd = tagsToAdd;
        this.tagsToRemove = tagsToRemove;
    }

    public YaddaObjectID getObject() {
        return object;
    }

    public String[] getTagsToAdd() {
        return tagsToAdd;
    }

    public void setTagsToAdd(String[] tagsToAdd) {
        this.tagsToAdd = tagsToAdd;
    }

    public String[] getTagsToRemove() {
        return tagsToRemove;
    }

    public void setTagsToRemove(String[] tagsToRemove) {
        this.tagsToRemove = tagsToRemove;
    }
}
