/*
 * Stand-in for Firebase Realtime Database's DatabaseError (stubs/). The in-memory database never
 * cancels a listener, so none is made; the type is what ValueEventListener.onCancelled takes.
 */
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
