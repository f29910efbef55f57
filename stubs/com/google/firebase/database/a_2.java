package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Realtime Database client: a snapshot of the value at one place in the tree.
 */
public class a_2 {
    private final Object value;

    a_2(Object value) {
        this.value = value;
    }

    /**
     * The children, in the file's order.
     */
    public Iterable<a_2> b() {
        List<a_2> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(new a_2(((JSONObject) value).opt(keys.next())));
            }
        }
        return children;
    }

    /**
     * An instance of the class, made with its no-argument constructor, whose fields take the values of
     * this child's fields of the same names.
     */
    public <T> T e(Class<T> type) {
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
