// Stand-in for Firebase's realtime database, which no registry here serves: one tree kept in
// memory, with value listeners, for the members that this app calls.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // Each node is a map of child names to nodes, or a value
    final Map<String, Object> root = new TreeMap<>();
    final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    /**
     * Needs no initialized app, unlike Firebase, which throws without one.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
