/* Stand-in for the platform's editor service interface: saving parts and tags of catalog objects, alone or in batches. */
package pl.edu.sybeto.yadda.service2.editor;

import java.util.List;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Writes catalog objects whose parts hold data of type T.
 */
public interface IEditorFacade<T> extends IEditor {

    /**
     * Applies the SAVE and TAG operations in list order.
     */
    void batch(List<EditorOperation> operations, IEditor.EXECUTION_MODE mode) throws EditorException;

    /**
     * Same as a batch holding one {@link SaveOperation}.
     */
    void save(CatalogObject<T> object, String[] typesToDrop, boolean merge) throws EditorException;

    /**
     * Same as a batch holding one {@link TagOperation}.
     */
    void tag(YaddaObjectID id, String[] tagsToAdd, String[] tagsToRemove) throws EditorException;
}
