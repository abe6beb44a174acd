/*
 * Builds a flat DocMetadata record from a bibliographic element. The record holds ids, authors
 * with affiliations, publication year and month, title, abstract, references, journal details and
 * a page range. Three element models are accepted, plus a lookup by id that fetches the element
 * and its ancestor list from the catalog and passes both to the repository-model mapping. Each
 * model mapping runs the same steps in the same order, and free-text parsing of author names,
 * affiliations and citations is left to the injected parsers. Journal ancestors are applied after
 * dates, so a year taken from the journal hierarchy replaces a year read from a published date.
 */
package pl.edu.sybeto.yadda.tools.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.desklight.AttributedDate;
import pl.edu.sybeto.model.bwmeta.desklight.Citation;
import pl.edu.sybeto.model.bwmeta.y.YAffiliation;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.yadda.client.model.Ancestor;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.desklight.model.reference.Serializer;
import pl.edu.sybeto.yadda.repo.id.YaddaIdConstants;
import pl.edu.sybeto.yadda.repo.io.IBwmetaReader;
import pl.edu.sybeto.yadda.repo.model.Affiliation;
import pl.edu.sybeto.yadda.repo.model.Attribute;
import pl.edu.sybeto.yadda.repo.model.Contributor;
import pl.edu.sybeto.yadda.repo.model.Element;
import pl.edu.sybeto.yadda.repo.model.ElementDate;
import pl.edu.sybeto.yadda.repo.model.ElementLevel;
import pl.edu.sybeto.yadda.repo.model.Identifier;
import pl.edu.sybeto.yadda.repo.model.Reference;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.impl.CatalogFacade;
import pl.edu.sybeto.yadda.service2.mdi.MetadataIndexException;
import pl.edu.sybeto.yadda.tools.content.IAffiliationParser;
import pl.edu.sybeto.yadda.tools.content.IAuthorParser;
import pl.edu.sybeto.yadda.tools.content.IReferenceParser;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAffiliation;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

/**
 * Maps bwmeta elements to document metadata
 * 
 */
public class BwmetaMapper implements IBwmetaMapper {

	/**
	 * Serializer for element ancestors
	 */
	protected Serializer ancestorsSerializer;

	/**
	 * Parser for authors
	 */
	protected IAuthorParser authorParser;

	/**
	 * Parser for affiliations
	 */
	protected IAffiliationParser affiliationParser;

	/**
	 * Facade for parsing references
	 */
	protected IReferenceParser referenceParser;

	/**
	 * Utility for reading Bwmeta data
	 */
	protected IBwmetaReader bwmetaReader;

	/**
	 * Catalog facade
	 */
	protected CatalogFacade<String> catalogFacade;

	/**
	 * Attribute key under which a repository affiliation keeps its free text; affiliations without
	 * this attribute are skipped when authors are built.
	 */
	protected final static String AFFILIATION_TEXT = "affiliation.text"; 
		
	/**
	 * Looks up the stored record and its ancestors by id, then maps them with the repository-model
	 * mapping; returns null when the catalog has no object or no BWMETA1 part for the id.
	 */
	@Override
	public DocMetadata map(DocId docId) throws MetadataIndexException {
		try {

			// check parameter
			if (docId == null || !"bwmeta1.id-class.BWMETA1".equals(docId.getDomain())) {
				// This IllegalArgumentException is not caught below, because only catalog and
				// Yadda exceptions are wrapped, so it reaches the caller unchanged.
				throw new IllegalArgumentException();
			}
			String extId = docId.getId();

			// get bwmeta and ancestors
			Element element = getElement(extId);
			if (element == null) {
				return null;
			}
			// getAncestors fetches the same catalog object again; a null result is accepted and
			// only means no journal details are filled.
			Ancestors ancestors = getAncestors(extId);

			// map
			return map(element, ancestors);


		} catch (CatalogException e) {
			// Catalog and parsing failures are both wrapped, so callers handle a single
			// MetadataIndexException type.
			throw new MetadataIndexException(e);
		} catch (YaddaException e) {
			throw new MetadataIndexException(e);
		}
	}
	
	/**
	 * Creates bwmeta element for specified extId
	 * 
	 * @param extId
	 * @return
	 * @throws CatalogException
	 * @throws YaddaException
	 */
	private Element getElement(String extId) throws CatalogException, YaddaException {
		if (extId == null) {
			return null;
		}

		// get bwmeta
		CatalogObject<String> object = catalogFacade.getObject(new YaddaObjectID(extId));
		if (object == null) {
			return null;
		}
		// The record is stored in the part named BWMETA1; an object without that part yields null
		// rather than an error.
		CatalogObjectPart<String> part = object.getPart("BWMETA1");

		if (part == null) {
			return null;
		}
		// The reader's result is cast to the repository Element, so a part holding another entity
		// type fails with ClassCastException.
		return (Element) bwmetaReader.parseEntity(part.getData(), null);
	}
	
	/**
	 * Reads the ancestor chain from the ELEMENT_ANCESTORS_V3 part of the catalog object, returning
	 * null when the id, object or part is absent; it needs ancestorsSerializer to be configured.
	 */
	private Ancestors getAncestors(String extId) throws CatalogException, YaddaException {
		if (extId == null) {
			return null;
		}
	
		// get catalog object
		CatalogObject<String> object = catalogFacade.getObject(new YaddaObjectID(extId));
		if (object == null) {
			return null;
		}
		CatalogObjectPart<String> part = object.getPart("ELEMENT_ANCESTORS_V3");
	
		// get ancestors
		if (part == null) {
			return null;
		}
		return (Ancestors) ancestorsSerializer.toObject(null, part.getData());
	}	

	/**
	 * Maps a repository element; ancestors may be null, but an element without an external id
	 * raises NullPointerException before anything is built.
	 */
	@Override
	public DocMetadata map(Element element, Ancestors ancestors) {

		DocMetadata metadata = new DocMetadata();

		// ids
		if (element.getExtId() == null) {
			throw new NullPointerException();
		}
		List<DocId> ids = new ArrayList<DocId>();
		// The element's own external id always comes first, under the BWMETA1 domain.
		ids.add(new DocId("bwmeta1.id-class.BWMETA1", element.getExtId()));
		if (element.getIdentifierSet() != null) {
			for (Identifier identifier : element.getIdentifierSet()) {
				String domain = identifier.getIdClassExtId();
				// The domain falls back from the stored class id string to the linked id class
				// object; if both are missing, the DocId gets a null domain.
				if (domain == null && identifier.getIdClass() != null) {
					domain = identifier.getIdClass().getExtId();
				}
				ids.add(new DocId(domain, identifier.getIdentifier()));
			}
		}
		if (ids.isEmpty()) {
			ids = Collections.emptyList();
		}
		metadata.setIds(ids);

		// authors
		if (element.getContributorSet() != null) {
			List<DocAuthor> authors = new ArrayList<DocAuthor>();
			for (Contributor contributor : element.getContributorSet()) {
				// Contributors with a null or blank title are left out entirely.
				if (contributor.getTitle() == null || contributor.getTitle().trim().length() == 0) {
					continue;
				}
				// When the parser returns null, a DocAuthor is built from the raw title alone.
				DocAuthor author = authorParser.parse(contributor.getTitle());
				if (author == null) {
					author = new DocAuthor(null, contributor.getTitle());
				}
				List<DocAffiliation> affs = new ArrayList<DocAffiliation>();
				if (contributor.getAffiliationSet() != null) {
					for (Affiliation affiliation : contributor.getAffiliationSet()) {
						Attribute attr = affiliation.getAttribute(AFFILIATION_TEXT);
						if (attr == null) {
							continue;
						}
						DocAffiliation aff = affiliationParser.parse(attr.getValue());
						if (aff != null) {
							affs.add(aff);
						}
					}
				}
				// Affiliations are set only when at least one was parsed, so an author without any
				// keeps DocAuthor's default.
				if (!affs.isEmpty()) {
					author.setAffiliations(affs);
				}
				authors.add(author);
			}
			metadata.setAuthors(authors);
		}

		// year, month
		if (element.getDateSet() != null) {
			for (ElementDate elementDate : element.getDateSet()) {
				// Every published date with text is tried, and a later matching date overwrites
				// the year and month of an earlier one.
				if ("published".equals(elementDate.getType()) && elementDate.getText() != null) {
					Pattern pattern = Pattern
							.compile("([0-9][0-9][0-9][0-9])(?:-([0-9][0-9])(?:-([0-9][0-9]))?)?");
					Matcher matcher = pattern.matcher(elementDate.getText());
					if (matcher.matches()) {
						// Passing through Integer drops leading zeros: "2005-03-17" gives year
						// "2005" and month "3", while "2005" alone sets only the year.
						metadata.setYear(new Integer(matcher.group(1)).toString());
						if (matcher.group(2) != null) {
							metadata.setMonth(new Integer(matcher.group(2)).toString());
						}
					}
				}
			}
		}
		

		// title, abstract
		metadata.setTitle(getDefaultName(element));
		metadata.setAbstract(getDefaultDescription(element));

		// references
		if (element.getReferenceSet() != null) {
			List<DocReference> references = new ArrayList<DocReference>();
			for (Reference ref : element.getReferenceSet()) {
				DocReference reference = new DocReference();
				List<DocId> matches = new ArrayList<DocId>();
				// A reference resolved to a stored element records that element as a BWMETA1
				// match; matches is set even when it stays empty.
				if (ref.getReferencedElementExtId() != null) {
					String extId = ref.getReferencedElementExtId();
					matches.add(new DocId("bwmeta1.id-class.BWMETA1", extId));
				}
				reference.setMatches(matches);
				if (ref.getCite() != null) {
					String text = ref.getCite().getText();
					reference.setText(text);
					// The raw citation text is kept in every case; from the parser's result only
					// the parsed part is copied, and only when it is present.
					DocReference parsed = referenceParser.parse(text);
					if (parsed != null && parsed.getParsed() != null) {
						reference.setParsed(parsed.getParsed());
					}
				}
				references.add(reference);
			}
			metadata.setReferences(references);
		}

		// ancestors
		if (ancestors != null) {
			// Journal details are filled only when the first ancestor in the journal hierarchy is
			// at the journal article level.
			List<Ancestor> list = ancestors.getAncestorsOfHierarchy("bwmeta1.hierarchy-class.hierarchy_Journal");
			if (list != null && !list.isEmpty()) {
				if (YaddaIdConstants.ID_LEVEL_JOURNAL_ARTICLE.equals(list.iterator().next().getLevelExtid())) {
					processJournalAncestors(metadata, list);
				}
			}
		}
		
		// The page range comes from the first element level with a non-blank rangeFrom; without
		// one, both pages stay null.
		PositionExtractor position = getPosition(element);		
		metadata.setPageFrom(position.getPageFrom());
		metadata.setPageTo(position.getPageTo());								

		// return metadata
		return metadata;
	}

	/*
	 * get range from element levels.
	 */
	private PositionExtractor getPosition(Element element) {

		String position = null;
		PositionExtractor positionExtractor = new PositionExtractor();
		
		for (ElementLevel elementLevel : element.getLevelSet()) {
			
			if (position != null) {
				return new PositionExtractor(position);
			}

			// Levels are visited in set order, and the loop stops at the first one with a
			// non-blank rangeFrom, taking its rangeTo as well, so later levels never contribute.
			if (StringUtils.isNotBlank(elementLevel.getRangeFrom())) {								
				positionExtractor.setPageFrom(elementLevel.getRangeFrom());
				positionExtractor.setPageTo(elementLevel.getRangeTo());
				break;	
			}			
		}
		
		return positionExtractor;
	}

	/**
	 * Maps a desklight element with the same steps as the repository model. Contributor and
	 * affiliation text are read directly, dates come from the attributed date's from-value, and
	 * title and abstract come from the element's name and description.
	 */
	@Override
	public DocMetadata map(pl.edu.sybeto.model.bwmeta.desklight.Element element, Ancestors ancestors) {

		DocMetadata metadata = new DocMetadata();

		// ids
		if (element.getExtId() == null) {
			throw new NullPointerException();
		}
		List<DocId> ids = new ArrayList<DocId>();
		ids.add(new DocId("bwmeta1.id-class.BWMETA1", element.getExtId()));
		if (element.getIdentifiers() != null) {
			for(pl.edu.sybeto.model.bwmeta.desklight.Identifier identifier: element.getIdentifiers()) {
				// Identifiers are copied as they are, with no fallback when the class id is
				// missing.
				ids.add(new DocId(identifier.getIdentifierClassExtId(),identifier.getValue()));
			}
		}
		if (ids.isEmpty()) {
			ids = Collections.emptyList();
		}
		metadata.setIds(ids);

		// authors
		if (element.getContributors() != null) {
			List<DocAuthor> authors = new ArrayList<DocAuthor>();
			for (pl.edu.sybeto.model.bwmeta.desklight.Contributor contributor : element.getContributors()) {
				// StringUtils.isEmpty skips only null or empty text, so a contributor whose text
				// is only whitespace is still parsed, unlike the repository mapping, which trims
				// first.
				if (StringUtils.isEmpty(contributor.getText())) {
					continue;
				}
				DocAuthor author = authorParser.parse(contributor.getText());
				if (author == null) {
					author = new DocAuthor(null, contributor.getText());
				}
				List<DocAffiliation> affs = new ArrayList<DocAffiliation>();
				if (contributor.getAffiliations() != null) {
					for (pl.edu.sybeto.model.bwmeta.desklight.Affiliation affiliation : contributor.getAffiliations()) {
						// Only null affiliation text is skipped; any other text goes straight to
						// the affiliation parser.
						if (affiliation.getText() == null) {
							continue;
						}
						DocAffiliation aff = affiliationParser.parse(affiliation.getText());
						if (aff != null) {
							affs.add(aff);
						}
					}
				}
				if (!affs.isEmpty()) {
					author.setAffiliations(affs);
				}
				authors.add(author);
			}
			metadata.setAuthors(authors);
		}

		// year, month
		if (element.getDates() != null) {
			for (AttributedDate elementDate : element.getDates()) {
				// Uses the same pattern and overwrite rule as the repository mapping, applied to
				// the from-date value, so a date range contributes only its start.
				if ("published".equals(elementDate.getAttribute()) && elementDate.getFromDate() != null) {
					Pattern pattern = Pattern
							.compile("([0-9][0-9][0-9][0-9])(?:-([0-9][0-9])(?:-([0-9][0-9]))?)?");
					Matcher matcher = pattern.matcher(elementDate.getFromDate().getValue());
					if (matcher.matches()) {
						metadata.setYear(new Integer(matcher.group(1)).toString());
						if (matcher.group(2) != null) {
							metadata.setMonth(new Integer(matcher.group(2)).toString());
						}
					}
				}
			}
		}
		

		// title, abstract
		metadata.setTitle(element.getName());
		metadata.setAbstract(element.getDescription());

		// references
		if (element.getCitations() != null) {
			List<DocReference> references = new ArrayList<DocReference>();
			for (Citation ref : element.getCitations()) {
				DocReference reference = new DocReference();
				List<DocId> matches = new ArrayList<DocId>();
				if (ref.getReferenceExtId() != null) {
					String extId = ref.getReferenceExtId();
					matches.add(new DocId("bwmeta1.id-class.BWMETA1", extId));
				}
				reference.setMatches(matches);
				if (ref.getText() != null) {
					String text = ref.getText();
					reference.setText(text);
					DocReference parsed = referenceParser.parse(text);
					if (parsed != null && parsed.getParsed() != null) {
						reference.setParsed(parsed.getParsed());
					}
				}
				references.add(reference);
			}
			metadata.setReferences(references);
		}

		// ancestors
		if (ancestors != null) {
			List<Ancestor> list = ancestors.getAncestorsOfHierarchy("bwmeta1.hierarchy-class.hierarchy_Journal");
			if (list != null && !list.isEmpty()) {
				if (YaddaIdConstants.ID_LEVEL_JOURNAL_ARTICLE.equals(list.iterator().next().getLevelExtid())) {
					processJournalAncestors(metadata, list);
				}
			}
		}
		
		// In this model, an explicit position on a level takes priority over that level's range.
		PositionExtractor position = getPosition(element);		
		metadata.setPageFrom(position.getPageFrom());
		metadata.setPageTo(position.getPageTo());		
		
		// return metadata
		return metadata;
	}

	/*
	 * get position or range from element levels. position has more priority
	 * than range.
	 */
	private PositionExtractor getPosition(pl.edu.sybeto.model.bwmeta.desklight.Element element) {
		
		PositionExtractor positionExtractor = new PositionExtractor();
		String position = null;
		
		for (pl.edu.sybeto.model.bwmeta.desklight.ElementLevel elementLevel : element.getLevels()) {

			// The first level with a non-null position decides the pages through
			// PositionExtractor's parsing. A level with a non-blank rangeFrom stops the search, so
			// a position on a later level is ignored: levels [range 12 to 20, then position "5-9"]
			// give pages 12 and 20.
			position = elementLevel.getPosition();
			if (position != null) {
				return new PositionExtractor(position);
			} 
			
			if (StringUtils.isNotBlank(elementLevel.getRangeFrom())) {
				positionExtractor.setPageFrom(elementLevel.getRangeFrom());
				positionExtractor.setPageTo(elementLevel.getRangeTo());
				break;				
			}
			
		}		
		
		return positionExtractor;
	}

	/**
	 * Maps the Y model; an empty element id raises NullPointerException, in line with the id check
	 * of the other mappings.
	 */
	@Override
	public DocMetadata map(YElement element, Ancestors ancestors) {

		DocMetadata metadata = new DocMetadata();

		// ids
		if (element.getId().isEmpty()) {
			throw new NullPointerException();
		}
		List<DocId> ids = new ArrayList<DocId>();
		ids.add(new DocId("bwmeta1.id-class.BWMETA1", element.getId()));
		// Every YId is added with its scheme as the domain.
		for (YId id: element.getIds()) {
			ids.add(new DocId(id.getScheme(),id.getValue()));
		}
		if (ids.isEmpty()) {
			ids = Collections.emptyList();
		}
		metadata.setIds(ids);

		// authors
		if (element.getContributors() != null) {
			List<DocAuthor> authors = authorsFromYElement(element);
			metadata.setAuthors(authors);
		}

		// year, month
		for (YDate elementDate : element.getDates()) {
			// In this model a year or month of 0 means absent, so the year is taken only when set
			// and the month only alongside it; later published dates overwrite earlier ones.
			if ("published".equals(elementDate.getType()) && elementDate.getYear()!=0) {
				metadata.setYear(Integer.toString(elementDate.getYear()));				
				if (elementDate.getMonth() != 0) {
					metadata.setMonth(Integer.toString(elementDate.getMonth()));
				}
			}
		}

		// title, abstract
		String defaultName = element.getDefaultName()==null?null:element.getDefaultName().getText();
		metadata.setTitle(defaultName);		
		// The abstract is the text of getOneDescription, or null when the element has none.
		String defaultDescription = element.getOneDescription()==null?null:element.getOneDescription().getText();
		metadata.setAbstract(defaultDescription);

		// references
		List<DocReference> references = referencesFromYElement(element);
		// References are set on every call here, even when the list is empty, whereas the other
		// two mappings call setReferences only when the element has a reference collection.
		metadata.setReferences(references);

		// ancestors
		if (ancestors != null) {
			List<Ancestor> list = ancestors.getAncestorsOfHierarchy("bwmeta1.hierarchy-class.hierarchy_Journal");
			if (list != null && !list.isEmpty()) {
				if (YaddaIdConstants.ID_LEVEL_JOURNAL_ARTICLE.equals(list.iterator().next().getLevelExtid())) {
					processJournalAncestors(metadata, list);
				}
			}
		}
		
		// Pages here come only from structure positions; level ranges are not consulted.
		PositionExtractor position = getPosition(element);		
		metadata.setPageFrom(position.getPageFrom());
		metadata.setPageTo(position.getPageTo());								

		// return metadata
		return metadata;
	}

	/*
	 * get position from the first element structure that has one.
	 */
	private PositionExtractor getPosition(YElement element) {

		String position = null;		
		List<YStructure> yStructures = element.getStructures();

		// Takes the first structure whose current position is non-null; with no such structure the
		// extractor receives null and both pages stay null.
		for (YStructure structure: yStructures) {
			YCurrent current = structure.getCurrent();
			position = current.getPosition();
			if (position != null) {
				break;
			}
		}
		
		return new PositionExtractor(position);
	}

	/**
	 * Builds authors from contributors that have a default name, parsing that name, with the raw
	 * text as fallback when the parser returns null.
	 */
	private List<DocAuthor> authorsFromYElement(YElement element) {
		List<DocAuthor> authors = new ArrayList<DocAuthor>();
		for (YContributor contributor : element.getContributors()) {
			YName fullName = contributor.getDefaultName();
			if (fullName == null) {
				continue;
			}
			DocAuthor author = authorParser.parse(fullName.getText());
			if (author == null) {
				author = new DocAuthor(null, fullName.getText());
			}
			List<DocAffiliation> affs = new ArrayList<DocAffiliation>();
			// Affiliation references are ids resolved against the element's own affiliations; a
			// reference that resolves to nothing is skipped, and the affiliation's simple text is
			// what gets parsed.
			for (String affiliationRef: contributor.getAffiliationRefs()) {
				YAffiliation affiliation = element.getAffiliation(affiliationRef);				
				if (affiliation == null) {
					continue;
				}
				DocAffiliation aff = affiliationParser.parse(affiliation.getSimpleText());
				if (aff != null) {
					affs.add(aff);
				}					
			}
			if (!affs.isEmpty()) {
				author.setAffiliations(affs);
			}
			authors.add(author);
		}
		return authors;
	}

	
	private List<DocReference> referencesFromYElement(YElement element) {
		List<DocReference> references = new ArrayList<DocReference>();
		// Only relations of type "reference-to" are treated as references.
		for (YRelation ref : element.getRelations("reference-to")) {
			DocReference reference = new DocReference();
			List<DocId> matches = new ArrayList<DocId>();
			YId target = ref.getTarget();			 
			// A target counts as a match only in the YADDA scheme, and it is recorded under the
			// BWMETA1 domain, like the matches of the other mappings.
			if (target!=null && "bwmeta1.id-class.YADDA".equals(target.getScheme())) {
				String extId = target.getValue();
				matches.add(new DocId("bwmeta1.id-class.BWMETA1", extId));
			}
			reference.setMatches(matches);
			// The citation text comes from the "reference-text" attribute; without that attribute
			// the reference carries only its matches.
			YAttribute refText = ref.getOneAttribute("reference-text");
			if (refText!=null) {
				String text = refText.getValue();
				reference.setText(text);
				DocReference parsed = referenceParser.parse(text);
				if (parsed != null && parsed.getParsed() != null) {
					reference.setParsed(parsed.getParsed());
				}
			}
			references.add(reference);
		}
		return references;
	}
	
	/**
	 * Process bib section for journal
	 * 
	 * @param metadata
	 * @param ancestors
	 */
	private void processJournalAncestors(DocMetadata metadata, List<Ancestor> ancestors) {
		if (ancestors == null || ancestors.isEmpty())
			return;
		// Any non-empty ancestor list marks the document as an article.
		metadata.setType(DocMetadata.Type.ARTICLE);
		// Each ancestor is checked against every journal level, and a later ancestor with the same
		// level overwrites an earlier one; a journal year replaces any year already taken from
		// dates.
		for (Ancestor ancestor : ancestors) {
			String levelExtId = ancestor.getLevelExtid();
			String name = ancestor.getDefaultNameText();
			if (YaddaIdConstants.ID_LEVEL_JOURNAL_JOURNAL.equals(levelExtId)) {
				metadata.setJournal(name);
			}
			if (YaddaIdConstants.ID_LEVEL_JOURNAL_NUMBER.equals(levelExtId)) {
				metadata.setNumber(name);
			}
			if (YaddaIdConstants.ID_LEVEL_JOURNAL_PUBLISHER.equals(levelExtId)) {
				metadata.setPublisher(name);
			}
			// The series level is matched by its literal level id.
			if ("bwmeta1.level.hierarchy_Journal_Series".equals(levelExtId)) {
				metadata.setSeries(name);
			}
			if (YaddaIdConstants.ID_LEVEL_JOURNAL_VOLUME.equals(levelExtId)) {
				metadata.setVolume(name);
			}
			if (YaddaIdConstants.ID_LEVEL_JOURNAL_YEAR.equals(levelExtId)) {
				metadata.setYear(name);
			}
		}
	}
	
	/**
	 * Null-safe read of the default name text, returning null when the element, its descriptable
	 * part or the name is missing.
	 */
	private String getDefaultName(Element element) {
		if (element != null && element.getDescriptable() != null && element.getDescriptable().getDefaultName() != null) {
			return element.getDescriptable().getDefaultName().getText();
		} else {
			return null;
		}
	}
	
	private String getDefaultDescription(Element element) {
		if (element != null && element.getDescriptable() != null && element.getDescriptable().getDefaultDescription() != null) {
			return element.getDescriptable().getDefaultDescription().getText();
		} else {
			return null;
		}
	}	
	
	public IAffiliationParser getAffiliationParser() {
		return affiliationParser;
	}

	/**
	 * All three parsers are marked required because every element mapping calls them, whereas the
	 * catalog facade, bwmeta reader and ancestors serializer are used only by the id lookup.
	 */
	@Required
	public void setAffiliationParser(IAffiliationParser affiliationParser) {
		this.affiliationParser = affiliationParser;
	}

	public IAuthorParser getAuthorParser() {
		return authorParser;
	}

	@Required
	public void setAuthorParser(IAuthorParser authorParser) {
		this.authorParser = authorParser;
	}

	public Serializer getAncestorsSerializer() {
		return ancestorsSerializer;
	}

	public void setAncestorsSerializer(Serializer ancestorsSerializer) {
		this.ancestorsSerializer = ancestorsSerializer;
	}

	public IBwmetaReader getBwmetaReader() {
		return bwmetaReader;
	}

	public void setBwmetaReader(IBwmetaReader bwmetaReader) {
		this.bwmetaReader = bwmetaReader;
	}

	 
	public CatalogFacade<String> getCatalogFacade() {
		return catalogFacade;
	}

	public void setCatalogFacade(CatalogFacade<String> catalogFacade) {
		this.catalogFacade = catalogFacade;
	}

	public IReferenceParser getReferenceParser() {
		return referenceParser;
	}

	@Required
	public void setReferenceParser(IReferenceParser referenceParser) {
		this.referenceParser = referenceParser;
	}

}
