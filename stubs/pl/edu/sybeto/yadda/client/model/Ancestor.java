/* Stand-in for the platform's ancestor record: one level of an element's place in a hierarchy. */
package pl.edu.sybeto.yadda.client.model;

public class Ancestor {

	private final String extId;

	private final String levelExtid;

	private final String defaultNameText;

	public Ancestor(String extId, String levelExtid, String defaultNameText) {
		this.extId = extId;
		this.levelExtid = levelExtid;
		this.defaultNameText = defaultNameText;
	}

	public String getExtId() {
		return extId;
	}

	public String getLevelExtid() {
		return levelExtid;
	}

	public String getDefaultNameText() {
		return defaultNameText;
	}
}
