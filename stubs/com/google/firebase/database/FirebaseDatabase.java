// Stand-in for Firebase Realtime Database: one in-process tree of values shared by every instance,
// with value listeners called back on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The tree: a leaf value or a TreeMap of children; null when empty. Guarded by LOCK. */
    private static final Object LOCK = new Object();
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean single;
        boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /**
     * Only logs the flag and keeps nothing on disk, whereas the real database caches data locally
     * once persistence is enabled.
     */
    public void setPersistenceEnabled(boolean enabled) {
        Log.i("FirebaseDatabase", "setPersistenceEnabled(" + enabled + ")");
    }

    /** Joins and normalizes a path: no leading, trailing or repeated slashes; "" is the root. */
    static String join(String base, String path) {
        StringBuilder sb = new StringBuilder(base);
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(s);
        }
        return sb.toString();
    }

    static Object at(Object node, String path) {
        if (path.isEmpty()) return node;
        for (String s : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    /** Deep copy into TreeMaps; nulls and empty maps are dropped, lists become index-keyed maps. */
    static Object normalize(Object value) {
        if (value instanceof List) {
            Map<String, Object> m = new TreeMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) m.put(String.valueOf(i), list.get(i));
            value = m;
        }
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object v = normalize(e.getValue());
            if (v != null) copy.put(String.valueOf(e.getKey()), v);
        }
        return copy.isEmpty() ? null : copy;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        TreeMap<String, Object> map = node instanceof Map ? (TreeMap<String, Object>) node : new TreeMap<String, Object>();
        Object child = put(map.get(segs[i]), segs, i + 1, value);
        if (child == null) map.remove(segs[i]);
        else map.put(segs[i], child);
        return map.isEmpty() ? null : map;
    }

    static void set(String path, Object value) {
        synchronized (LOCK) {
            List<Object> before = new ArrayList<>();
            for (Registration r : registrations) before.add(r.query.read(root));
            root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, normalize(value));
            for (int i = 0; i < registrations.size(); i++) {
                Registration r = registrations.get(i);
                Object now = r.query.read(root);
                Object old = before.get(i);
                if (now == null ? old != null : !now.equals(old)) deliver(r, now);
            }
        }
    }

    static void addListener(Query query, ValueEventListener listener, boolean single) {
        synchronized (LOCK) {
            Registration r = new Registration(query, listener, single);
            registrations.add(r);
            deliver(r, query.read(root));
        }
    }

    /**
     * onCancelled is never called here, whereas the real database calls it when a read is denied.
     */
    static void removeListener(ValueEventListener listener) {
        synchronized (LOCK) {
            // Drops the listener from every query it was added to, whatever query it is removed
            // through, while the real removeEventListener acts only on the calling query's
            // location.
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration r = it.next();
                if (r.listener == listener) {
                    r.active = false;
                    it.remove();
                }
            }
        }
    }

    /** Called under LOCK; value is already a private copy taken at this moment. */
    private static void deliver(final Registration r, Object value) {
        if (r.single) registrations.remove(r);
        final DataSnapshot snapshot = new DataSnapshot(r.query.getKey(), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A listener removed before its turn came gets nothing.
                if (r.active) r.listener.onDataChange(snapshot);
            }
        });
    }
}
