// Stand-in for ObjectBox's BoxStore: hands out one Box per entity class; each box keeps its rows
// in the file named by the entity's db name inside the store directory.
package io.objectbox;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStore {
    private final File directory;
    private final Map<Class<?>, EntityInfo<?>> infos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(File directory, List<EntityInfo<?>> entities) {
        this.directory = directory;
        for (EntityInfo<?> info : entities) {
            infos.put(info.getEntityClass(), info);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) infos.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a registered entity");
            }
            box = new Box<>(this, info, new File(directory, info.getDbName()));
            boxes.put(entityClass, box);
        }
        return box;
    }
}
