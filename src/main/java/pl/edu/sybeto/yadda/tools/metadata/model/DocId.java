package pl.edu.sybeto.yadda.tools.metadata.model;

/**
 * Identifier of a document within a domain (an id class such as "bwmeta1.id-class.BWMETA1").
 * Two ids are equal when both domain and id are equal; either may be null.
 */
public class DocId {

	private final String domain;

	private final String id;

	public DocId(String domain, String id) {
		this.domain = domain;
		this.id = id;
	}

	public String getDomain() {
		return domain;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DocId)) {
			return false;
		}
		DocId other = (DocId) obj;
		return (domain == null ? other.domain == null : domain.equals(other.domain))
				&& (id == null ? other.id == null : id.equals(other.id));
	}

	@Override
	public int hashCode() {
		return 31 * (domain == null ? 0 : domain.hashCode()) + (id == null ? 0 : id.hashCode());
	}

	@Override
	public String toString() {
		return domain + ":" + id;
	}
}
