/*
 * Keys sort as plain strings, so "10" precedes "9", unlike the real ordering.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Realtime Database client: a snapshot of the value at one place in the tree.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * The children, in the order of their keys.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            List<String> keys = new ArrayList<>();
            ((JSONObject) value).keys().forEachRemaining(keys::add);
            Collections.sort(keys);
            for (String key : keys) {
                children.add(new DataSnapshot(((JSONObject) value).opt(key)));
            }
        }
        return children;
    }

    /**
     * An instance of the class, made with its no-argument constructor, whose fields take the values of
     * this child's fields of the same names.
     */
    public <T> T getValue(Class<T> type) {
        // No value throws here, where the real client gives null.
        try {
            T object = type.getDeclaredConstructor().newInstance();
            JSONObject fields = (JSONObject) value;
            for (Field field : type.getDeclaredFields()) {
                if (fields.has(field.getName())) {
                    field.setAccessible(true);
                    field.set(object, fields.get(field.getName()));
                }
            }
            return object;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot make a " + type.getName() + " of " + value, e);
        }
    }
}
