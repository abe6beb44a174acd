/* Stand-in for the platform's editor service interface: saving catalog objects, alone or in batches of SAVE and TAG operations. */
package pl.edu.sybeto.yadda.service2.editor;

import java.util.List;

import pl.edu.sybeto.yadda.service2.CatalogObject;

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
}
