/* Stand-in for the platform's bibliographic reference matcher: searches the mdi index the
   BibReferenceStorage writes for the documents a reference cites. */
package pl.edu.sybeto.yadda.tools.bibref;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.ceon.search.model.query.SearchOperator;
import pl.edu.sybeto.ceon.search.model.query.SearchQuery;
import pl.edu.sybeto.ceon.search.model.query.criteria.BooleanCriterion;
import pl.edu.sybeto.ceon.search.model.query.criteria.FieldCriterion;
import pl.edu.sybeto.ceon.search.model.searching.FieldRequest;
import pl.edu.sybeto.ceon.search.model.searching.ResultField;
import pl.edu.sybeto.ceon.search.model.searching.ResultsFormat;
import pl.edu.sybeto.ceon.search.model.searching.SearchResult;
import pl.edu.sybeto.ceon.search.model.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.search.ISearchFacade;
import pl.edu.sybeto.yadda.tools.bibref.model.AuthorSimpleMetadata;
import pl.edu.sybeto.yadda.tools.bibref.model.SimpleMetadata;

/**
 * A document matches a reference when it has one of the reference's author surnames and, when the
 * reference has it, its year; a reference without authors is looked up by its title.
 * When both have a title, one title must hold the other, compared on lower-case letters and digits
 * only. Indexed references (entries with a bibrefSource) never match. A reference with neither
 * authors nor title matches nothing.
 */
public class IndexBibReferenceMatcher implements BibReferenceMatcher {

	private ISearchFacade searchFacade;

	private String indexName;

	public List<String> matchBibReferenes(SimpleMetadata data) {
		List<String> matches = new ArrayList<String>();
		SearchQuery query = new SearchQuery();
		query.setSize(0);
		if (!data.getAuthors().isEmpty()) {
			BooleanCriterion authors = new BooleanCriterion();
			for (AuthorSimpleMetadata author : data.getAuthors()) {
				authors.addCriterion(new FieldCriterion("authorSurname", author.getSurname()), SearchOperator.OR);
			}
			query.addCriterion(authors);
			if (notEmpty(data.getYear())) {
				query.addCriterion(new FieldCriterion("year", data.getYear()));
			}
		} else if (notEmpty(data.getTitle())) {
			query.addCriterion(new FieldCriterion("title", data.getTitle()));
		} else {
			return matches;
		}
		SearchResults results;
		try {
			results = searchFacade.search(indexName, query, new ResultsFormat(new FieldRequest("*")));
		} catch (ServiceException e) {
			throw new IllegalStateException("Search for references failed", e);
		}
		for (SearchResult result : results.getResults()) {
			if (value(result, "bibrefSource") != null) {
				continue;
			}
			String title = value(result, "title");
			if (notEmpty(data.getTitle()) && title != null) {
				String one = simplify(data.getTitle());
				String two = simplify(title);
				if (!one.contains(two) && !two.contains(one)) {
					continue;
				}
			}
			matches.add(result.getDocId());
		}
		return matches;
	}

	private String value(SearchResult result, String name) {
		for (ResultField field : result.getFields()) {
			if (field.getName().equals(name) && field.getValues() != null && field.getValues().length > 0) {
				return field.getValues()[0];
			}
		}
		return null;
	}

	private String simplify(String title) {
		return title.toLowerCase().replaceAll("[^\\p{L}\\p{N}]", "");
	}

	private boolean notEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	public void setSearchFacade(ISearchFacade searchFacade) {
		this.searchFacade = searchFacade;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

}
