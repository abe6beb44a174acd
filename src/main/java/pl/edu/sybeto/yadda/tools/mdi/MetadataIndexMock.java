/*
 * Implements the metadata index contract with no storage behind it. Every lookup finds nothing,
 * every delete reports 0, saves hand their input straight back, and matchInternal does nothing.
 */
package pl.edu.sybeto.yadda.tools.mdi;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import pl.edu.sybeto.yadda.service2.mdi.MetadataIndexException;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public class MetadataIndexMock implements IMetadataIndex {

    @Override
    public int delete(DocId id) throws MetadataIndexException {
        return 0;
    }

    @Override
    public DocMetadata fetch(DocId id) throws MetadataIndexException {
        return null;
    }

    @Override
    public List<DocMetadata> match(DocMetadata metadata) throws MetadataIndexException {
        return Collections.emptyList();
    }

    /**
     * Returns an empty list without parsing the text at all.
     */
    @Override
    public List<DocMetadata> match(String text) throws MetadataIndexException {
        return Collections.emptyList();
    }

    /**
     * Returns the same record untouched, so unlike the real index no main id is added to its ids.
     */
    @Override
    public DocMetadata saveOrUpdate(DocMetadata metadata, boolean appendTags) throws MetadataIndexException {
        return metadata;
    }

    @Override
    public int delete(List<DocId> idList) throws MetadataIndexException {
        return 0;
    }

    @Override
    public List<DocMetadata> saveOrUpdate(List<DocMetadata> metadataList, boolean appendTags) throws MetadataIndexException {
        return metadataList;
    }

    @Override
    public int delete(String tag) throws MetadataIndexException {
        return 0;
    }

    @Override
    public void matchInternal(Date from, Date until, String[] tags) throws MetadataIndexException {

    }

    @Override
    public DocReference parseReference(String text) throws MetadataIndexException {
        return null;
    }

}
