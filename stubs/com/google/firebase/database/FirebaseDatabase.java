// Stand-in for the Firebase Realtime Database: an in-memory tree of this process; not the Firebase SDK.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // Root of the tree: null when empty, otherwise a LinkedHashMap<String, Object> whose values
    // are strings, Longs, Doubles, Booleans or further maps.
    private Object root;
    private final List<Map.Entry<List<String>, ValueEventListener>> watchers = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // A deep copy of the node at path, or null if there is nothing there.
    Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    // Replaces the node at path with value (already in stored form; null removes it), then
    // tells the watchers at, above or under that path.
    void write(List<String> path, Object value) {
        root = put(root, path, 0, value);
        for (Map.Entry<List<String>, ValueEventListener> w : new ArrayList<>(watchers)) {
            if (isPrefix(w.getKey(), path) || isPrefix(path, w.getKey())) {
                deliver(w.getValue(), new DataSnapshot(read(w.getKey())));
            }
        }
    }

    // Like the SDK, events reach their listeners later, on the main thread.
    static void later(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    static void deliver(ValueEventListener listener, DataSnapshot snapshot) {
        later(() -> listener.onDataChange(snapshot));
    }

    void watch(List<String> path, ValueEventListener listener) {
        watchers.add(new AbstractMap.SimpleEntry<>(path, listener));
    }

    // Returns the new node; maps left empty are dropped.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put((String) e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    private static boolean isPrefix(List<String> a, List<String> b) {
        return a.size() <= b.size() && b.subList(0, a.size()).equals(a);
    }
}
