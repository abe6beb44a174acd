package pl.edu.sybeto.yadda.tools.bibref.model;

import java.util.ArrayList;
import java.util.List;

/** simple metadata of a document or of one of its bibliographic references,
 * as kept in the mdi index and used during matching
 *
 */
public class SimpleMetadata {

	private String docId;

	private final List<String> ids = new ArrayList<String>();

	private final List<AuthorSimpleMetadata> authors = new ArrayList<AuthorSimpleMetadata>();

	private String title;

	private String journal;

	private String volume;

	private String issue;

	private String year;

	/** 1-based position of a reference in its document, 0 for a document */
	private int position;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public List<String> getIds() {
		return ids;
	}

	public void addIds(List<String> ids) {
		this.ids.addAll(ids);
	}

	public List<AuthorSimpleMetadata> getAuthors() {
		return authors;
	}

	/**
	 * Adds an author whose normalized form is derived from the names.
	 */
	public void addAuthor(String surname, String givennames) {
		authors.add(new AuthorSimpleMetadata(surname, givennames));
	}

	/**
	 * Adds an author with the normalized form exactly as passed.
	 */
	public void addAuthor(String surname, String givennames, String normalized) {
		authors.add(new AuthorSimpleMetadata(surname, givennames, normalized));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
