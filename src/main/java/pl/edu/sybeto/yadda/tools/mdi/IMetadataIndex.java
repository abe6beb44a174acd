/*
 * Declares the operations of an index of document metadata: storing one or many records, fetching
 * and deleting by id or by tag, matching by metadata or by a query string, parsing a reference
 * string, and matching over a date range and tags. Every operation reports its failures as
 * MetadataIndexException.
 */
package pl.edu.sybeto.yadda.tools.mdi;

import java.util.Date;
import java.util.List;

import pl.edu.sybeto.yadda.service2.mdi.MetadataIndexException;
import pl.edu.sybeto.yadda.tools.metadata.model.DocId;
import pl.edu.sybeto.yadda.tools.metadata.model.DocMetadata;
import pl.edu.sybeto.yadda.tools.metadata.model.DocReference;

public interface IMetadataIndex {

	/**
	 * MetadataImporter passes replace as true on every call it makes.
	 */
	public DocMetadata saveOrUpdate(DocMetadata metadata, boolean replace) throws MetadataIndexException;
	
	public List<DocMetadata> saveOrUpdate(List<DocMetadata> metadata, boolean replace) throws MetadataIndexException;
	
	public DocMetadata fetch(DocId id) throws MetadataIndexException;

	public int delete(DocId id) throws MetadataIndexException;
	
	public int delete(List<DocId> ids) throws MetadataIndexException;
		
	public int delete(String tag) throws MetadataIndexException;
	
	public List<DocMetadata> match(DocMetadata metadata) throws MetadataIndexException;
	
	public List<DocMetadata> match(String query) throws MetadataIndexException;
	
	public DocReference parseReference(String reference) throws MetadataIndexException;
	
	void matchInternal(Date from, Date until, String[] tags) throws MetadataIndexException;
	
}
