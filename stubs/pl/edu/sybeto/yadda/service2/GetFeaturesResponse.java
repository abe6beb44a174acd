/* Stand-in for the platform's service framework: the features a service offers. */
package pl.edu.sybeto.yadda.service2;

import java.util.Set;

public class GetFeaturesResponse extends GenericResponse {

	private Set<String> features;

	public Set<String> getFeatures() {
		return features;
	}

	public void setFeatures(Set<String> features) {
		this.features = features;
	}

}
