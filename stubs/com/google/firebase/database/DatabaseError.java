// Stand-in for Firebase Realtime Database's DatabaseError; the in-process tree never cancels a
// listener, so it only serves as onCancelled's parameter type.
package com.google.firebase.database;

public class DatabaseError {
}
