// Stand-in for Firebase Realtime Database (not served here): a "/"-separated path in the
// in-memory tree of FirebaseDatabase. Values are stored as Gson maps them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<String>();

    DatabaseReference(FirebaseDatabase database, String[] names) {
        this.database = database;
        for (String name : names) {
            if (!name.isEmpty()) path.add(name);
        }
    }

    public DatabaseReference child(String name) {
        List<String> names = new ArrayList<String>(path);
        names.addAll(Arrays.asList(name.split("/")));
        return new DatabaseReference(database, names.toArray(new String[0]));
    }

    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            for (String name : path.subList(0, path.size() - 1)) {
                if (!(parent.get(name) instanceof JsonObject)) parent.add(name, new JsonObject());
                parent = parent.getAsJsonObject(name);
            }
            parent.add(path.get(path.size() - 1), new Gson().toJsonTree(value));
        }
    }

    /** Delivers what is stored at this path on the main looper, as the real client does. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement node;
        synchronized (database) {
            node = database.root;
            for (String name : path) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(name) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        final DataSnapshot snapshot = new DataSnapshot(node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
