/* Stand-in for the search platform's query: criteria, orders and the page size. */
package pl.edu.sybeto.ceon.search.model.query;

import java.util.ArrayList;
import java.util.List;

/**
 * A query: its criteria are joined as a boolean criterion's are, except that a query without
 * criteria matches every document. Orders apply in the order added. The size is the page size
 * of a search, {@link #DEFAULT_SIZE} unless set; 0 asks for every hit.
 */
public class SearchQuery {

    public static final int DEFAULT_SIZE = 10;

    private final List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();
    private final List<Order> orders = new ArrayList<Order>();
    private int size = DEFAULT_SIZE;

    public void addCriterion(SearchCriterion criterion) {
        criteria.add(criterion);
    }

    public List<SearchCriterion> getCriteria() {
        return criteria;
    }

    public void addOrder(Order order) {
        orders.add(order);
    }

    public List<Order> getOrders() {
        return orders;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
