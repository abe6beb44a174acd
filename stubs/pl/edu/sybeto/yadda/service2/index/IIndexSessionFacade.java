/* Stand-in for the platform's index session interface: a write session on one named index. */
package pl.edu.sybeto.yadda.service2.index;

import pl.edu.sybeto.ceon.search.model.indexing.IndexDocument;
import pl.edu.sybeto.yadda.service2.session.ISessionFacade;

/**
 * A write session on one index, adding and deleting index documents by id.
 */
public interface IIndexSessionFacade extends ISessionFacade<IndexDocument> {
}
