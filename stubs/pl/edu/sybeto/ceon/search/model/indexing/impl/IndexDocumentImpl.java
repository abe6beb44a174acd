/* Stand-in for the search platform's index document implementation: an id and field values collected by addField. */
package pl.edu.sybeto.ceon.search.model.indexing.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.ceon.search.model.indexing.IndexDocument;

/**
 * Plain index document. A field may be added many times; each call adds one value.
 */
public class IndexDocumentImpl implements IndexDocument {

    private String id;
    private final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void addField(String name, String value) {
        if (value == null)
            return;
        List<String> values = fields.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            fields.put(name, values);
        }
        values.add(value);
    }

    @Override
    public Map<String, List<String>> getFields() {
        return fields;
    }
}
