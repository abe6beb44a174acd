/* Stand-in for the platform's service framework: base of service responses, carrying the error
   that stopped the service, if any. */
package pl.edu.sybeto.yadda.service2;

public class GenericResponse {

	private YaddaError error;

	public GenericResponse() {
	}

	public GenericResponse(YaddaError error) {
		this.error = error;
	}

	/** @return the error, null when the service succeeded */
	public YaddaError getError() {
		return error;
	}

}
