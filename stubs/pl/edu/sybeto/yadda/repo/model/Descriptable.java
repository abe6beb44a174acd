/* Stand-in for the platform's repository descriptable: an element's default name and description. */
package pl.edu.sybeto.yadda.repo.model;

public class Descriptable {

	private final LocalizedText defaultName;

	private final LocalizedText defaultDescription;

	public Descriptable(LocalizedText defaultName, LocalizedText defaultDescription) {
		this.defaultName = defaultName;
		this.defaultDescription = defaultDescription;
	}

	public LocalizedText getDefaultName() {
		return defaultName;
	}

	public LocalizedText getDefaultDescription() {
		return defaultDescription;
	}
}
