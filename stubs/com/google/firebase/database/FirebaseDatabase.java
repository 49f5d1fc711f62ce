package com.google.firebase.database;

import com.google.gson.JsonObject;

/**
 * Replacement for the Firebase Realtime Database client, which is not served: one in-memory tree
 * per process that keeps what setValue writes and answers reads from it.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
