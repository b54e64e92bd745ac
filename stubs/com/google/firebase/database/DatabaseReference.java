// Stand-in for the Firebase Realtime Database client: a path into the in-memory tree of
// FirebaseDatabase. Values are mapped to JSON by Gson; answers come on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Names are not checked here, unlike Firebase, which throws on keys containing '.', '#', '$',
     * '[' or ']'.
     */
    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Replaces the whole subtree at this path; null removes it. */
    public void setValue(Object value) {
        JsonElement tree = value == null ? null : new Gson().toJsonTree(value);
        synchronized (database) {
            JsonObject node = database.root;
            String last = null;
            for (String key : path.split("/")) {
                if (key.isEmpty()) {
                    continue;
                }
                if (last != null) {
                    if (!(node.get(last) instanceof JsonObject)) {
                        node.add(last, new JsonObject());
                    }
                    node = node.getAsJsonObject(last);
                }
                last = key;
            }
            if (tree == null) {
                node.remove(last);
            } else {
                node.add(last, tree);
            }
        }
    }

    /**
     * Never calls onCancelled, unlike Firebase, which reports a refused read, such as one denied
     * by security rules, there.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement node;
        synchronized (database) {
            node = database.root;
            for (String key : path.split("/")) {
                if (!key.isEmpty() && node != null) {
                    node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
                }
            }
            node = node == null ? null : node.deepCopy();
        }
        final DataSnapshot snapshot = new DataSnapshot(node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
