// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of one node's value
// (a leaf or a key-ordered map of children) taken when the event was raised.
package com.google.firebase.database;

import java.lang.reflect.Field;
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
     * Converts the value to the given type: a leaf is converted between String, Long, Double and
     * Boolean as needed; a map becomes a new bean whose setters setX (or fields) named after the
     * children are set; children with no such member are ignored. Null when the node doesn't exist.
     */
    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        if (type.isPrimitive()) type = boxed(type);
        if (type.isInstance(v)) return v;
        if (type == String.class && !(v instanceof Map)) return String.valueOf(v);
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Long.class) return n.longValue();
            if (type == Integer.class) return n.intValue();
            if (type == Double.class) return n.doubleValue();
            if (type == Float.class) return n.floatValue();
            if (type == Short.class) return n.shortValue();
        }
        if (v instanceof String) {
            String s = (String) v;
            if (type == Long.class) return Long.valueOf(s);
            if (type == Integer.class) return Integer.valueOf(s);
            if (type == Double.class) return Double.valueOf(s);
            if (type == Float.class) return Float.valueOf(s);
            if (type == Boolean.class) return Boolean.valueOf(s);
        }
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
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                Field field = field(type, name);
                if (field != null) field.set(bean, convert(e.getValue(), field.getType()));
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

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static Class<?> boxed(Class<?> p) {
        if (p == long.class) return Long.class;
        if (p == int.class) return Integer.class;
        if (p == double.class) return Double.class;
        if (p == float.class) return Float.class;
        if (p == boolean.class) return Boolean.class;
        if (p == short.class) return Short.class;
        return p;
    }
}
