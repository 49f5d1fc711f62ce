/*
 * Reads and writes act on the in-memory tree at once, and a single-value listener is called before
 * addListenerForSingleValueEvent returns, unlike Firebase, which answers later on the main thread.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for a Firebase database location: a path into the in-memory tree of its
 * FirebaseDatabase. Objects are stored mapped by field name; null removes the value.
 */
public class DatabaseReference {

    private static final Gson GSON = new Gson();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void setValue(Object value) {
        List<String> keys = keys();
        String last = keys.remove(keys.size() - 1);
        JsonObject node = database.root;
        for (String key : keys) {
            if (!(node.get(key) instanceof JsonObject)) {
                node.add(key, new JsonObject());
            }
            node = node.getAsJsonObject(key);
        }
        if (value == null) {
            node.remove(last);
        } else {
            node.add(last, GSON.toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.root;
        for (String key : keys()) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        listener.onDataChange(new DataSnapshot(node));
    }

    private List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
