package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database client (not served here, and its server can't be had). The tree
 * is the JSON file that the system property "firebase.database.file" names, by default
 * stubs/database.json.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /**
     * Needs no FirebaseApp here, while the real getInstance() throws when no default app has been
     * initialized.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
