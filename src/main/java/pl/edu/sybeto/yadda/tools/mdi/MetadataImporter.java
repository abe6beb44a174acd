/*
 * Moves article metadata from the repository into the metadata index and links parsed
 * bibliographic references to indexed documents. Each record comes from the BWMETA mapper, built
 * from a catalog id, a repository element, a desklight element or a YElement with its ancestors,
 * and only records typed ARTICLE are imported. Matching looks up each parsed reference in the
 * index and merges the ids it finds into that reference. The catalog-driven import tags objects
 * mdi:imported, matchMetadata() iterates the catalog with mdi:imported as a filter, and clean
 * deletes the index entry and clears both mdi tags. All four collaborators are set through setters
 * before use.
 */
package pl.edu.sybeto.yadda.tools.mdi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.yadda.client.model.Ancestors;
import pl.edu.sybeto.yadda.repo.model.Element;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.catalog.impl.CatalogFacade;
import pl.edu.sybeto.yadda.service2.editor.EditorException;
import pl.edu.sybeto.yadda.service2.editor.impl.EditorFacade;
import pl.edu.sybeto.yadda.service2.mdi.MetadataIndexException;
import pl.edu.sybeto.yadda.tools.metadata.IBwmetaMapper;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class MetadataImporter {

	/**
	 * getClass makes subclasses log under their own class name.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

    private IBwmetaMapper bwmetaMapper;

	private CatalogFacade<String> catalogFacade;

	private EditorFacade<String> editorFacade;

	private IMetadataIndex metadataIndex;

	/**
	 * Cleans every object the catalog iteration returns; a CatalogException stops the walk and is
	 * rethrown wrapped, so objects after it are left as they were.
	 */
	public void cleanMetadata() throws MetadataIndexException {
		try {
			CountingIterator<CatalogObjectMeta> ci = catalogFacade.iterateObjects(null, null, null, null, false);
			while (ci.hasNext()) {
				CatalogObjectMeta meta = ci.next();
				String extId = meta.getId().getId();
				cleanMetadata(meta, extId);
			}
		} catch (CatalogException e) {
			throw new MetadataIndexException(e);
		}
	}

	/**
	 * Cleans one object by its external id; a CatalogException is wrapped in
	 * MetadataIndexException.
	 */
	public void cleanMetadata(String extId) throws MetadataIndexException {
		try {
			CatalogObjectMeta meta = catalogFacade.getObjectMetadata(new YaddaObjectID(extId));
			cleanMetadata(meta, extId);
		} catch (CatalogException e) {
			throw new MetadataIndexException(e);
		}
	}

	/**
	 * Only objects listing a REFMETA part type are touched. The editor save, the index delete and
	 * the tag change run in that order, so if one throws, the later steps do not run and the
	 * object is left partly cleaned.
	 */
	private void cleanMetadata(CatalogObjectMeta meta, String extId) throws MetadataIndexException, CatalogException {
		if (!Arrays.asList(meta.getPartTypes()).contains("REFMETA")) {
			return;
		}
		CatalogObject<String> object = catalogFacade.getObject(new YaddaObjectID(extId));
		// A null object skips the whole clean, index entry and tags included.
		if (object == null) {
			return;
		}
		logger.debug("Removing " + extId);
		editorFacade.save(object, new String[] { "REFMETA" }, true);
		// The DocId must use the same id class and extId as import does, or the indexed record
		// will not be found.
		metadataIndex.delete(new DocId("bwmeta1.id-class.BWMETA1", extId));
		editorFacade.tag(new YaddaObjectID(extId), new String[] {}, new String[] { "mdi:imported", "mdi:matched" });
	}

	/**
	 * Imports every object the catalog iteration returns; an exception from the index stops the
	 * walk, leaving later objects unimported.
	 */
	public void importMetadata() throws MetadataIndexException {
		try {
			CountingIterator<CatalogObjectMeta> ci = catalogFacade.iterateObjects(null, null, null, null, false);
			while (ci.hasNext()) {
				CatalogObjectMeta meta = ci.next();
				String extId = meta.getId().getId();
				importMetadata(meta, extId);
			}
		} catch (CatalogException e) {
			throw new MetadataIndexException(e);
		}
	}

	public void importMetadata(String extId) throws MetadataIndexException {
		try {
			CatalogObjectMeta meta = catalogFacade.getObjectMetadata(new YaddaObjectID(extId));
			importMetadata(meta, extId);
		} catch (CatalogException e) {
			throw new MetadataIndexException(e);
		}
	}

	/**
	 * Saving comes before tagging, so a failed save leaves the object untagged and matchMetadata()
	 * will not visit it.
	 */
	private void importMetadata(CatalogObjectMeta meta, String extId) throws MetadataIndexException, EditorException {
		logger.debug("Importing " + extId);
		// The DocId pairs the fixed BWMETA1 id class with extId; clean deletes by the same pair,
		// so the two must stay in step.
		DocMetadata metadata = bwmetaMapper.map(new DocId("bwmeta1.id-class.BWMETA1", extId));
		if (metadata == null || metadata.getType() != DocMetadata.Type.ARTICLE) {
			return;
		}
		metadataIndex.saveOrUpdate(metadata, true);
		editorFacade.tag(new YaddaObjectID(extId), new String[] { "mdi:imported" }, new String[] {});
	}

    /**
     * Unlike the catalog-driven import, this saves the record without tagging the object.
     */
    public void importMetadata(Element element, Ancestors ancestors) throws MetadataIndexException, EditorException {
        logger.debug("Importing "+element.getExtId());
        DocMetadata metadata = bwmetaMapper.map(element, ancestors);
        if(metadata==null || metadata.getType()!=DocMetadata.Type.ARTICLE)
            return;
        metadataIndex.saveOrUpdate(metadata, true);
    }

    /**
     * Same as the repository-element import, for a desklight element; no tag is set.
     */
    public void importDesklightMetadata(pl.edu.sybeto.model.bwmeta.desklight.Element element, Ancestors ancestors) throws MetadataIndexException, EditorException {
        logger.debug("Importing "+element.getExtId());
        DocMetadata metadata = bwmetaMapper.map(element, ancestors);
        if(metadata==null || metadata.getType()!=DocMetadata.Type.ARTICLE)
            return;
        metadataIndex.saveOrUpdate(metadata, true);
    }

    /**
     * Null lists are ignored, and lists of different sizes throw IllegalArgumentException before
     * any mapping. Elements are paired with ancestors by position, non-articles are skipped, and
     * the rest go to the index in one saveOrUpdate call, made even when the list is empty. For
     * example, three elements of which one is an article give a one-record save.
     */
    public void importMetadata(List<Element> elementList, List<Ancestors> ancestorsList) throws MetadataIndexException, EditorException {
		if(elementList==null || ancestorsList==null)
			return;
		if(elementList.size()!=ancestorsList.size())
			throw new IllegalArgumentException();
		int size = elementList.size();
		List<DocMetadata> toUpdate = new ArrayList<DocMetadata>();
		for (int i=0; i<size; i++) {
			Element element = elementList.get(i);
			Ancestors ancestors = ancestorsList.get(i);
			logger.debug("Importing "+element.getExtId());
			DocMetadata metadata = bwmetaMapper.map(element, ancestors);
			if(metadata==null || metadata.getType()!=DocMetadata.Type.ARTICLE)
				continue;
			toUpdate.add(metadata);
		}
		metadataIndex.saveOrUpdate(toUpdate, true);
	}

	/**
	 * Same pairing, size check and single batch save as the repository-element variant, for
	 * desklight elements.
	 */
	public void importDesklightMetadata(List<pl.edu.sybeto.model.bwmeta.desklight.Element> elementList, List<Ancestors> ancestorsList) throws MetadataIndexException, EditorException {
		if(elementList==null || ancestorsList==null)
			return;
		if(elementList.size()!=ancestorsList.size())
			throw new IllegalArgumentException();
		int size = elementList.size();
		List<DocMetadata> toUpdate = new ArrayList<DocMetadata>();
		for (int i=0; i<size; i++) {
			pl.edu.sybeto.model.bwmeta.desklight.Element element = elementList.get(i);
			Ancestors ancestors = ancestorsList.get(i);
			logger.debug("Importing "+element.getExtId());
			DocMetadata metadata = bwmetaMapper.map(element, ancestors);
			if(metadata==null || metadata.getType()!=DocMetadata.Type.ARTICLE)
				continue;
			toUpdate.add(metadata);
		}
		metadataIndex.saveOrUpdate(toUpdate, true);
	}

	/**
	 * Imports one YElement with its ancestors; nothing is tagged.
	 */
	public void importMetadata(YElement element, Ancestors ancestors) throws MetadataIndexException {
		logger.debug("Importing "+element.getId());
		DocMetadata metadata = bwmetaMapper.map(element, ancestors);
		if(metadata==null || metadata.getType()!=DocMetadata.Type.ARTICLE)
			return;
		metadataIndex.saveOrUpdate(metadata, true);
	}

	/**
	 * Matches references for each object the catalog returns under the mdi:imported filter; a
	 * CatalogException stops the walk and is rethrown wrapped.
	 */
	public void matchMetadata() throws MetadataIndexException {
		try {
			CountingIterator<CatalogObjectMeta> ci = catalogFacade.iterateObjects(null, null, null, new String[]{"mdi:imported"}, false);
			while (ci.hasNext()) {
				CatalogObjectMeta meta = ci.next();
				String extId = meta.getId().getId();
				matchMetadata(meta, extId);
			}
		} catch (CatalogException e) {
			throw new MetadataIndexException(e);
		}
	}

	public void matchMetadata(String extId) throws MetadataIndexException {
		try {
			CatalogObjectMeta meta = catalogFacade.getObjectMetadata(new YaddaObjectID(extId));
			matchMetadata(meta, extId);
		} catch (CatalogException e) {
			throw new MetadataIndexException(e);
		}
	}

    /**
     * Wraps the element and its ancestors in one-item lists, so exactly one batch save follows,
     * empty if nothing changed.
     */
    public void matchMetadata(Element element, Ancestors ancestors) throws MetadataIndexException, EditorException {
        matchMetadata(Arrays.asList(element), Arrays.asList(ancestors));
    }

	public void matchDesklightMetadata(pl.edu.sybeto.model.bwmeta.desklight.Element element, Ancestors ancestors) throws MetadataIndexException, EditorException {
		matchDesklightMetadata(Arrays.asList(element), Arrays.asList(ancestors));
	}

    /**
     * For each element, each reference with parsed metadata is looked up in the index, and the ids
     * of all hits are merged into its existing matches without duplicates, as judged by DocId
     * equality. Only records that gained at least one id are saved, all in one call. For example,
     * a reference matched to A with hits carrying A and B ends with [A, B] and marks the record
     * modified, while hits carrying only A leave it unmodified.
     */
    public void matchMetadata(List<Element> elementList, List<Ancestors> ancestorsList) throws MetadataIndexException, EditorException {
		if(elementList==null || ancestorsList==null)
			return;
		if(elementList.size()!=ancestorsList.size())
			throw new IllegalArgumentException();
		int size = elementList.size();
		List<DocMetadata> toUpdate = new ArrayList<DocMetadata>();
		for (int i=0; i<size; i++) {
			Element element = elementList.get(i);
			Ancestors ancestors = ancestorsList.get(i);
			logger.debug("Matching references for " + element.getExtId());
			DocMetadata metadata = bwmetaMapper.map(element, ancestors);
			if (metadata == null || metadata.getReferences() == null) {
				continue;
			}
			boolean modified = false;
			for (DocReference reference : metadata.getReferences()) {
				List<DocId> matches = reference.getMatches();
				if (matches == null) {
					// A fresh list is stored back only if the reference also has parsed metadata
					// and at least one hit.
					matches = new ArrayList<DocId>();
				}
				DocMetadata parsed = reference.getParsed();
				if (parsed == null) {
					continue;
				}
				// isEmpty is called on the result, so the index must return a list rather than
				// null.
				List<DocMetadata> hits = metadataIndex.match(parsed);
				if (hits.isEmpty()) {
					continue;
				}
				for (DocMetadata hit : hits) {
					for (DocId id : hit.getIds()) {
						if (!matches.contains(id)) {
							matches.add(id);
							modified = true;
						}
					}
				}
				// Stored back even when nothing was added; this changes the reference only when
				// its match list was null, and the record is still saved only if modified is set.
				reference.setMatches(matches);
			}
			if (modified) {
				toUpdate.add(metadata);
			}
		}
		metadataIndex.saveOrUpdate(toUpdate, true);
	}

	/**
	 * Same lookup, merge and batch save as the repository-element variant, for desklight elements.
	 */
	public void matchDesklightMetadata(List<pl.edu.sybeto.model.bwmeta.desklight.Element> elementList, List<Ancestors> ancestorsList) throws MetadataIndexException, EditorException {
		if(elementList==null || ancestorsList==null)
			return;
		if(elementList.size()!=ancestorsList.size())
			throw new IllegalArgumentException();
		int size = elementList.size();
		List<DocMetadata> toUpdate = new ArrayList<DocMetadata>();
		for (int i=0; i<size; i++) {
			pl.edu.sybeto.model.bwmeta.desklight.Element element = elementList.get(i);
			Ancestors ancestors = ancestorsList.get(i);
			logger.debug("Matching references for " + element.getExtId());
			DocMetadata metadata = bwmetaMapper.map(element, ancestors);
			if (metadata == null || metadata.getReferences() == null) {
				continue;
			}
			boolean modified = false;
			for (DocReference reference : metadata.getReferences()) {
				List<DocId> matches = reference.getMatches();
				if (matches == null) {
					matches = new ArrayList<DocId>();
				}
				DocMetadata parsed = reference.getParsed();
				if (parsed == null) {
					continue;
				}
				List<DocMetadata> hits = metadataIndex.match(parsed);
				if (hits.isEmpty()) {
					continue;
				}
				for (DocMetadata hit : hits) {
					for (DocId id : hit.getIds()) {
						if (!matches.contains(id)) {
							matches.add(id);
							modified = true;
						}
					}
				}
				reference.setMatches(matches);
			}
			if (modified) {
				toUpdate.add(metadata);
			}
		}
		metadataIndex.saveOrUpdate(toUpdate, true);
	}

    /**
     * Merges matches as the batch variants do, but saves this single record at once and only when
     * it gained an id.
     */
    public void matchMetadata(YElement element, Ancestors ancestors) throws MetadataIndexException {
        logger.debug("Matching references for " + element.getId());
        DocMetadata metadata = bwmetaMapper.map(element, ancestors);
        if (metadata == null || metadata.getReferences() == null) {
            return;
        }
        boolean modified = false;
        for (DocReference reference : metadata.getReferences()) {
            List<DocId> matches = reference.getMatches();
            if (matches == null) {
                matches = new ArrayList<DocId>();
            }
            DocMetadata parsed = reference.getParsed();
            if (parsed == null) {
                continue;
            }
            List<DocMetadata> hits = metadataIndex.match(parsed);
            if (hits.isEmpty()) {
                continue;
            }
            for (DocMetadata hit : hits) {
                for (DocId id : hit.getIds()) {
                    if (!matches.contains(id)) {
                        matches.add(id);
                        modified = true;
                    }
                }
            }
            reference.setMatches(matches);
        }
        if (modified) {
            metadataIndex.saveOrUpdate(metadata, true);
        }
	}


	/**
	 * Maps by the BWMETA1 DocId used at import and saves only when a reference gained an id; no
	 * tag is changed here.
	 */
	private void matchMetadata(CatalogObjectMeta meta, String extId) throws MetadataIndexException, EditorException {
		logger.debug("Matching references for " + extId);
		DocMetadata metadata = bwmetaMapper.map(new DocId("bwmeta1.id-class.BWMETA1", extId));
		if (metadata == null || metadata.getReferences() == null) {
			return;
		}
		boolean modified = false;
		for (DocReference reference : metadata.getReferences()) {
			List<DocId> matches = reference.getMatches();
			if (matches == null) {
				matches = new ArrayList<DocId>();
			}
			DocMetadata parsed = reference.getParsed();
			if (parsed == null) {
				continue;
			}
			List<DocMetadata> hits = metadataIndex.match(parsed);
			if (hits.isEmpty()) {
				continue;
			}
			for (DocMetadata hit : hits) {
				for (DocId id : hit.getIds()) {
					if (!matches.contains(id)) {
						matches.add(id);
						modified = true;
					}
				}
			}
			reference.setMatches(matches);
		}
		if (modified) {
			metadataIndex.saveOrUpdate(metadata, true);
		}
	}

    public IBwmetaMapper getBwmetaMapper() {
        return bwmetaMapper;
    }

    public void setBwmetaMapper(IBwmetaMapper bwmetaMapper) {
        this.bwmetaMapper = bwmetaMapper;
    }

    public CatalogFacade<String> getCatalogFacade() {
        return catalogFacade;
    }

    public void setCatalogFacade(CatalogFacade<String> catalogFacade) {
        this.catalogFacade = catalogFacade;
    }

    public EditorFacade<String> getEditorFacade() {
        return editorFacade;
    }

    public void setEditorFacade(EditorFacade<String> editorFacade) {
        this.editorFacade = editorFacade;
    }

    public IMetadataIndex getMetadataIndex() {
        return metadataIndex;
    }

    public void setMetadataIndex(IMetadataIndex metadataIndex) {
        this.metadataIndex = metadataIndex;
    }
}
