/* Stand-in for the platform's session interface: buffered adds and deletes that take effect on commit. */
package pl.edu.sybeto.yadda.service2.session;

import java.util.List;

import pl.edu.sybeto.yadda.service2.exception.ServiceException;

/**
 * A write session. Adds and deletes are kept, in call order, until commit applies them.
 */
public interface ISessionFacade<T> {

    /**
     * Adds the items, each replacing a stored one of the same id.
     */
    void add(List<T> items) throws ServiceException;

    /**
     * Deletes the items of these ids; unknown ids are ignored.
     */
    void delete(List<String> ids) throws ServiceException;

    /**
     * Applies the kept adds and deletes in call order, then starts afresh.
     */
    void commit() throws ServiceException;
}
