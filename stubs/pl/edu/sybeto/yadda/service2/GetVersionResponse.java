/* Stand-in for the platform's service framework: the API version a service implements. */
package pl.edu.sybeto.yadda.service2;

public class GetVersionResponse extends GenericResponse {

	private final String version;

	public GetVersionResponse(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

}
