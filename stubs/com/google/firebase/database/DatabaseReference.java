// Stand-in for Firebase's realtime database (see FirebaseDatabase): a path in its in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    // Stores the value at this path, then tells each listener whose data it changed
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        String[] names = path.substring(1).split("/");
        Map<String, Object> node = database.root;
        for (int i = 0; i < names.length - 1; i++) {
            if (!(node.get(names[i]) instanceof Map)) {
                node.put(names[i], new TreeMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(names[i]);
        }
        // Keeps the object itself, unlike Firebase, which stores it converted to plain data.
        node.put(names[names.length - 1], value);
        for (Map.Entry<ValueEventListener, DatabaseReference> e : new ArrayList<>(database.listeners.entrySet())) {
            String listened = e.getValue().path + "/";
            if ((path + "/").startsWith(listened) || listened.startsWith(path + "/")) {
                e.getKey().onDataChange(e.getValue().snapshot());
            }
        }
    }

    // Hands the listener the data at this path now, and again after each change to it
    public void addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, this);
        // Calls the listener at once and returns nothing, unlike Firebase, which returns the
        // listener and delivers data asynchronously.
        listener.onDataChange(snapshot());
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    private DataSnapshot snapshot() {
        Object node = database.root;
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
            }
        }
        return new DataSnapshot(node);
    }
}
