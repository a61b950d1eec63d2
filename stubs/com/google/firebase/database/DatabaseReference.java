// Stand-in for a Firebase Realtime Database reference: a path into the in-memory tree of FirebaseDatabase; not the Firebase SDK.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Points at a path in the in-memory tree, writing stored forms and delivering snapshots on the
 * main thread. Unlike the SDK, setValue writes at once and returns an already-completed task.
 * runTransaction calls doTransaction exactly once, on the calling thread, where the SDK may retry
 * it. addValueEventListener returns nothing, with no way to remove a listener, and beans are read
 * only through public getters.
 */
public class DatabaseReference {
    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : name.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(db, childPath);
    }

    public Task<Void> setValue(Object value) {
        db.write(path, toStored(value));
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.deliver(listener, new DataSnapshot(db.read(path)));
    }

    public void addValueEventListener(ValueEventListener listener) {
        db.watch(path, listener);
        FirebaseDatabase.deliver(listener, new DataSnapshot(db.read(path)));
    }

    public void runTransaction(Transaction.Handler handler) {
        Transaction.Result result = handler.doTransaction(new MutableData(db.read(path)));
        if (result.success) {
            db.write(path, result.data.getValue());
        }
        DataSnapshot snapshot = new DataSnapshot(db.read(path));
        FirebaseDatabase.later(() -> handler.onComplete(null, result.success, snapshot));
    }

    // Stored form of a value: String, Boolean, Long, Double, or a map of property -> stored value
    // (for maps and for beans, read through their public getX/isX getters). Nulls and empty maps
    // come back as null.
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                putIfNotNull(out, String.valueOf(e.getKey()), toStored(e.getValue()));
            }
        } else {
            for (Method m : value.getClass().getMethods()) {
                String n = m.getName();
                String prop = n.startsWith("get") ? n.substring(3) : n.startsWith("is") ? n.substring(2) : "";
                if (prop.isEmpty() || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class
                        || Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                try {
                    putIfNotNull(out, DataSnapshot.property(prop), toStored(m.invoke(value)));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
