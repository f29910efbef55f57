package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database client (not served here, and its server can't be had). The tree
 * is the JSON file that the system property "firebase.database.file" names, by default
 * stubs/database.json.
 */
public class c_2 {
    private static final c_2 instance = new c_2();

    public static c_2 b() {
        return instance;
    }

    public Reference e() {
        return new Reference("");
    }
}
