/*
 * orderByKey returns this reference itself, unlike the real client's separate Query.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the Realtime Database client: a place in the tree, and the query that reads it once.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(path + "/" + child);
    }

    /**
     * The children come in the order of their keys, as getChildren gives them.
     */
    public DatabaseReference orderByKey() {
        return this;
    }

    /**
     * Reads the tree from the file, walks the path and hands the value there, or why there is none,
     * to the listener on the main thread.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object value;
            try {
                String file = System.getProperty("firebase.database.file", "stubs/database.json");
                value = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError("Cannot read the database: " + e));
                return;
            }
            for (String key : path.substring(1).split("/")) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
                // A missing path cancels here, while the real client reports it through
                // onDataChange with an empty snapshot.
                if (value == null) {
                    listener.onCancelled(new DatabaseError("Nothing at " + path));
                    return;
                }
            }
            listener.onDataChange(new DataSnapshot(value));
        });
    }
}
