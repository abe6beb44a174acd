/* Stand-in for the platform's service exception: the common checked failure of the catalog, editor, index and search stand-ins. */
package pl.edu.sybeto.yadda.service2.exception;

/**
 * Failure reported by a service facade.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }
}
