package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database client (not served here): the listener of one read.
 */
public interface ValueEventListener {
    void onCancelled(DatabaseError error);

    void onDataChange(DataSnapshot snapshot);
}
