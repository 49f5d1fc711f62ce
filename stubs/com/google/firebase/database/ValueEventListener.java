package com.google.firebase.database;

/**
 * Replacement for Firebase's listener of a single read.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
