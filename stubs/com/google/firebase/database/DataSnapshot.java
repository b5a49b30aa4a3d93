// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of one node's value
// (a leaf or a key-ordered map of children) taken when the event was raised.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    /** The leaf value, or a read-only Map of the children, or null when the node doesn't exist. */
    @SuppressWarnings("unchecked")
    public Object getValue() {
        return value instanceof Map ? Collections.unmodifiableMap((Map<String, Object>) value) : value;
    }

    public DataSnapshot child(String path) {
        String p = FirebaseDatabase.join("", path);
        return p.isEmpty() ? this : new DataSnapshot(p.substring(p.lastIndexOf('/') + 1), FirebaseDatabase.at(value, p));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /**
     * Converts the value to the given type: a leaf is converted to String, Long or Boolean as
     * needed; a map becomes a new bean whose setters setX named after the children are set;
     * children with no such setter are ignored. Null when the node doesn't exist.
     */
    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        if (type == boolean.class) type = Boolean.class;
        if (type == long.class) type = Long.class;
        if (type.isInstance(v)) return v;
        if (type == String.class && !(v instanceof Map)) return String.valueOf(v);
        if (type == Long.class && v instanceof Number) return ((Number) v).longValue();
        if (type == Long.class && v instanceof String) return Long.valueOf((String) v);
        if (type == Boolean.class && v instanceof String) return Boolean.valueOf((String) v);
        if (v instanceof Map) return toBean((Map<?, ?>) v, type);
        throw new IllegalArgumentException("Cannot convert " + v.getClass().getName() + " to " + type.getName());
    }

    private static Object toBean(Map<?, ?> map, Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String name = (String) e.getKey();
                Method setter = setter(type, "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                if (setter != null) setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
            }
            return bean;
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Cannot build " + type.getName() + " from a snapshot", ex);
        }
    }

    private static Method setter(Class<?> type, String name) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) return m;
        }
        return null;
    }
}
