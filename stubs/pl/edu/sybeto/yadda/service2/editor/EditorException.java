/* Stand-in for the platform's editor exception: an editor operation the in-memory editor rejects. */
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.catalog.CatalogException;

/**
 * Failure of an editor call. It is a CatalogException, since the editor writes the catalog.
 */
public class EditorException extends CatalogException {

    private static final long serialVersionUID = 1L;

    public EditorException(String message) {
        super(message);
    }
}
