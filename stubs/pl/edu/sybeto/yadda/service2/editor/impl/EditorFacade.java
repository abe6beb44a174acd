/* Stand-in for the platform's editor service: applies SAVE and TAG operations to the in-memory CatalogFacade it is given. */
package pl.edu.sybeto.yadda.service2.editor.impl;

import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.impl.CatalogFacade;
import pl.edu.sybeto.yadda.service2.editor.EditorException;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.IEditor;
import pl.edu.sybeto.yadda.service2.editor.IEditorFacade;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.editor.TagOperation;

/**
 * Editor writing to one catalog. A batch is checked whole before anything is applied, and is then
 * applied under the catalog's lock, so it takes effect entirely or, on an EditorException, not at
 * all.
 */
public class EditorFacade<T> implements IEditorFacade<T> {

    private final CatalogFacade<T> catalog;

    public EditorFacade(CatalogFacade<T> catalog) {
        this.catalog = catalog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void batch(List<EditorOperation> operations, IEditor.EXECUTION_MODE mode) throws EditorException {
        if (operations == null)
            throw new EditorException("No operations given");
        for (EditorOperation operation : operations) {
            check(operation);
        }
        synchronized (catalog) {
            for (EditorOperation operation : operations) {
                if (operation instanceof SaveOperation) {
                    SaveOperation<T> save = (SaveOperation<T>) operation;
                    catalog.save(save.getObject(), save.getTypesToDrop(), save.isMerge());
                } else {
                    TagOperation tag = (TagOperation) operation;
                    catalog.tag(tag.getObject(), tag.getTagsToAdd(), tag.getTagsToRemove());
                }
            }
        }
    }

    @Override
    public void save(CatalogObject<T> object, String[] typesToDrop, boolean merge) throws EditorException {
        batch(Arrays.<EditorOperation>asList(new SaveOperation<T>(object, typesToDrop, merge)), IEditor.EXECUTION_MODE.TRANSACTIONAL);
    }

    /**
     * Same as a batch holding one {@link TagOperation}.
     */
    public void tag(YaddaObjectID id, String[] tagsToAdd, String[] tagsToRemove) throws EditorException {
        batch(Arrays.<EditorOperation>asList(new TagOperation(id, tagsToAdd, tagsToRemove)), IEditor.EXECUTION_MODE.TRANSACTIONAL);
    }

    /**
     * Rejects operations of other kinds, and those without an object id or with an untyped part.
     */
    private void check(EditorOperation operation) throws EditorException {
        YaddaObjectID id;
        if (operation instanceof SaveOperation) {
            CatalogObject<?> object = ((SaveOperation<?>) operation).getObject();
            if (object == null)
                throw new EditorException("SAVE without an object");
            for (CatalogObjectPart<?> part : object.getParts()) {
                if (part.getType() == null)
                    throw new EditorException("Part without a type in object " + object.getId());
            }
            id = object.getId();
        } else if (operation instanceof TagOperation) {
            id = ((TagOperation) operation).getObject();
        } else {
            throw new EditorException("Unsupported operation: " + (operation == null ? null : operation.getOperation()));
        }
        if (id == null || id.getId() == null)
            throw new EditorException(operation.getOperation() + " without an object id");
    }
}
