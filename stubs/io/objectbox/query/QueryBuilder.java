// Stand-in for ObjectBox's QueryBuilder: collects string-equality conditions and a descending
// order for a Box query.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Property> equalProperties = new ArrayList<>();
    private final List<String> equalValues = new ArrayList<>();
    private Property orderDesc;

    @Internal
    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** Matches rows whose value equals value exactly (case-sensitive); a null value matches none. */
    public QueryBuilder<T> equal(Property property, String value) {
        equalProperties.add(property);
        equalValues.add(value);
        return this;
    }

    /** Orders results by this property, largest first; a later call replaces it. */
    public QueryBuilder<T> orderDesc(Property property) {
        orderDesc = property;
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(equalProperties), new ArrayList<>(equalValues), orderDesc);
    }
}
