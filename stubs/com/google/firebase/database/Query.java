// Stand-in for Firebase Realtime Database's Query: a node path, optionally limited to the
// children whose keys are <= an end key.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {

    final String path;
    final String endAt;

    Query(String path, String endAt) {
        this.path = path;
        this.endAt = endAt;
    }

    String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** This query's value in the given tree, as a fresh copy. Called under the tree's lock. */
    @SuppressWarnings("unchecked")
    Object read(Object root) {
        Object value = FirebaseDatabase.normalize(FirebaseDatabase.at(root, path));
        if (endAt == null || !(value instanceof Map)) return value;
        TreeMap<String, Object> kept = new TreeMap<>(((TreeMap<String, Object>) value).headMap(endAt, true));
        return kept.isEmpty() ? null : kept;
    }

    public Query orderByKey() {
        return new Query(path, endAt);
    }

    public Query endAt(String value) {
        return new Query(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.removeListener(listener);
    }
}
