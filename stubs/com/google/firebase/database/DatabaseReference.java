// Replacement for the Firebase Realtime Database client (see FirebaseDatabase): a path into the
// in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                this.path.add(part);
            }
        }
    }

    /**
     * The key is not checked for . # $ [ ], which Firebase rejects with a DatabaseException.
     */
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(database, String.join("/", path) + "/" + pathString);
    }

    /** A child with a new unique key; keys sort in the order they were made. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            // Keys here are a dash, a 13-digit millisecond time and a 4-digit counter, not
            // Firebase's 20-character push IDs.
            return child(String.format("-%013d%04d", now, pushCount));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        // The write lands at once, so the task is already complete, while Firebase completes it
        // only when the server confirms.
        Object tree = toTree(FirebaseDatabase.MAPPER.convertValue(value, Object.class));
        synchronized (database) {
            database.root = put(database.root, 0, tree);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Delivers a snapshot of the current value to the listener on the main thread. */
    public void addListenerForSingleValueEvent(@NonNull final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database) {
            Object value = database.root;
            for (String part : path) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
            }
            snapshot = new DataSnapshot(toTree(value));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** Puts value at this path below node; a node left without children is dropped, as the real database does. */
    private Object put(Object node, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<String, Object>();
        Object child = put(map.get(path.get(depth)), depth + 1, value);
        if (child == null) {
            map.remove(path.get(depth));
        } else {
            map.put(path.get(depth), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A deep copy in which every map is a TreeMap, so children come in key order. */
    private static Object toTree(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> tree = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (entry.getValue() != null) {
                tree.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        }
        return tree.isEmpty() ? null : tree;
    }
}
