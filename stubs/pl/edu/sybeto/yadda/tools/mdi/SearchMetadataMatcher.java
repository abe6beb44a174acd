/* Stand-in for the platform's metadata matcher handed to MetadataIndex: plain, queries the search service on the fields MetadataIndex indexes. */
package pl.edu.sybeto.yadda.tools.mdi;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.ceon.search.model.query.SearchOperator;
import pl.edu.sybeto.ceon.search.model.query.SearchQuery;
import pl.edu.sybeto.ceon.search.model.query.criteria.BooleanCriterion;
import pl.edu.sybeto.ceon.search.model.query.criteria.FieldCriterion;
import pl.edu.sybeto.ceon.search.model.searching.SearchResult;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.search.ISearchFacade;
import pl.edu.sybeto.yadda.tools.abbr.IAbbreviationDirectory;
import pl.edu.sybeto.yadda.tools.content.IAuthorParser;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;

/**
 * A document matches when every field the template has among year, volume, first page and
 * journal (compared as acronym) is equal, and, when the template has authors, one of its authors'
 * normalized names is among the document's. A template with fewer than two of these five groups
 * matches nothing. Hits come back with the BWMETA1 domain, as MetadataIndex keys its documents.
 */
public class SearchMetadataMatcher implements IMetadataMatcher {

	private ISearchFacade searchFacade;

	private String indexName;

	private IAuthorParser authorParser;

	private IAbbreviationDirectory abbreviationDirectory;

	@Override
	public List<DocId> match(DocMetadata metadata) throws ServiceException {
		BooleanCriterion all = new BooleanCriterion();
		all.setOperator(SearchOperator.AND);
		int groups = 0;
		groups += addField(all, "year", metadata.getYear());
		groups += addField(all, "volume", metadata.getVolume());
		groups += addField(all, "pageFrom", metadata.getPageFrom());
		if (metadata.getJournal() != null) {
			groups += addField(all, "journalHash", abbreviationDirectory.toAcronym(metadata.getJournal()));
		}
		if (metadata.getAuthors() != null && !metadata.getAuthors().isEmpty()) {
			BooleanCriterion authors = new BooleanCriterion();
			authors.setOperator(SearchOperator.OR);
			for (DocAuthor author : metadata.getAuthors()) {
				authors.addCriterion(new FieldCriterion("authorNorm", authorParser.normalize(author)), SearchOperator.OR);
			}
			all.addCriterion(authors, SearchOperator.AND);
			groups++;
		}
		List<DocId> hits = new ArrayList<DocId>();
		if (groups < 2) {
			return hits;
		}
		SearchQuery query = new SearchQuery();
		query.addCriterion(all);
		CountingIterator<SearchResult> results = searchFacade.query(indexName, query);
		while (results.hasNext()) {
			hits.add(new DocId("bwmeta1.id-class.BWMETA1", results.next().getDocId()));
		}
		return hits;
	}

	private int addField(BooleanCriterion criterion, String field, String value) {
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		criterion.addCriterion(new FieldCriterion(field, value.trim()), SearchOperator.AND);
		return 1;
	}

	public void setSearchFacade(ISearchFacade searchFacade) {
		this.searchFacade = searchFacade;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public void setAuthorParser(IAuthorParser authorParser) {
		this.authorParser = authorParser;
	}

	public void setAbbreviationDirectory(IAbbreviationDirectory abbreviationDirectory) {
		this.abbreviationDirectory = abbreviationDirectory;
	}
}
