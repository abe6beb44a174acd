/* Stand-in for the platform's service framework: turns an error carried by a response into an
   exception on the client side. */
package pl.edu.sybeto.yadda.service2;

public class ResponseErrorCheckingModule {

	/**
	 * @throws RuntimeException with the error's code and message, caused by the error's exception,
	 *             when the response carries an error
	 */
	public static void checkOther(GenericResponse response) {
		YaddaError error = response.getError();
		if (error != null) {
			String code = error.getCode() == null ? "" : error.getCode() + ": ";
			throw new RuntimeException(code + error.getMessage(), error.getException());
		}
	}

}
