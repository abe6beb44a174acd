package pl.edu.sybeto.yadda.tools.metadata.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Bibliographic reference of a document: its text, the metadata parsed from it and the ids of
 * the documents it was matched to.
 */
public class DocReference {

	private String text;

	private DocMetadata parsed;

	private List<DocId> matches;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public DocMetadata getParsed() {
		return parsed;
	}

	public void setParsed(DocMetadata parsed) {
		this.parsed = parsed;
	}

	public List<DocId> getMatches() {
		return matches;
	}

	public void setMatches(List<DocId> matches) {
		this.matches = matches;
	}

	/**
	 * Adds a match of the given domain for each id not matched yet.
	 * 
	 * @param domain
	 * @param ids
	 * @return how many matches were added
	 */
	public int addMatches(String domain, Collection<String> ids) {
		if (matches == null) {
			matches = new ArrayList<DocId>();
		}
		int added = 0;
		for (String id : ids) {
			DocId docId = new DocId(domain, id);
			if (!matches.contains(docId)) {
				matches.add(docId);
				added++;
			}
		}
		return added;
	}
}
