/* Stand-in for the platform's metadata index exception: the checked failure of the metadata index services. */
package pl.edu.sybeto.yadda.service2.mdi;

/**
 * Failure of a metadata index operation.
 */
public class MetadataIndexException extends Exception {

    private static final long serialVersionUID = 1L;

    public MetadataIndexException(String message) {
        super(message);
    }

    public MetadataIndexException(Throwable cause) {
        super(cause);
    }

    public MetadataIndexException(String message, Throwable cause) {
        super(message, cause);
    }
}
