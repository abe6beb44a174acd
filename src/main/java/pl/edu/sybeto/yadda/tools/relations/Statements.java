package pl.edu.sybeto.yadda.tools.relations;

import java.util.ArrayList;
import java.util.List;

/**
 * RDF statements about one subject: each entry is a predicate and either a resource URI or a
 * plain literal. RelationshipStatementsBuilder makes them and SesameFeeder stores them.
 */
public class Statements {

	/**
	 * One predicate and its object, a URI or, when literal is true, a plain literal text.
	 */
	public static class Entry {
		private final String predicate;
		private final String object;
		private final boolean literal;

		Entry(String predicate, String object, boolean literal) {
			this.predicate = predicate;
			this.object = object;
			this.literal = literal;
		}

		public String getPredicate() {
			return predicate;
		}

		public String getObject() {
			return object;
		}

		public boolean isLiteral() {
			return literal;
		}
	}

	private final String subject;
	private final List<Entry> entries = new ArrayList<Entry>();

	public Statements(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	/**
	 * Adds a statement whose object is the resource with this URI.
	 */
	public void addResource(String predicate, String uri) {
		entries.add(new Entry(predicate, uri, false));
	}

	/**
	 * Adds a statement whose object is a plain literal.
	 */
	public void addLiteral(String predicate, String text) {
		entries.add(new Entry(predicate, text, true));
	}
}
