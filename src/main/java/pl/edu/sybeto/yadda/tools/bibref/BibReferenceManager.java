/*
 * Imports, removes and matches bibliographic reference metadata for documents. importMetadata maps
 * each YElement to DocMetadata and, when no references exist, fills them from references parsed
 * out of the full text. It keeps only articles, saves them to the catalog (directly, or as editor
 * operations merged into the caller's list) and replaces their index entries. matchMetadata
 * fetches stored metadata per id, asks the matcher for matches for each indexed reference, and
 * saves back only documents that gained new matches. removeMetadata clears the catalog by the same
 * direct-or-operations choice and clears the index directly in both cases, and all collaborators
 * must be injected through the setters before any call.
 */
package pl.edu.sybeto.yadda.tools.bibref;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.analysis.bibref.IBibReferenceExtractor;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.editor.TagOperation;
import pl.edu.sybeto.yadda.service2.mdi.MetadataIndexException;
import pl.edu.sybeto.yadda.tools.bibref.model.BibReferenceParser;
import pl.edu.sybeto.yadda.tools.bibref.model.DocSimpleMetadata;
import pl.edu.sybeto.yadda.tools.bibref.model.SimpleMetadata;
import pl.edu.sybeto.yadda.tools.content.IFulltextFacade;
import pl.edu.sybeto.yadda.tools.content.IReferenceParser;
import pl.edu.sybeto.yadda.tools.metadata.IBwmetaMapper;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class BibReferenceManager {

    private final Logger log = LoggerFactory.getLogger(BibReferenceManager.class);


    private IBwmetaMapper     bwmetaMapper;
    /**
     * Catalog and index access used by every public operation: fetches, saves and removals all go
     * through it.
     */
    private BibReferenceStorage bibReferenceStorage;
    /**
     * Supplies candidate ids for each indexed reference during matchMetadata.
     */
    private BibReferenceMatcher          bibReferenceMatcher;

    /**
     * These three are used only when mapped metadata has no references: full texts are fetched,
     * reference strings are cut out of them, and each string is parsed.
     */
    private IFulltextFacade fulltextFacade;
    private IReferenceParser      referenceParser;
    private IBibReferenceExtractor bibReferenceExtractor;

    /**
     * Removes document metadata from catalog and index
     * 
     * @param toRemove
     * @param editorOperations
     *            operations to be performed - to enable proper searcher update
     * @throws MetadataIndexException
     */
    public void removeMetadata(List<String> toRemove, List<EditorOperation> editorOperations) throws MetadataIndexException {

        // With an operation list, catalog removal is not applied here but returned as operations
        // and merged into the caller's batch; the index removal below runs immediately either way.
        if (editorOperations != null) {
            List<EditorOperation> removeOperations = bibReferenceStorage.prepareRemoveFromCatalog(toRemove);
            addOperations(editorOperations, removeOperations);
        } else {
            bibReferenceStorage.removeFromCatalog(toRemove);
        }

        bibReferenceStorage.removeFromIndexWithBibReferences(toRemove);
        
    }


    /**
     * Removes document metadata from catalog and index
     * 
     * @param toRemove
     * @throws MetadataIndexException
     */
    public void removeMetadata(List<String> toRemove) throws MetadataIndexException {
        // Passing null makes the catalog removal run directly instead of producing operations.
        removeMetadata(toRemove, null);
    }

    
    /**
     * Imports document meta data from YElement-s
     * 
     * @param data
     * @param editorOperations
     *            - if null then data is saved to all indices
     * @throws MetadataIndexException 
     */
    public void importMetadata(Map<YElement, Ancestors> data, List<EditorOperation> editorOperations) throws MetadataIndexException {

        log.debug("Importing {} elements", data.size());
        List<DocMetadata> catalogMetadata = new ArrayList<DocMetadata>();
        List<DocSimpleMetadata> indexMetadata = new ArrayList<DocSimpleMetadata>();
        List<String> idsToUpdate = new ArrayList<String>();
        
        Iterator<Map.Entry<YElement, Ancestors>> it = data.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<YElement, Ancestors> nextData = it.next();
            YElement element = nextData.getKey();
            Ancestors ancestors = nextData.getValue();
            String id = element.getId();

            DocMetadata metadata = bwmetaMapper.map(element, ancestors);
            // Full-text extraction runs only when the mapped metadata has no references, and the
            // tag is added only if extraction actually produced some.
            if(metadata.getReferences() == null || metadata.getReferences().isEmpty()) {
                metadata.setReferences(referencesFromFullText(element));
                if(metadata.getReferences() != null && !metadata.getReferences().isEmpty()) {
                    //mark the references as generated from fulltext
                    metadata.addTag("mdi-bibReferences:generated");
                    log.info("For document {} found no references in metadata. Adding {} references parsed from fulltext.", id, metadata.getReferences().size());
                }
            }
            // Non-article elements are still mapped, and may still trigger full-text parsing, but
            // are then dropped: they reach neither the catalog nor the index.
            if(metadata.getType() == DocMetadata.Type.ARTICLE) {
                DocSimpleMetadata simpleMetadata = BibReferenceParser.toIndexMetadata(id, metadata);
                idsToUpdate.add(id);
                indexMetadata.add(simpleMetadata);
                catalogMetadata.add(metadata);
            }
        }

        //save catalog
        if (editorOperations != null) {
            List<EditorOperation> newOperations = bibReferenceStorage.prepareSaveToCatalog(catalogMetadata);
            addOperations(editorOperations, newOperations);
        } else {
            bibReferenceStorage.saveToCatalog(catalogMetadata);
        }
        //save index
        bibReferenceStorage.removeFromIndexWithBibReferences(idsToUpdate);
        bibReferenceStorage.saveToIndex(indexMetadata);
        
    }

    /**
     * Imports document meta data from YElement-s, saving it to all indices
     * 
     * @param data
     * @throws MetadataIndexException 
     */
    public void importMetadata(Map<YElement, Ancestors> data) throws MetadataIndexException {
        // Null operation list means the catalog save is performed directly.
        importMetadata(data, null);
    }


    /**
     * Matches references with existing articles for data in mdi index for given documents
     * 
     * @param extIds
     * @throws MetadataIndexException
     */
    public void matchMetadata(List<String> extIds) throws MetadataIndexException {

        // Each id is matched on its own; only documents where at least one new match was added
        // come back non-null, so the catalog save covers just those.
        log.debug("Matching {} elements", extIds.size());
        List<DocMetadata> modifiedMetadata = new ArrayList<DocMetadata>();
        for (String id : extIds) {
            DocMetadata modified = matchMetadata(id);
            if(modified != null) {
                modifiedMetadata.add(modified);
            }
        }

        
        
        if(modifiedMetadata.size() == 0) {
            log.info("Analyzed {} documents. No matches for their references found.", extIds.size());
        } else {
            log.info("Analyzed {} documents. For {} documents found matches for their references.", extIds.size(), modifiedMetadata.size());
        }
        // Called even when the list is empty; matching writes straight to the catalog with no
        // operation-list variant and does not touch the index.
        bibReferenceStorage.saveToCatalog(modifiedMetadata);
    }

    
    /**
     * Returns an empty list, never null, when there are no full texts or none yields reference
     * strings. Each string becomes a DocReference with its raw text, and parsed fields are copied
     * only when the parser returns a result with parsed data. Example: if the first full text
     * yields nothing and the second yields three strings, those three references are returned and
     * later full texts are not read.
     */
    private List<DocReference> referencesFromFullText(YElement el) {
        List<DocReference> references = new ArrayList<DocReference>();
        List<String> fulltexts = fulltextFacade.getFulltexts(el, "");
        if(fulltexts != null && !fulltexts.isEmpty()) {
            // only the first fulltext yielding references is used
            for(String fulltext : fulltexts) {
                String[] referenceTexts = bibReferenceExtractor.extractBibReferences(fulltext);
                if(referenceTexts != null && referenceTexts.length > 0) {
                    for(String referenceText : referenceTexts) {
                        DocReference reference = new DocReference();
                        DocReference parsed = referenceParser.parse(referenceText);
                        if(parsed != null) {
                            if(parsed.getParsed() != null) {
                                reference.setParsed(parsed.getParsed());
                            }
                        }
                        reference.setText(referenceText);
                        references.add(reference);
                    }
                    break;
                }
            }
        }
        return references;
    }


    /**
     * TAG and SAVE operations are folded into an earlier operation of the same type for the same
     * object; any other type, including a null entry, is appended unchanged.
     */
    private void addOperations(List<EditorOperation> editorOperations, List<EditorOperation> newOperations) {
        for (EditorOperation newOperation : newOperations) {
            String operationType = newOperation != null ? newOperation.getOperation() : null;

            if ("TAG".equals(operationType)) {
                addOrEditOperation(editorOperations, (TagOperation) newOperation);

            } else if ("SAVE".equals(operationType)) {
                addOrEditOperation(editorOperations, (SaveOperation<String>) newOperation);

            } else {
                editorOperations.add(newOperation);
            }
        }

    }


    /**
     * Finds the first TAG operation whose object id equals the new one's (a missing id counts as
     * "") and concatenates both tag lists into it; otherwise the new operation is appended.
     * Duplicates are kept, e.g. tags ["a"] and ["a","b"] become ["a","a","b"].
     */
    private void addOrEditOperation(List<EditorOperation> editorOperations, TagOperation tagOperation) {
        for (EditorOperation operation : editorOperations) {
            if ("TAG".equals(operation.getOperation())) {
                TagOperation existingOperation = (TagOperation) operation;
                String id = notNull(existingOperation.getObject());
                if (id.equals(notNull(tagOperation.getObject()))) {
                    // operation for the same object found
                    String[] tagsToRemove = merge(existingOperation.getTagsToRemove(), tagOperation.getTagsToRemove());
                    String[] tagsToAdd = merge(existingOperation.getTagsToAdd(), tagOperation.getTagsToAdd());
                    existingOperation.setTagsToRemove(tagsToRemove);
                    existingOperation.setTagsToAdd(tagsToAdd);

                    // finished editing
                    return;
                }
            }
        }
        editorOperations.add(tagOperation);
    }


    /**
     * Same folding for SAVE: types to drop are concatenated and every part of the new object is
     * added to the existing object, after which the new operation is discarded. getObject() is
     * dereferenced here, so SAVE operations must carry an object.
     */
    private void addOrEditOperation(List<EditorOperation> editorOperations, SaveOperation<String> saveOperation) {
        for (EditorOperation operation : editorOperations) {
            if ("SAVE".equals(operation.getOperation())) {
                SaveOperation<String> existingOperation = (SaveOperation<String>) operation;
                String id = notNull(existingOperation.getObject().getId());
                if (id.equals(notNull(saveOperation.getObject().getId()))) {
                    // operation for the same object found
                    String[] toDrop = merge(existingOperation.getTypesToDrop(), saveOperation.getTypesToDrop());
                    existingOperation.setTypesToDrop(toDrop);
                    for (CatalogObjectPart<String> newPart : saveOperation.getObject().getParts()) {
                        existingOperation.getObject().addPart(newPart);
                    }

                    // finished editing
                    return;
                }
            }
        }
        editorOperations.add(saveOperation);
    }


    /**
     * Maps a missing id or id value to "" so the equals checks cannot throw; as a result, two
     * operations both lacking ids count as the same object and are merged.
     */
    private String notNull(YaddaObjectID id) {
        if (id == null || id.getId() == null) {
            return "";
        }
        return id.getId();
    }


    /**
     * Returns the fetched metadata only when some reference gained a new match, else null, which
     * also covers missing metadata, non-articles and documents without references. Catalog and
     * index reference counts must agree; on a mismatch the whole document is skipped, since
     * positions would not line up.
     */
    private DocMetadata matchMetadata(String id) throws MetadataIndexException {

        log.debug("Matching references for {}", id);
        boolean modified = false;
        DocMetadata metadata = bibReferenceStorage.fetch(id);
        if (metadata == null) {
            log.warn("Metadata part not found in catalog for id={}. Document skipped.", id);
            return null;
        }
        if(metadata.getType() == DocMetadata.Type.ARTICLE) {
            List<DocReference> catalogReferences = metadata.getReferences();
            if(catalogReferences != null && catalogReferences.size() > 0) {
                int refCount = catalogReferences.size();
                List<SimpleMetadata> references = bibReferenceStorage.getReferences(id);
                if (references.size() != refCount) {
                    log.warn("There are {} bibliographic references in catalog but {} in mdi index. Data has changed but metadata not imported?", refCount, references.size());
                    return null;
                }
                // Positions come from the index entries, so the catalog reference each result
                // lands on depends on both lists staying in the same order.
                for(SimpleMetadata reference : references) {
                    //find matches
                    List<String> matches = bibReferenceMatcher.matchBibReferenes(reference);
                    //store matches
                    int position = reference.getPosition() - 1;
                    // Index positions are 1-based while the catalog list is 0-based: position 1
                    // maps to element 0, and a computed value outside 0..refCount-1 is logged and
                    // skipped.
                    if(position >= 0 && position < refCount) {
                        if(matches.size() > 0) {
                            DocReference catalogReference = catalogReferences.get(position);
                            log.info("For reference {} of document {} found matches:{}", position, id, matches);
                            // addMatches reports how many matches were new; only a positive count
                            // marks the document modified, so re-matching unchanged data saves
                            // nothing.
                            int added = catalogReference.addMatches("bwmeta1.id-class.BWMETA1", matches);
                            if(added > 0) {
                                log.debug("New matches added to document {}.", id);
                                modified = true;
                            }
                        }
                    } else {
                        log.warn("There are {} bibliographic references in catalog. Found reference with position {} in mdi index. Data has changed but metadata not imported?", refCount, position+1);
                    }
                }
            }
        }
        if(modified) {
            return metadata;
        } else {
            return null;
        }
    }



    /**
     * Concatenates the first array then the second, treating null as empty, so the result is never
     * null; e.g. null and {"x"} give {"x"}, and null and null give an empty array.
     */
    private String[] merge(String[] one, String[] two) {
        String[] safeOne = one != null ? one : new String[0];
        String[] safeTwo = two != null ? two : new String[0];

        String[] result = new String[safeOne.length + safeTwo.length];
        for (int i = 0; i < safeOne.length; i++) {
            result[i] = safeOne[i];
        }
        for (int i = 0; i < safeTwo.length; i++) {
            result[safeOne.length + i] = safeTwo[i];
        }
        return result;
    }

    
    public IBwmetaMapper getBwmetaMapper() {
        return bwmetaMapper;
    }


    public void setBwmetaMapper(IBwmetaMapper bwmetaMapper) {
        this.bwmetaMapper = bwmetaMapper;
    }


    public void setBibReferenceStorage(BibReferenceStorage bibReferenceStorage) {
        this.bibReferenceStorage = bibReferenceStorage;
    }


    public void setBibReferenceMatcher(BibReferenceMatcher bibReferenceMatcher) {
        this.bibReferenceMatcher = bibReferenceMatcher;
    }


    public void setFulltextFacade(IFulltextFacade fulltextFacade) {
        this.fulltextFacade = fulltextFacade;
    }
    
    public void setBibReferenceExtractor(IBibReferenceExtractor bibReferenceExtractor) {
        this.bibReferenceExtractor = bibReferenceExtractor;
    }

    public void setReferenceParser(IReferenceParser referenceParser) {
        this.referenceParser = referenceParser;
    }

}
