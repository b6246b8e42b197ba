// Stand-in for a Firebase Realtime Database snapshot: the value of one path at one moment.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    /** Long for whole numbers, Double, String, Boolean, a Map (in key order) for a node, or null. */
    public Object getValue() {
        return FirebaseDatabase.normal(value);
    }

    public <T> T getValue(Class<T> type) {
        Object v = getValue();
        if (v instanceof Number && type == Double.class) v = ((Number) v).doubleValue();
        if (v instanceof Number && type == Long.class) v = ((Number) v).longValue();
        return type.cast(v);
    }

    public DataSnapshot child(String childPath) {
        return new DataSnapshot(FirebaseDatabase.norm(path + "/" + childPath), FirebaseDatabase.at(value, childPath));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(value).entrySet())
            list.add(new DataSnapshot(path + "/" + e.getKey(), e.getValue()));
        return list;
    }

    public String getKey() {
        return FirebaseDatabase.key(path);
    }

    public boolean exists() {
        return value != null;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
