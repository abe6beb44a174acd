/* Stand-in for the platform's catalog service interface: reading catalog objects and iterating them by part types, dates and tags. */
package pl.edu.sybeto.yadda.service2.catalog;

import java.util.Date;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Read access to the catalog of objects whose parts hold data of type T.
 */
public interface ICatalogFacade<T> {

    /**
     * Returns the object with all its parts, or null when the catalog does not hold it.
     */
    CatalogObject<T> getObject(YaddaObjectID id) throws CatalogException;

    /**
     * Returns the id and part types of the object; an object not in the catalog gives no part
     * types.
     */
    CatalogObjectMeta getObjectMetadata(YaddaObjectID id) throws CatalogException;

    /**
     * Iterates the objects passing every given filter, in the order they entered the catalog. A
     * null or empty filter lets everything through.
     *
     * @param partTypes the object holds at least one part of these types
     * @param from the object was last changed at or after this date
     * @param until the object was last changed at or before this date
     * @param tags the object carries every one of these tags
     * @param includeDeleted whether objects left without parts are included
     */
    CountingIterator<CatalogObjectMeta> iterateObjects(String[] partTypes, Date from, Date until, String[] tags,
            boolean includeDeleted) throws CatalogException;
}
