/* Stand-in for the platform's catalog exception: failure of the in-memory catalog and, through EditorException, of the editor. */
package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.exception.ServiceException;

/**
 * Failure of a catalog call.
 */
public class CatalogException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public CatalogException(String message) {
        super(message);
    }
}
