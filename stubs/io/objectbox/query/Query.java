// Stand-in for ObjectBox's Query: runs a built query against the current contents of its Box.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.List;

public class Query<T> {
    private final Box<T> box;
    private final List<Property> equalProperties;
    private final List<String> equalValues;
    private final Property orderDesc;

    Query(Box<T> box, List<Property> equalProperties, List<String> equalValues, Property orderDesc) {
        this.box = box;
        this.equalProperties = equalProperties;
        this.equalValues = equalValues;
        this.orderDesc = orderDesc;
    }

    public List<T> find() {
        synchronized (box) {
            return box.internalGet(findIds());
        }
    }

    public long[] findIds() {
        return box.internalFindIds(equalProperties, equalValues, orderDesc);
    }

    /** Removes the matching rows and returns how many there were. */
    public long remove() {
        synchronized (box) {
            long[] ids = findIds();
            box.remove(ids);
            return ids.length;
        }
    }
}
