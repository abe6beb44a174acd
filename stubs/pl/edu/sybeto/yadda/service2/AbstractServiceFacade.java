/* Stand-in for the platform's service framework: base of the client-side facades, holding the
   service they call directly (in-process). */
package pl.edu.sybeto.yadda.service2;

public abstract class AbstractServiceFacade<S> {

	protected S service;

	public void setService(S service) {
		this.service = service;
	}

}
