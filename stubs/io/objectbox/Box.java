// Stand-in for ObjectBox's Box: keeps one entity's rows (property name -> value) by id and writes
// them all to its file after every change, so a new store over the same directory reads them back.
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final File file;
    private TreeMap<Long, HashMap<String, Object>> rows = new TreeMap<>();
    /** Ids are never reused, so this only grows. */
    private long nextId = 1;

    @SuppressWarnings("unchecked")
    Box(BoxStore store, EntityInfo<T> info, File file) {
        this.store = store;
        this.info = info;
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                rows = (TreeMap<Long, HashMap<String, Object>>) in.readObject();
                nextId = in.readLong();
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException("Cannot read " + file, e);
            }
        }
    }

    /** Inserts or replaces the entity (through its generated cursor) and returns its id. */
    public synchronized long put(T entity) {
        return info.getCursorFactory().createCursor(new Transaction(), 0, store).put(entity);
    }

    public synchronized void remove(T entity) {
        remove(info.getIdGetter().getId(entity));
    }

    public synchronized void remove(long... ids) {
        boolean changed = false;
        for (long id : ids) {
            changed |= rows.remove(id) != null;
        }
        if (changed) {
            save();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    synchronized long putRow(long key, HashMap<String, Object> row) {
        // Any nonzero id is accepted and stored here, whereas real ObjectBox rejects a put whose
        // id it has not assigned yet, unless the id is marked assignable.
        long id = key != 0 ? key : nextId;
        nextId = Math.max(nextId, id + 1);
        rows.put(id, row);
        save();
        return id;
    }

    /**
     * For Query: ids of the rows whose properties equal the given strings, in id order, or
     * descending by orderDesc when it is not null (missing values last).
     */
    @Internal
    public synchronized long[] internalFindIds(List<Property> equalProperties, List<String> equalValues,
                                               final Property orderDesc) {
        List<Long> ids = new ArrayList<>();
        rowLoop:
        for (Long id : rows.keySet()) {
            for (int i = 0; i < equalProperties.size(); i++) {
                String wanted = equalValues.get(i);
                // Compares with exact case, whereas the real QueryBuilder.equal(Property, String)
                // without a string order compares without regard to case.
                if (wanted == null || !wanted.equals(value(id, equalProperties.get(i)))) {
                    continue rowLoop;
                }
            }
            ids.add(id);
        }
        if (orderDesc != null) {
            Collections.sort(ids, new Comparator<Long>() {
                @SuppressWarnings("unchecked")
                @Override
                public int compare(Long a, Long b) {
                    Object x = value(a, orderDesc);
                    Object y = value(b, orderDesc);
                    if (x == null || y == null) {
                        return x == null ? (y == null ? 0 : 1) : -1;
                    }
                    return ((Comparable<Object>) y).compareTo(x);
                }
            });
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /** For Query: new entities for the stored rows with these ids, skipping missing ones. */
    @Internal
    public synchronized List<T> internalGet(long[] ids) {
        List<T> result = new ArrayList<>();
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            for (long id : ids) {
                HashMap<String, Object> row = rows.get(id);
                if (row == null) {
                    continue;
                }
                T entity = constructor.newInstance();
                set(entity, info.getIdProperty().name, id);
                for (Map.Entry<String, Object> e : row.entrySet()) {
                    set(entity, e.getKey(), e.getValue());
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    private Object value(long id, Property property) {
        return property.isId ? (Object) id : rows.get(id).get(property.name);
    }

    /** Sets the field of that name, if any; numbers are converted to boolean or long fields. */
    private static void set(Object entity, String name, Object value) throws IllegalAccessException {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            Field field;
            try {
                field = c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                continue;
            }
            Class<?> type = field.getType();
            if (value instanceof Number) {
                Number n = (Number) value;
                if (type == boolean.class || type == Boolean.class) {
                    value = n.longValue() != 0;
                } else if (type == long.class || type == Long.class) {
                    value = n.longValue();
                }
            }
            field.setAccessible(true);
            field.set(entity, value);
            return;
        }
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(rows);
            out.writeLong(nextId);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
    }
}
