/* Stand-in for the platform's service framework: request for the features a service offers. */
package pl.edu.sybeto.yadda.service2;

public class GetFeaturesRequest extends GenericRequest {

}
