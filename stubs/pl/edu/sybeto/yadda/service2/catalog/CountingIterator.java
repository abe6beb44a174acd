/* Stand-in for the platform's counting iterator: iterates a snapshot of catalog objects or search hits taken at call time. */
package pl.edu.sybeto.yadda.service2.catalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the results of a catalog or search call. It walks a copy taken when the call was
 * made, so the caller may change the catalog or index while iterating.
 */
public class CountingIterator<T> implements Iterator<T> {

    private final ArrayList<T> items;
    private int next = 0;

    public CountingIterator(Collection<T> items) {
        this.items = new ArrayList<T>(items);
    }

    @Override
    public boolean hasNext() {
        return next < items.size();
    }

    @Override
    public T next() {
        if (!hasNext())
            throw new NoSuchElementException();
        return items.get(next++);
    }
}
