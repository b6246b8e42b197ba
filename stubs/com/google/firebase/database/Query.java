// Stand-in for a Firebase Realtime Database query: the children of one path in key order, optionally only the last n.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.TreeMap;

public class Query {
    final String path;
    private final int limit;

    Query(String path, int limit) {
        this.path = path;
        this.limit = limit;
    }

    /** Children are always kept in key order. */
    public Query orderByKey() {
        return this;
    }

    public Query limitToLast(int n) {
        return new Query(path, n);
    }

    public Task<DataSnapshot> get() {
        Object v = FirebaseDatabase.at(FirebaseDatabase.root, path);
        if (limit > 0 && v instanceof TreeMap && ((TreeMap<?, ?>) v).size() > limit) {
            TreeMap<String, Object> m = (TreeMap<String, Object>) v;
            v = m.tailMap(new ArrayList<>(m.keySet()).get(m.size() - limit), true);
        }
        return Tasks.forResult(new DataSnapshot(path, v));
    }
}
