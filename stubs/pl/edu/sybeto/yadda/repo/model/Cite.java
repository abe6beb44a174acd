/* Stand-in for the platform's repository cite: the reference text. */
package pl.edu.sybeto.yadda.repo.model;

public class Cite {

	private final String text;

	public Cite(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
