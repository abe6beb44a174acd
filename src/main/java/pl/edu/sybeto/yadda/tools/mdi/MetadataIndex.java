/*
 * Keeps bibliographic metadata records in two stores at once. Each record is serialized into the
 * "REFMETA" part of a catalog object, and a searchable document with author, journal, identifier
 * and similar fields goes into the named search index. A save drops any earlier index entry under
 * the record's main id, adds the new document and commits the index session, and only then runs
 * the catalog save and tag operations as one transactional editor batch. A lookup goes the other
 * way: the matcher or a search query yields ids, and fetch restores each record from the catalog.
 * Every public entry point except parseReference and matchInternal is synchronized on the
 * instance.
 */
package pl.edu.sybeto.yadda.tools.mdi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.jdom.JDOMException;

import pl.edu.sybeto.ceon.search.model.indexing.IndexDocument;
import pl.edu.sybeto.ceon.search.model.indexing.impl.IndexDocumentImpl;
import pl.edu.sybeto.ceon.search.model.query.SearchOperator;
import pl.edu.sybeto.ceon.search.model.query.SearchQuery;
import pl.edu.sybeto.ceon.search.model.query.criteria.BooleanCriterion;
import pl.edu.sybeto.ceon.search.model.query.criteria.FieldCriterion;
import pl.edu.sybeto.ceon.search.model.searching.SearchResult;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.catalog.ICatalogFacade;
import pl.edu.sybeto.yadda.service2.editor.EditorException;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.IEditor;
import pl.edu.sybeto.yadda.service2.editor.IEditorFacade;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.editor.TagOperation;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.index.IIndexFacade;
import pl.edu.sybeto.yadda.service2.index.IIndexSessionFacade;
import pl.edu.sybeto.yadda.service2.mdi.MetadataIndexException;
import pl.edu.sybeto.yadda.service2.search.ISearchFacade;
import pl.edu.sybeto.yadda.service2.session.ISessionFacade;
import pl.edu.sybeto.yadda.tools.abbr.IAbbreviationDirectory;
import pl.edu.sybeto.yadda.tools.content.IAuthorParser;
import pl.edu.sybeto.yadda.tools.content.IReferenceParser;
import pl.edu.sybeto.yadda.tools.metadata.IBwmetaMapper;
import pl.edu.sybeto.yadda.tools.metadata.IMetadataSerialization;
import pl.edu.sybeto.yadda.tools.metadata.model.DocAuthor;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class MetadataIndex implements IMetadataIndex {

    /**
     * Domain that marks a record's main id; only ids in this domain name catalog objects and index
     * document ids.
     */
    private static final String BWMETA_DOMAIN = "bwmeta1.id-class.BWMETA1";

    private IAbbreviationDirectory abbreviationDirectory;
    private IAuthorParser authorParser;
    private IReferenceParser referenceParser;
    private IBwmetaMapper bwmetaMapper;
    private ICatalogFacade<String> catalogFacade;
    private IEditorFacade<String> editorFacade;
    private IIndexFacade indexFacade;
    private String indexName;
    private IMetadataMatcher metadataMatcher;
    private IMetadataSerialization metadataSerialization;
    private ISearchFacade searchFacade;
    
    /**
     * Looks the id up in the index first, so an id that is not indexed removes nothing and returns
     * 0. Each hit is removed from both catalog and index, and the session is committed once at the
     * end.
     */
    @Override
    public synchronized int delete(DocId id) throws MetadataIndexException {
        try {
            IIndexSessionFacade facade = indexFacade.connect(indexName);
        
            // checkExisting rebuilds ids from index document ids, so the hits may differ from the
            // input id when it is a secondary identifier of some record.
            Set<DocId> toRemove = checkExisting(Arrays.asList(id));
            for (DocId docId : toRemove) {
                delete(facade, docId, true);
            }
            
            facade.commit();
            return toRemove.size();
        } catch (ServiceException e) {
            throw new MetadataIndexException(e);
        }
    }
    
    /**
     * Works like the single-id form, but one session and one commit cover all ids. Each id is
     * queried on its own, and the count sums the index hits, so an id that matches nothing adds 0.
     */
    @Override
    public synchronized int delete(List<DocId> ids) throws MetadataIndexException {
        try {
            int count = 0;
            IIndexSessionFacade facade = indexFacade.connect(indexName);
            
            for (DocId id : ids) {
                Set<DocId> toRemove = checkExisting(Arrays.asList(id));
                for (DocId docId : toRemove) {
                    delete(facade, docId, true);
                }
                count += toRemove.size();
            }
            
            facade.commit();
            return count;
        } catch (ServiceException e) {
            throw new MetadataIndexException(e);
        }
    }
    
    /**
     * Removes every record whose catalog object carries the given tag. The tag is sanitized and
     * prefixed the same way saveOrUpdate stores it, so callers pass the raw tag: "J. Phys" is
     * looked up as "data:J__Phys".
     */
    @Override
    public synchronized int delete(String tag) throws MetadataIndexException {
        try {
            tag = "data:" + sanitizeTag(tag);
            
            CountingIterator<CatalogObjectMeta> iterator = catalogFacade.iterateObjects(new String[]{"REFMETA"}, null, null, new String[]{tag}, false);
            IIndexSessionFacade facade = indexFacade.connect(indexName);
            
            int count = 0;
            
            while (iterator.hasNext()) {
                CatalogObjectMeta meta = iterator.next();
                YaddaObjectID yid = meta.getId();
                // Catalog object ids double as main ids in BWMETA_DOMAIN, which is how
                // saveOrUpdate names them.
                DocId id = new DocId(BWMETA_DOMAIN, yid.getId());
                
                Set<DocId> toRemove = checkExisting(Arrays.asList(id));
                for (DocId docId : toRemove) {
                    // The private delete returns 1 per call, so count equals the number of index
                    // hits.
                    count += delete(facade, docId, true);
                }
            }
            
            facade.commit();
            
            return count;
        } catch (ServiceException e) {
            throw new MetadataIndexException(e);
        }
    }
    
    /**
     * Restores a record from the catalog only, without consulting the index. A null id gives null,
     * an id outside the main domain throws IllegalArgumentException, and a missing object or a
     * missing REFMETA part gives null.
     */
    @Override
    public synchronized DocMetadata fetch(DocId id) throws MetadataIndexException {
        if (id == null)
            return null;
        if (!BWMETA_DOMAIN.equals(id.getDomain()))
            throw new IllegalArgumentException();
        try {
            CatalogObject<String> object = catalogFacade.getObject(new YaddaObjectID(id.getId()));
            if (object == null)
                return null;
            
            CatalogObjectPart<String> part = object.getPart("REFMETA");
            if (part == null)
                return null;
            
            // The part holds the text written by metadataSerialization.dump in saveOrUpdate, so
            // the two formats must stay in step.
            return (DocMetadata) metadataSerialization.restore(part.getData());
        } catch (CatalogException e) {
            throw new MetadataIndexException(e);
        } catch (JDOMException e) {
            throw new MetadataIndexException(e);
        } catch (IOException e) {
            throw new MetadataIndexException(e);
        }
    }

    /**
     * Asks the matcher for candidate ids and loads each one from the catalog, keeping the
     * matcher's order. A null template gives null and no hits give an empty list. A hit with no
     * catalog record aborts the whole call with MetadataIndexException, and no partial results are
     * returned.
     */
    @Override
    public synchronized List<DocMetadata> match(DocMetadata template) throws MetadataIndexException {
        
        if (template == null)
            return null;
        
        try {
            List<DocId> hits = metadataMatcher.match(template);

            if (hits == null || hits.isEmpty())
                return Collections.emptyList();

            List<DocMetadata> results = new ArrayList<DocMetadata>();
            
            for (DocId hit : hits) {
                // Each hit must be in BWMETA_DOMAIN, or fetch throws IllegalArgumentException.
                DocMetadata metadata = fetch(hit);
                if (metadata == null)
                    throw new MetadataIndexException("Incoherent records in catalog and index");
                results.add(metadata);
            }
            
            return results;
        } catch (ServiceException e) {
            throw new MetadataIndexException(e);
        }
    }

    /**
     * Parses free text into a reference and matches its parsed metadata. Text the parser cannot
     * turn into parsed metadata gives an empty list, not null.
     */
    @Override
    public synchronized List<DocMetadata> match(String text) throws MetadataIndexException {
        DocReference reference = referenceParser.parse(text);
        if (reference == null || reference.getParsed() == null)
            return Collections.emptyList();
        return match(reference.getParsed());
    }
    
    public synchronized void reindex() throws MetadataIndexException {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Walks the REFMETA catalog objects inside the date window and tag filter, and for each one
     * tries to link its references to other indexed records. Null tags become an empty array. The
     * tags reach the catalog unchanged, so they must already be in stored "data:" form.
     */
    @Override
    public void matchInternal(Date from, Date until, String[] tags) throws MetadataIndexException {
        try {
            if (tags == null)
                tags = new String[] {};
            CountingIterator<CatalogObjectMeta> ci = catalogFacade.iterateObjects(new String[]{"REFMETA"}, from, until, tags, false);
            while (ci.hasNext()) {
                CatalogObjectMeta meta = ci.next();
                String extId = meta.getId().getId();
                matchMetadata(meta, extId);
            }
        } catch (CatalogException e) {
            throw new MetadataIndexException(e);
        }
    }
    
    /**
     * For each reference with parsed metadata, adds the ids of every matching record that are not
     * yet in its match list. The record is saved again only if at least one id was added, so a
     * rerun over unchanged data writes nothing.
     */
    private void matchMetadata(CatalogObjectMeta meta, String extId) throws MetadataIndexException, EditorException {
        DocMetadata metadata = fetch(new DocId(BWMETA_DOMAIN, extId));
        if (metadata == null || metadata.getReferences() == null)
            return;
        
        boolean modified = false;
        
        for (DocReference reference : metadata.getReferences()) {
            List<DocId> matches = reference.getMatches();
            // The fresh list reaches the reference only through setMatches below.
            if (matches == null)  {
                matches = new ArrayList<DocId>();
            }
            
            DocMetadata parsed = reference.getParsed();
            if (parsed == null)
                continue;
            
            List<DocMetadata> hits = match(parsed);
            if (hits.isEmpty()) {
                continue;
            }
            
            for (DocMetadata hit : hits) {
                for (DocId id : hit.getIds()) {
                    // The check relies on DocId equality, so an id that several hits share is
                    // added once.
                    if (!matches.contains(id)) {
                        matches.add(id);
                        modified = true;
                    }
                }
            }
            
            reference.setMatches(matches);
        }
        
        if (modified) {
            // The fetched record already carries its main id, so saveOrUpdate reindexes it under
            // that same id.
            saveOrUpdate(metadata, true);
        }
        
    }
    
    /**
     * Delegates straight to the parser without locking. Unlike match(String), it returns whatever
     * the parser gives, including null.
     */
    @Override
    public DocReference parseReference(String text) throws MetadataIndexException {
        return referenceParser.parse(text);
    }
    
    /**
     * For each record this ensures a main id and drops its old index entry, leaving the catalog
     * alone. It then adds a fresh index document and queues a catalog save of the serialized
     * record, plus a tag operation for its sanitized "data:" tags. The index commit happens before
     * the editor batch runs. Records are modified in place, and the same list is returned. A
     * record with two main-domain ids makes findMainId throw IllegalStateException.
     */
    @Override
    public synchronized List<DocMetadata> saveOrUpdate(List<DocMetadata> metadataList, boolean appendTags) throws MetadataIndexException {
        
        if (metadataList == null)
            return null;
        
        try {
            IIndexSessionFacade facade = indexFacade.connect(indexName);
            
            List<EditorOperation> operations = new ArrayList<EditorOperation>();
            
            for (DocMetadata metadata : metadataList) {
                DocId mainId = findMainId(metadata.getIds());
                
                // A record without a main id gets a new random one, appended after its existing
                // ids in a copied list, so the caller's id list itself is not mutated.
                if (mainId == null) {
                    List<DocId> ids = new ArrayList<DocId>();
                    if (metadata.getIds() != null) {
                        ids.addAll(metadata.getIds());
                    }
                    
                    mainId = generateMainId(metadata.getIds());
                    ids.add(mainId);
                    metadata.setIds(ids);
                }
                
                // drop the previous index entry before adding the new one
                delete(facade, mainId, false);

                // indexDocument looks up the main id again, so this step relies on the id set
                // above.
                IndexDocument doc = indexDocument(metadata);
                facade.add(Arrays.asList(doc));

                // dump may throw IOException, which is wrapped like the service errors.
                String serializedMetadata = metadataSerialization.dump(metadata);
                CatalogObject<String> object = new CatalogObject<String>(new YaddaObjectID(mainId.getId()));
                CatalogObjectPart<String> part = new CatalogObjectPart<String>("REFMETA", serializedMetadata);
                object.addPart(part);

                operations.add(new SaveOperation(object, null, true));

                List<String> tags = new ArrayList<String>();

                if (metadata.getTags() != null) {
                    for (String tag : metadata.getTags()) {
                        tags.add("data:" + sanitizeTag(tag));
                    }
                }

                // A record without tags gets no tag operation.
                if (!tags.isEmpty()) {
                    operations.add(new TagOperation(object.getId(), tags.toArray(new String[0]), new String[0]));
                }
            }
            
            facade.commit();
            
            // An empty input list still opens and commits an index session, but sends no editor
            // batch.
            if (!operations.isEmpty())
                editorFacade.batch(operations, IEditor.EXECUTION_MODE.TRANSACTIONAL);
            
            return metadataList;
        } catch (ServiceException e) {
            throw new MetadataIndexException(e);
        } catch (IOException e) {
            throw new MetadataIndexException(e);
        }

    }
    
    /**
     * Wraps the record in a one-element list. It returns null for null input, otherwise the same
     * record, now carrying its main id.
     */
    @Override
    public synchronized DocMetadata saveOrUpdate(DocMetadata metadata, boolean appendTags) throws MetadataIndexException {
        
        if (metadata == null)
            return null;
        
        List<DocMetadata> result = saveOrUpdate(Collections.singletonList(metadata), appendTags);
        
        if (result == null || result.isEmpty())
            return null;
        
        return result.get(0);
        
    }
    
    /**
     * Replaces, one for one, each character other than a letter, digit, colon, underscore or
     * hyphen with an underscore, so the length is kept: "math.AG" becomes "math_AG".
     */
    private String sanitizeTag(String tag) {
        return tag.replaceAll("[^a-zA-Z0-9:_-]", "_");
    }

    /**
     * Removes one record by main id. With fromCatalogToo, the editor first saves a part-less
     * object for that id with "REFMETA" as the part list. The index document whose id is the main
     * id is then deleted. It returns 1 even if nothing existed, which is why the public deletes
     * call checkExisting first. An id outside the main domain throws IllegalArgumentException.
     */
    private int delete(ISessionFacade<IndexDocument> session, DocId id, boolean fromCatalogToo) throws ServiceException, EditorException {
        if (!BWMETA_DOMAIN.equals(id.getDomain()))
            throw new IllegalArgumentException();

        if (fromCatalogToo) {
            YaddaObjectID yaddaId = new YaddaObjectID(id.getId());
            CatalogObject<String> object = new CatalogObject<String>(yaddaId);
            editorFacade.save(object, new String[] { "REFMETA" }, true);
        }

        session.delete(Arrays.asList(id.getId()));

        return 1;
    }
    
    /**
     * Builds one OR query with an "identifier" criterion per id in domain:id form and collects the
     * document ids of all hits as main-domain DocIds. Any stored identifier of a record matches,
     * so a secondary id resolves to the record's main id. Null input gives an empty set, and the
     * set drops duplicate hits.
     */
    private Set<DocId> checkExisting(Collection<DocId> ids) throws ServiceException {

        if (ids == null)
            return Collections.emptySet();

        Set<DocId> hits = new HashSet<DocId>();

        BooleanCriterion criterion = new BooleanCriterion();
        criterion.setOperator(SearchOperator.OR);
        for (DocId id : ids) {
            criterion.addCriterion(new FieldCriterion("identifier", idToString(id)), SearchOperator.OR);
        }

        SearchQuery query = new SearchQuery();
        query.addCriterion(criterion);

        CountingIterator<SearchResult> ci = searchFacade.query(indexName, query);
        while (ci.hasNext()) {
            SearchResult result = ci.next();
            hits.add(new DocId(BWMETA_DOMAIN, result.getDocId()));
        }

        return hits;

    }
    
    /**
     * Turns a record into a search document whose document id is the main id. Every id is also
     * stored under "identifier" in domain:id form, which is what checkExisting searches. Each
     * author adds one surname and one normalized-name value, and text fields are added only when
     * non-blank. Throws IllegalArgumentException without a main id.
     */
    private IndexDocument indexDocument(DocMetadata metadata) {
        IndexDocumentImpl doc = new IndexDocumentImpl();

        DocId mainId = findMainId(metadata.getIds());
        if (mainId == null)
            throw new IllegalArgumentException();

        doc.setId(mainId.getId());

        if (metadata.getAuthors() != null) {
            for (DocAuthor author : metadata.getAuthors()) {
                doc.addField("authorSurname", author.getSurname());
                doc.addField("authorNorm", authorParser.normalize(author));
            }
        }

        for (DocId id : metadata.getIds()) {
            doc.addField("identifier", idToString(id));
        }
        
        if (notEmpty(metadata.getJournal()))
            doc.addField("journalTitle", metadata.getJournal());
        
        if (notEmpty(metadata.getJournal()))
            doc.addField("journalHash", abbreviationDirectory.toAcronym(metadata.getJournal()));
        
        if (notEmpty(metadata.getNumber()))
            doc.addField("number", metadata.getNumber());
        
        if (notEmpty(metadata.getPageFrom()))
            doc.addField("pageFrom", metadata.getPageFrom());
        
        if (notEmpty(metadata.getTitle()))
            doc.addField("title", metadata.getTitle());
        
        if (notEmpty(metadata.getVolume()))
            doc.addField("volume", metadata.getVolume());
        
        if (notEmpty(metadata.getYear()))
            doc.addField("year", metadata.getYear());
        
        // Tags are sanitized and joined by spaces into one field: ["a b", "c"] gives " a_b c",
        // trimmed to "a_b c".
        if (metadata.getTags() != null && !metadata.getTags().isEmpty()) {
            StringBuilder tags = new StringBuilder();
            for (String tag : metadata.getTags()) {
                tags.append(" ").append(sanitizeTag(tag));
            }
            doc.addField("tags", tags.toString().trim());
        }

        return doc;
    }
    
    /**
     * Returns the single id in BWMETA_DOMAIN. It returns null for a null collection or when there
     * is none, and throws IllegalStateException as soon as a second one appears.
     */
    private DocId findMainId(Collection<DocId> docIds) {
        if (docIds == null)
            return null;
        
        DocId found = null;
        
        for (DocId docId : docIds) {
            if (!BWMETA_DOMAIN.equals(docId.getDomain()))
                continue;
            if (found != null)
                throw new IllegalStateException();
            found = docId;
        }
        
        return found;
    }
    
    /**
     * Each call yields a fresh main id: "bwmeta1.metadata." followed by a random UUID string.
     */
    private DocId generateMainId(Collection<DocId> docIds) {
        return new DocId(BWMETA_DOMAIN, "bwmeta1.metadata." + UUID.randomUUID().toString());
    }
    
    /**
     * Joins domain and id with a colon, writing an empty domain for null: domain "issn" and id
     * "1234-5678" give "issn:1234-5678".
     */
    protected static String idToString(DocId id) {
        return (id.getDomain() == null ? "" : id.getDomain()) + ":" + id.getId();
    }

    /**
     * Splits at the first colon, so later colons stay in the id: "a:b:c" gives domain "a" and id
     * "b:c". Null or colon-free input gives null, and an empty domain comes back as "" rather than
     * null.
     */
    protected static DocId idFromString(String string) {
        if (string == null)
            return null;
        int idx = string.indexOf(':');
        if (idx == -1)
            return null;
        return new DocId(string.substring(0, idx), string.substring(idx + 1));
    }
    
    /**
     * Blank strings count as empty, so whitespace-only fields are left out of the index document.
     */
    private boolean notEmpty(String string) {
        return string != null && string.trim().length() > 0;
    }
    
    public ICatalogFacade<String> getCatalogFacade() {
        return catalogFacade;
    }

    public IBwmetaMapper getBwmetaMapper() {
        return bwmetaMapper;
    }

    public void setBwmetaMapper(IBwmetaMapper bwmetaMapper) {
        this.bwmetaMapper = bwmetaMapper;
    }

    public void setCatalogFacade(ICatalogFacade<String> catalogFacade) {
        this.catalogFacade = catalogFacade;
    }

    public IEditorFacade<String> getEditorFacade() {
        return editorFacade;
    }

    public void setEditorFacade(IEditorFacade<String> editorFacade) {
        this.editorFacade = editorFacade;
    }

    public IIndexFacade getIndexFacade() {
        return indexFacade;
    }

    public void setIndexFacade(IIndexFacade indexFacade) {
        this.indexFacade = indexFacade;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public IMetadataSerialization getMetadataSerialization() {
        return metadataSerialization;
    }

    public void setMetadataSerialization(IMetadataSerialization metadataSerialization) {
        this.metadataSerialization = metadataSerialization;
    }

    public ISearchFacade getSearchFacade() {
        return searchFacade;
    }

    public void setSearchFacade(ISearchFacade searchFacade) {
        this.searchFacade = searchFacade;
    }

    public IMetadataMatcher getMetadataMatcher() {
        return metadataMatcher;
    }

    public void setMetadataMatcher(IMetadataMatcher metadataMatcher) {
        this.metadataMatcher = metadataMatcher;
    }

    public IAbbreviationDirectory getAbbreviationDirectory() {
        return abbreviationDirectory;
    }

    public void setAbbreviationDirectory(IAbbreviationDirectory abbreviationDirectory) {
        this.abbreviationDirectory = abbreviationDirectory;
    }
    
    public IAuthorParser getAuthorParser() {
        return authorParser;
    }
    
    public void setAuthorParser(IAuthorParser authorParser) {
        this.authorParser = authorParser;
    }
    
    public IReferenceParser getReferenceParser() {
        return referenceParser;
    }
    
    public void setReferenceParser(IReferenceParser referenceParser) {
        this.referenceParser = referenceParser;
    }
}
