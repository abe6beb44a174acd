/*
 * Mutable holder of bibliographic fields, each null until its setter runs. List setters keep the
 * list passed in, and getters return that same list, so changes made through either reach this
 * object. Tags alone are built up item by item through addTag. BibReferenceParser.fill reads ids,
 * authors, title, journal, volume, number and year from it, storing number as the issue and
 * cutting year to its four digits.
 */
package pl.edu.sybeto.yadda.tools.metadata.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Bibliographic metadata of a document, or of a reference parsed from text.
 */
public class DocMetadata {

	/**
	 * Kind of document
	 */
	public enum Type {
		ARTICLE, BOOK
	}

	private Type type;

	private List<DocId> ids;

	private List<DocAuthor> authors;

	private String title;

	/**
	 * Named abstractText because abstract is a reserved word in Java; its accessors are
	 * getAbstract and setAbstract.
	 */
	private String abstractText;

	private String journal;

	private String publisher;

	private String series;

	private String volume;

	/**
	 * Issue number of the journal; it is copied into SimpleMetadata as its issue.
	 */
	private String number;

	/**
	 * Kept as free text, so it may hold more than digits. BibReferenceParser takes the first run
	 * matching a four-digit number from 1000 to 2999, so "(2005)." gives "2005".
	 */
	private String year;

	private String month;

	private String pageFrom;

	private String pageTo;

	/**
	 * BibReferenceParser numbers the reference entries from 1 by their order in this list.
	 */
	private List<DocReference> references;

	private List<String> tags;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public List<DocId> getIds() {
		return ids;
	}

	public void setIds(List<DocId> ids) {
		this.ids = ids;
	}

	public List<DocAuthor> getAuthors() {
		return authors;
	}

	public void setAuthors(List<DocAuthor> authors) {
		this.authors = authors;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbstract() {
		return abstractText;
	}

	public void setAbstract(String abstractText) {
		this.abstractText = abstractText;
	}

	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getPageFrom() {
		return pageFrom;
	}

	public void setPageFrom(String pageFrom) {
		this.pageFrom = pageFrom;
	}

	public String getPageTo() {
		return pageTo;
	}

	public void setPageTo(String pageTo) {
		this.pageTo = pageTo;
	}

	public List<DocReference> getReferences() {
		return references;
	}

	public void setReferences(List<DocReference> references) {
		this.references = references;
	}

	/**
	 * Free-form tags; null until the first one is added
	 */
	public List<String> getTags() {
		return tags;
	}

	public void addTag(String tag) {
		if (tags == null) {
			tags = new ArrayList<String>();
		}
		tags.add(tag);
	}
}
