/*
 * Keeps bibliographic metadata in two stores: the full DocMetadata is serialized into a "REFMETA"
 * part of a catalog object, and flattened SimpleMetadata goes into a search index together with
 * one index document per cited reference. The prepare methods only build editor operations, and
 * the matching public methods run them as one transactional batch through the editor facade. Index
 * writes open a session through connect and call commit in a finally block. Reference documents
 * point back to their source through the "bibrefSource" field, which getReferences and
 * removeFromIndexWithBibReferences search on. Collaborators arrive through the setters, and the
 * mutating public methods are synchronized on the instance.
 */
package pl.edu.sybeto.yadda.tools.bibref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.jdom.IllegalDataException;
import org.jdom.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.ceon.search.model.indexing.IndexDocument;
import pl.edu.sybeto.ceon.search.model.indexing.impl.IndexDocumentImpl;
import pl.edu.sybeto.ceon.search.model.query.Order;
import pl.edu.sybeto.ceon.search.model.query.SearchCriterion;
import pl.edu.sybeto.ceon.search.model.query.SearchQuery;
import pl.edu.sybeto.ceon.search.model.query.criteria.FieldCriterion;
import pl.edu.sybeto.ceon.search.model.searching.FieldRequest;
import pl.edu.sybeto.ceon.search.model.searching.ResultField;
import pl.edu.sybeto.ceon.search.model.searching.ResultsFormat;
import pl.edu.sybeto.ceon.search.model.searching.SearchResult;
import pl.edu.sybeto.ceon.search.model.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.ICatalogFacade;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.IEditor;
import pl.edu.sybeto.yadda.service2.editor.IEditorFacade;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.editor.TagOperation;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.index.IIndexFacade;
import pl.edu.sybeto.yadda.service2.mdi.MetadataIndexException;
import pl.edu.sybeto.yadda.service2.search.ISearchFacade;
import pl.edu.sybeto.yadda.service2.session.ISessionFacade;
import pl.edu.sybeto.yadda.tools.bibref.model.AuthorSimpleMetadata;
import pl.edu.sybeto.yadda.tools.bibref.model.DocSimpleMetadata;
import pl.edu.sybeto.yadda.tools.bibref.model.SimpleMetadata;
import pl.edu.sybeto.yadda.tools.metadata.IMetadataSerialization;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;

/**
 * Storing and retrieving DocMetadata (in catalog) and SimpleMetadata (in index).
 *
 */
public class BibReferenceStorage {

    private final Logger log = LoggerFactory.getLogger(BibReferenceStorage.class);
    private IEditorFacade<String> editorFacade;
    private IIndexFacade indexFacade;
    private ISearchFacade searchFacade;
    /**
     * Name of the index used by every connect and search call in this class.
     */
    private String indexName;
    /**
     * Turns DocMetadata into the string stored in the REFMETA part (dump) and back (restore).
     */
    private IMetadataSerialization metadataSerialization;
    private ICatalogFacade<String> catalogFacade;

    /**
     * Fetch this metadata from catalog.
     * Returns null if the {@code id} is null or if there is no data in the catalog part.
     *
     * @param id - catalog object identifier
     * @return metadata or null
     * @throws MetadataIndexException
     */
    public synchronized DocMetadata fetch(String id) throws MetadataIndexException {
        // A null id returns null before any catalog call is made.
        if (id == null) {
            return null;
        }
        try {
            CatalogObject<String> object = catalogFacade.getObject(new YaddaObjectID(id));
            // A missing object and an object without a REFMETA part both give null, so the caller
            // cannot tell the two cases apart.
            if (object == null) {
                return null;
            }
            CatalogObjectPart<String> part = object.getPart("REFMETA");
            if (part == null) {
                return null;
            }
            // The part data is what prepareSaveToCatalog wrote with dump, so restore reverses that
            // serialization.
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
     * Builds operations for each given id without running them: a SaveOperation naming the REFMETA
     * part, and a TagOperation whose first array is empty and whose second holds the mdi:imported
     * and mdi:matched tags. An empty input list gives an empty result.
     */
    public List<EditorOperation> prepareRemoveFromCatalog(List<String> toRemove) throws MetadataIndexException {
        try {
            List<EditorOperation> operations = new ArrayList<EditorOperation>();
            for (String extId : toRemove) {
                CatalogObjectMeta meta = catalogFacade.getObjectMetadata(new YaddaObjectID(extId));
                // The cheaper metadata lookup runs first, so objects without a REFMETA part are
                // skipped without fetching the whole object.
                if (!Arrays.asList(meta.getPartTypes()).contains("REFMETA")) {
                    continue;
                }
                CatalogObject<String> object = catalogFacade.getObject(new YaddaObjectID(extId));
                // The object can still be missing after the metadata check; such ids are skipped
                // rather than failing the batch.
                if (object == null) {
                    continue;
                }
                log.debug("Prepare to remove {}", extId);
                operations.add(new SaveOperation(object, new String[]{"REFMETA"}, true));
                operations.add(new TagOperation(object.getId(), new String[0], new String[]{"mdi:imported", "mdi:matched"}));
            }
            return operations;
        } catch (CatalogException e) {
            throw new MetadataIndexException(e);
        }
    }

    /**
     * Runs every prepared operation in a single transactional batch and makes no editor call when
     * nothing was found to remove.
     */
    public synchronized void removeFromCatalog(List<String> toRemove) throws MetadataIndexException {
        List<EditorOperation> operations = prepareRemoveFromCatalog(toRemove);
        if (!operations.isEmpty()) {
            try {
                editorFacade.batch(operations, IEditor.EXECUTION_MODE.TRANSACTIONAL);
            } catch (CatalogException e) {
                throw new MetadataIndexException(e);
            }
        }
    }

    /**
     * First collects the ids of all reference documents whose bibrefSource equals one of the given
     * ids, then deletes those and the given documents in a single session.
     */
    public synchronized void removeFromIndexWithBibReferences(List<String> ids) throws MetadataIndexException {
        List<String> bibReferences = new ArrayList<String>();
        for (String id : ids) {
            SearchResults refs = searchByCriterions(null, new FieldCriterion("bibrefSource", id));
            for (SearchResult ref : refs.getResults()) {
                bibReferences.add(ref.getDocId());
            }
        }
        ISessionFacade<IndexDocument> session = connect();
        // Commit runs in finally even after a failed delete; if commit also throws, its exception
        // replaces the one from delete.
        try {
            session.delete(bibReferences);
            session.delete(ids);
        } catch (ServiceException e) {
            throw new MetadataIndexException(e);
        } finally {
            commit(session);
        }
    }

    /**
     * Prepare operations saving this metadata to catalog.
     * If metadata cannot be serialized with its references, the metadata is saved without references.
     *
     * @param metadataList - metadata to save
     * @throws MetadataIndexException
     */
    public List<EditorOperation> prepareSaveToCatalog(List<DocMetadata> metadataList) throws MetadataIndexException {
        List<EditorOperation> operations = new ArrayList<EditorOperation>();
        if(metadataList == null || metadataList.isEmpty()) {
            return operations;
        }
        // Mutates each caller's DocMetadata: it may get a generated id appended, and its
        // references may be cleared if serialization fails.
        try {
            for (DocMetadata metadata : metadataList) {
                // findMainId throws IllegalStateException when more than one BWMETA1 id is
                // present, which aborts the whole preparation.
                DocId mainId = findMainId(metadata.getIds());
                if (mainId == null) {
                    // A null id collection is treated as empty; the existing ids are copied and
                    // the generated one is appended, so the main id is also stored inside the
                    // serialized metadata.
                    List<DocId> ids = new ArrayList<DocId>();
                    if (metadata.getIds() != null) {
                        ids.addAll(metadata.getIds());
                    }
                    mainId = generateMainId(metadata.getIds());
                    ids.add(mainId);
                    metadata.setIds(ids);
                }
                // A null result means IllegalDataException. The retry drops the references, and if
                // that still fails this document is skipped while the rest continue.
                String serializedMetadata = tryToSerialize(metadata);
                if (serializedMetadata == null) {
                    log.warn("IllegalDataException while serializing REFMETA for {}. Trying to save metadata without references..", mainId.getId());
                    metadata.setReferences(null);
                    serializedMetadata = tryToSerialize(metadata);
                    if (serializedMetadata == null) {
                        log.warn("IllegalDataException while serializing REFMETA without references for {}. Data not saved to catalog.", mainId.getId());
                        continue;
                    } else {
                        log.info("REFMETA for {} will be saved without references..", mainId.getId());
                    }
                }
                // The object carries only the REFMETA part, and it is keyed by the BWMETA1 id
                // value.
                CatalogObject<String> object = new CatalogObject<String>(new YaddaObjectID(mainId.getId()));
                CatalogObjectPart<String> part = new CatalogObjectPart<String>("REFMETA", serializedMetadata);
                object.addPart(part);
                operations.add(new SaveOperation(object, null, true));

                // Each tag gets the "data:" prefix after sanitizing, e.g. "my tag/2" becomes
                // "data:my_tag_2".
                List<String> tags = new ArrayList<String>();
                if (metadata.getTags() != null) {
                    for (String tag : metadata.getTags()) {
                        tags.add("data:" + sanitizeTag(tag));
                    }
                }
                // A tag operation is added only when the document has at least one tag.
                if (!tags.isEmpty()) {
                    operations.add(new TagOperation(object.getId(), tags.toArray(new String[0]), new String[0]));
                }
            }
        } catch (IOException e) {
            throw new MetadataIndexException(e);
        }
        return operations;
    }

    /**
     * Nothing is sent to the editor when the list is empty or every document was skipped.
     */
    public synchronized void saveToCatalog(List<DocMetadata> metadataList) throws MetadataIndexException {
        try {
            List<EditorOperation> operations = prepareSaveToCatalog(metadataList);
            if (!operations.isEmpty()) {
                editorFacade.batch(operations, IEditor.EXECUTION_MODE.TRANSACTIONAL);
            }
        } catch (ServiceException e) {
            throw new MetadataIndexException(e);
        }
    }

    /**
     * Only IllegalDataException is turned into null, as the retry signal for prepareSaveToCatalog;
     * IOException propagates.
     */
    private String tryToSerialize(DocMetadata metadata) throws IOException {
        try {
            return metadataSerialization.dump(metadata);
        } catch (IllegalDataException e) {
            return null;
        }
    }

    /**
     * Save this metadata into index.
     *
     * @param metadataList - metadata to save
     * @throws MetadataIndexException
     */
    public synchronized void saveToIndex(List<DocSimpleMetadata> metadataList) throws MetadataIndexException {
        // Writes every document in one session with a single commit in finally. Each
        // DocSimpleMetadata yields its own index document plus one per reference.
        if (metadataList == null || metadataList.isEmpty()) {
            return;
        }
        ISessionFacade<IndexDocument> session = connect();
        try {
            for (DocSimpleMetadata metadata : metadataList) {
                // The varargs call passes a single element, so this list always holds exactly one
                // document.
                List<IndexDocument> doc = indexDocuments(metadata);
                // getReferences is iterated directly, so it must not return null.
                List<IndexDocument> refDocs = indexDocumentsFromReferences(metadata);
                session.add(doc);
                session.add(refDocs);
            }
        } catch (ServiceException e) {
            throw new MetadataIndexException("Error while adding documents to index.", e);
        } finally {
            commit(session);
        }
    }

    /**
     * Commit failures are wrapped so callers only deal with MetadataIndexException.
     */
    private void commit(ISessionFacade<IndexDocument> session) throws MetadataIndexException {
        try {
            session.commit();
        } catch (ServiceException e) {
            throw new MetadataIndexException("Unable to commit changes.", e);
        }
    }

    private ISessionFacade<IndexDocument> connect() throws MetadataIndexException {
        try {
            return indexFacade.connect(indexName);
        } catch (ServiceException e) {
            throw new MetadataIndexException("Unable to connect to index.", e);
        }
    }

    /**
     * Get all indexed references from the document.
     */
    public List<SimpleMetadata> getReferences(String id) throws MetadataIndexException {
        // References come back sorted by bibrefPosition, the citation order stored by
        // mapBasicFields.
        Order order = new Order("bibrefPosition");
        SearchCriterion criterion = new FieldCriterion("bibrefSource", id);
        SearchResults results = searchByCriterions(order, criterion);

        return simpleMetadata(results.getResults());
    }

    /**
     * A null order leaves the query unsorted, and every criterion is added to the same query. The
     * "*" field request returns all stored fields, which simpleMetadata needs to rebuild each
     * record.
     */
    private SearchResults searchByCriterions(Order order, SearchCriterion ... criterions) throws MetadataIndexException {
        SearchQuery query = new SearchQuery();
        if (order != null) {
            query.addOrder(order);
        }
        query.setSize(0);
        for (SearchCriterion criterion : criterions) {
            query.addCriterion(criterion);
        }
        try {
            return searchFacade.search(indexName, query, new ResultsFormat(new FieldRequest("*")));
        } catch (ServiceException e) {
            throw new MetadataIndexException(e);
        }
    }
    /**
     * Replaces every character other than letters, digits, colon, underscore and hyphen with an
     * underscore, e.g. "Physics & Math" becomes "Physics___Math".
     */
    private String sanitizeTag(String tag) {
        return tag.replaceAll("[^a-zA-Z0-9:_-]", "_");
    }

    private List<IndexDocument> indexDocuments(DocSimpleMetadata ... metadatas) {
        List<IndexDocument> result = new ArrayList<IndexDocument>();
        for (DocSimpleMetadata metadata : metadatas) {
            IndexDocument doc = mapBasicFields(metadata);
            result.add(doc);
        }
        return result;
    }

    /**
     * Each reference document gets bibrefSource set to the parent's doc id; this is the link later
     * searched on when reading or deleting references.
     */
    private List<IndexDocument> indexDocumentsFromReferences(DocSimpleMetadata docMetadata) {
        List<IndexDocument> result = new ArrayList<IndexDocument>();
        String sourceId = docMetadata.getDocId();
        for (SimpleMetadata metadata : docMetadata.getReferences()) {
            IndexDocument doc = mapBasicFields(metadata);
            doc.addField("bibrefSource", sourceId);
            result.add(doc);
        }
        return result;
    }

    /**
     * Surname and normalized name are added in pairs in author order, so simpleMetadata can pair
     * them back by index. getIds must not be null. Position is always written as a decimal string,
     * and the optional text fields are written only when they are not blank.
     */
    private IndexDocument mapBasicFields(SimpleMetadata metadata) {
        IndexDocumentImpl doc = new IndexDocumentImpl();
        doc.setId(metadata.getDocId());
        if(metadata.getAuthors() != null) {
            for (AuthorSimpleMetadata author : metadata.getAuthors()) {
                doc.addField("authorSurname", author.getSurname());
                doc.addField("authorNorm", author.getNormalized());
            }
        }
        for (String id : metadata.getIds()) {
            doc.addField("identifier", id);
        }
        doc.addField("bibrefPosition", Integer.toString(metadata.getPosition()));
        if (notEmpty(metadata.getJournal())) {
            doc.addField("journalTitle", metadata.getJournal());
        }
        if (notEmpty(metadata.getTitle())) {
            doc.addField("title", metadata.getTitle());
        }
        if (notEmpty(metadata.getVolume())) {
            doc.addField("volume", metadata.getVolume());
        }
        if (notEmpty(metadata.getYear())) {
            doc.addField("year", metadata.getYear());
        }
        if (notEmpty(metadata.getIssue())) {
            doc.addField("issue", metadata.getIssue());
        }
        return doc;
    }

    /**
     * Reverses mapBasicFields. The i-th surname is paired with the i-th normalized name, and
     * values beyond the shorter list are dropped with a warning; e.g. 3 surnames and 2 names give
     * 2 authors.
     */
    private List<SimpleMetadata> simpleMetadata(List<SearchResult> results) {
        List<SimpleMetadata> metadataList = new ArrayList<SimpleMetadata>();
        for (SearchResult result : results) {
            SimpleMetadata metadata = new SimpleMetadata();
            String id = result.getDocId();
            metadata.setDocId(id);
            metadata.addIds(getAllValues(result, "identifier"));
            List<String> surnames = getAllValues(result, "authorSurname");
            List<String> names = getAllValues(result, "authorNorm");
            int authorsNo = Math.min(surnames.size(), names.size());
            if (surnames.size() != names.size()) {
                log.warn("For document id={} found author's surnames={} and normalized names={}. Expected same number.",
                        id, surnames, names);
            }
            for (int i=0; i < authorsNo; i++) {
                // The middle name part is passed as null because no such field is indexed.
                metadata.addAuthor(surnames.get(i), null, names.get(i));
            }
            metadata.setJournal(getOneValue(result, "journalTitle"));
            metadata.setTitle(getOneValue(result, "title"));
            metadata.setVolume(getOneValue(result, "volume"));
            metadata.setYear(getOneValue(result, "year"));
            metadata.setIssue(getOneValue(result, "issue"));
            String position = getOneValue(result, "bibrefPosition");
            // A blank or missing position leaves the default; a non-numeric value would throw
            // NumberFormatException.
            if (StringUtils.isNotBlank(position)) {
                metadata.setPosition(Integer.parseInt(position));
            }
            metadataList.add(metadata);
        }
        return metadataList;
    }

    /**
     * Uses the first field with a matching name and returns only its first value; returns null
     * when the field is absent or has no values.
     */
    private String getOneValue(SearchResult searchResult, String name) {
        for (ResultField field : searchResult.getFields()) {
            if (field.getName().equals(name)) {
                if (field.getValues() == null || field.getValues().length == 0) {
                    return null;
                } else {
                    return field.getValues()[0];
                }
            }
        }
        return null;
    }

    /**
     * Returns a fresh mutable copy of all values of the first matching field, or an empty list
     * when the field is absent or has no values.
     */
    private List<String> getAllValues(SearchResult searchResult, String name) {
        for (ResultField field : searchResult.getFields()) {
            if (field.getName().equals(name)) {
                if (field.getValues() == null || field.getValues().length == 0) {
                    return new ArrayList<String>();
                } else {
                    return new ArrayList<String>(Arrays.asList(field.getValues()));
                }
            }
        }
        return new ArrayList<String>();
    }

    /**
     * Returns the single id in the BWMETA1 domain, or null when the collection is null or holds
     * none. A second match throws an unchecked IllegalStateException.
     */
    private DocId findMainId(Collection<DocId> docIds) {
        if (docIds == null) {
            return null;
        }
        DocId found = null;
        for (DocId docId : docIds) {
            if (!"bwmeta1.id-class.BWMETA1".equals(docId.getDomain())) {
                continue;
            }
            if (found != null) {
                throw new IllegalStateException("Multiple ids of domain: bwmeta1.id-class.BWMETA1");
            }
            found = docId;
        }
        return found;
    }

    /**
     * The argument is ignored. Each call yields a new random id, e.g. "bwmeta1.metadata." followed
     * by a random UUID.
     */
    private DocId generateMainId(Collection<DocId> docIds) {
        return new DocId("bwmeta1.id-class.BWMETA1", "bwmeta1.metadata." + UUID.randomUUID().toString());
    }

    /**
     * Whitespace-only strings count as empty, so such fields are left out of the index document.
     */
    private boolean notEmpty(String string) {
        return string != null && string.trim().length() > 0;
    }

    /**
     * Dependencies are set through these setters and none of them is checked for null; each must
     * be set before the storage methods that use it are called.
     */
    public void setEditorFacade(IEditorFacade<String> editorFacade) {
        this.editorFacade = editorFacade;
    }

    public void setIndexFacade(IIndexFacade indexFacade) {
        this.indexFacade = indexFacade;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setMetadataSerialization(IMetadataSerialization metadataSerialization) {
        this.metadataSerialization = metadataSerialization;
    }

    public void setSearchFacade(ISearchFacade searchFacade) {
        this.searchFacade = searchFacade;
    }

    public void setCatalogFacade(ICatalogFacade<String> catalogFacade) {
        this.catalogFacade = catalogFacade;
    }
}
