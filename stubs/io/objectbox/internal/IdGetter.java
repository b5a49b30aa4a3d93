// Stand-in for ObjectBox's IdGetter: reads an entity's id (0 when it has none yet).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
