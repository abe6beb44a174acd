/* Stand-in for the platform's index service interface: opens write sessions on named indexes. */
package pl.edu.sybeto.yadda.service2.index;

import pl.edu.sybeto.yadda.service2.exception.ServiceException;

/**
 * Gives write sessions on named indexes.
 */
public interface IIndexFacade {

    /**
     * Opens a session on the index of this name, creating the index if new.
     */
    IIndexSessionFacade connect(String indexName) throws ServiceException;
}
