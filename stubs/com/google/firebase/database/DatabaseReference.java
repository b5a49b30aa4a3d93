// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the shared in-process
// tree that can be read, written and listened to.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(FirebaseDatabase.join(this.path, path));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference("");
    }

    /** A Map sets a subtree (nested Maps allowed), a plain value sets a leaf, null removes. */
    public void setValue(Object value) {
        FirebaseDatabase.set(path, value);
    }

    public void removeValue() {
        FirebaseDatabase.set(path, null);
    }

    public void keepSynced(boolean keepSynced) {
    }
}
