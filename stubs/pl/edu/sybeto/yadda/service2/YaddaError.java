/* Stand-in for the platform's service framework: an error reported in a service response. */
package pl.edu.sybeto.yadda.service2;

public class YaddaError {

	private final String code;

	private final String message;

	private final Throwable exception;

	public YaddaError(String code, String message, Throwable exception) {
		this.code = code;
		this.message = message;
		this.exception = exception;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getException() {
		return exception;
	}

}
