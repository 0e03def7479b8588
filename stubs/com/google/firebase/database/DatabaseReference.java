/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (stubs/): a location of the
 * in-memory tree that can be written.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, false, null);
    }

    /** A new child under a unique key; later keys sort after earlier ones. */
    public DatabaseReference push() {
        List<String> child = new ArrayList<>(path);
        child.add(database.newKey());
        return new DatabaseReference(database, child);
    }

    /**
     * Replaces the value here: a String, Boolean, number or Map as it is, any other object as its
     * properties (read through its getters); null removes the location.
     */
    public void setValue(Object value) {
        // A List is read through its getters like any other object, while the real setValue stores
        // a List as children keyed by index.
        database.write(path, value);
    }
}
