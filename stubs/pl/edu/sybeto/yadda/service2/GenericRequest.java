/* Stand-in for the platform's service framework: base of service requests. */
package pl.edu.sybeto.yadda.service2;

public class GenericRequest {

}
