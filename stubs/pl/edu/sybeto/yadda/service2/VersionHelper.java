/* Stand-in for the platform's service framework: the version of the service API, the one this
   stand-in framework implements. */
package pl.edu.sybeto.yadda.service2;

public class VersionHelper {

	private static final String API_VERSION = "2.0";

	public static String currentAPIVersion() {
		return API_VERSION;
	}

}
