// Stand-in for ObjectBox's Cursor: the generated put() hands one row's values here by property
// id, and the finished row is stored in the entity's Box.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    protected final long cursor;
    private final EntityInfo<T> entityInfo;
    private final BoxStore boxStore;
    private final Map<Integer, String> names = new HashMap<>();
    private HashMap<String, Object> row = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
        for (Property property : entityInfo.getAllProperties()) {
            names.put(property.id, property.name);
        }
    }

    public abstract long getId(T entity);

    /** Stores the entity and returns its id. */
    public abstract long put(T entity);

    /** Adds four strings (id 0 skips a value) to the row; see collect313311 for the flags. */
    protected long collect400000(long cursor, long keyIfComplete, int flags,
                                 int id1, String v1, int id2, String v2, int id3, String v3, int id4, String v4) {
        start(flags);
        value(id1, v1);
        value(id2, v2);
        value(id3, v3);
        value(id4, v4);
        return finish(keyIfComplete, flags);
    }

    /**
     * Adds values (id 0 skips one) to the row. PUT_FLAG_FIRST starts a new row; PUT_FLAG_COMPLETE
     * stores it under keyIfComplete, or under the next free id if that is 0, and returns the id
     * (0 is returned while the row is incomplete).
     */
    protected long collect313311(long cursor, long keyIfComplete, int flags,
                                 int idStr1, String valueStr1, int idStr2, String valueStr2,
                                 int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                 int idLong1, long valueLong1, int idLong2, long valueLong2,
                                 int idLong3, long valueLong3, int idInt1, int valueInt1,
                                 int idInt2, int valueInt2, int idInt3, int valueInt3,
                                 int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        start(flags);
        value(idStr1, valueStr1);
        value(idStr2, valueStr2);
        value(idStr3, valueStr3);
        value(idBA1, valueBA1);
        value(idLong1, valueLong1);
        value(idLong2, valueLong2);
        value(idLong3, valueLong3);
        value(idInt1, valueInt1);
        value(idInt2, valueInt2);
        value(idInt3, valueInt3);
        value(idFloat1, valueFloat1);
        value(idDouble1, valueDouble1);
        return finish(keyIfComplete, flags);
    }

    private void start(int flags) {
        if ((flags & PUT_FLAG_FIRST) != 0) {
            row = new HashMap<>();
        }
    }

    private void value(int id, Object value) {
        if (id != 0) {
            row.put(names.get(id), value);
        }
    }

    private long finish(long keyIfComplete, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        HashMap<String, Object> done = row;
        row = new HashMap<>();
        return boxStore.boxFor(entityInfo.getEntityClass()).putRow(keyIfComplete, done);
    }
}
