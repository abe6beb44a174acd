/* Stand-in for the platform's checked exception (yadda.common.YaddaException): a message and an optional cause. */
package pl.edu.sybeto.yadda.common;

/**
 * Checked exception of the platform's services and readers.
 */
public class YaddaException extends Exception {

	private static final long serialVersionUID = 1L;

	public YaddaException(String message) {
		super(message);
	}

	public YaddaException(String message, Throwable cause) {
		super(message, cause);
	}
}
