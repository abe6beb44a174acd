/* Stand-in for the platform's catalog service: an in-memory catalog of objects with parts, tags and modification dates, written by the editor stand-in (EditorFacade). */
package pl.edu.sybeto.yadda.service2.catalog.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.catalog.ICatalogFacade;

/**
 * In-memory catalog. Each object has parts (one per type), tags and the date of its last change.
 * The catalog is filled through {@link #save} and {@link #tag}, which the editor stand-in calls.
 * An object whose parts have all been dropped stays known (with its tags) and counts as deleted.
 */
public class CatalogFacade<T> implements ICatalogFacade<T> {

    private static class Record<T> {
        final Map<String, CatalogObjectPart<T>> parts = new LinkedHashMap<String, CatalogObjectPart<T>>();
        final Set<String> tags = new LinkedHashSet<String>();
        Date modified;
    }

    private final Map<YaddaObjectID, Record<T>> records = new LinkedHashMap<YaddaObjectID, Record<T>>();

    @Override
    public synchronized CatalogObject<T> getObject(YaddaObjectID id) throws CatalogException {
        Record<T> record = records.get(id);
        if (record == null)
            return null;
        CatalogObject<T> object = new CatalogObject<T>(id);
        for (CatalogObjectPart<T> part : record.parts.values()) {
            object.addPart(part);
        }
        return object;
    }

    @Override
    public synchronized CatalogObjectMeta getObjectMetadata(YaddaObjectID id) throws CatalogException {
        Record<T> record = records.get(id);
        if (record == null)
            return new CatalogObjectMeta(id, new String[0]);
        return new CatalogObjectMeta(id, record.parts.keySet().toArray(new String[0]));
    }

    @Override
    public synchronized CountingIterator<CatalogObjectMeta> iterateObjects(String[] partTypes, Date from, Date until,
            String[] tags, boolean includeDeleted) throws CatalogException {
        List<CatalogObjectMeta> found = new ArrayList<CatalogObjectMeta>();
        for (Map.Entry<YaddaObjectID, Record<T>> entry : records.entrySet()) {
            Record<T> record = entry.getValue();
            if (!includeDeleted && record.parts.isEmpty())
                continue;
            if (partTypes != null && partTypes.length > 0
                    && Collections.disjoint(record.parts.keySet(), Arrays.asList(partTypes)))
                continue;
            if (from != null && record.modified.before(from))
                continue;
            if (until != null && record.modified.after(until))
                continue;
            if (tags != null && !record.tags.containsAll(Arrays.asList(tags)))
                continue;
            found.add(new CatalogObjectMeta(entry.getKey(), record.parts.keySet().toArray(new String[0])));
        }
        return new CountingIterator<CatalogObjectMeta>(found);
    }

    /**
     * Stores the object's parts: with merge they replace the stored parts of the same type, the
     * others staying; without merge they replace all stored parts. Parts of the types to drop are
     * then removed, given ones included. Tags are kept.
     */
    public synchronized void save(CatalogObject<T> object, String[] typesToDrop, boolean merge) {
        Record<T> record = record(object.getId());
        if (!merge)
            record.parts.clear();
        for (CatalogObjectPart<T> part : object.getParts()) {
            record.parts.put(part.getType(), part);
        }
        if (typesToDrop != null)
            record.parts.keySet().removeAll(Arrays.asList(typesToDrop));
    }

    /**
     * Removes the tags to remove, then adds the tags to add (so a tag in both ends up present).
     * Tagging an object not yet in the catalog makes it known without parts.
     */
    public synchronized void tag(YaddaObjectID id, String[] tagsToAdd, String[] tagsToRemove) {
        Record<T> record = record(id);
        if (tagsToRemove != null)
            record.tags.removeAll(Arrays.asList(tagsToRemove));
        if (tagsToAdd != null)
            record.tags.addAll(Arrays.asList(tagsToAdd));
    }

    /**
     * The record of this id, created if missing, stamped as changed now.
     */
    private Record<T> record(YaddaObjectID id) {
        Record<T> record = records.get(id);
        if (record == null) {
            record = new Record<T>();
            records.put(id, record);
        }
        record.modified = new Date();
        return record;
    }
}
