// Stand-in for the Firebase Realtime Database: one tree kept in memory for the whole process, listeners called on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The tree is made of TreeMaps (keys in database order) and Long, Double, String and Boolean
 * leaves. A write never changes a map in place: it copies the maps along its path, so a snapshot
 * can keep the tree it was given. Empty nodes do not exist; writing null removes a node.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime, pushCount;

    /** Keys that are 32-bit integers come first, in numeric order; the others follow as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    static Object root = put(put(null, split(".info/connected"), 0, true), split(".info/serverTimeOffset"), 0, 0L);
    private static final List<Listen> listens = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(norm(path));
    }

    private static Integer intKey(String k) {
        if (!k.matches("-?[1-9]\\d{0,9}|0")) return null;
        long v = Long.parseLong(k);
        return v == (int) v ? Integer.valueOf((int) v) : null;
    }

    static String[] split(String path) {
        return java.util.Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    static String norm(String path) {
        return String.join("/", split(path));
    }

    static String key(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    static Object at(Object node, String path) {
        for (String k : split(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    /** Copies the maps along p, puts v (already normalised; null removes) and drops emptied maps. */
    static Object put(Object node, String[] p, int i, Object v) {
        if (i == p.length) return v;
        TreeMap<String, Object> m = new TreeMap<>(KEYS);
        m.putAll(children(node));
        Object c = put(m.get(p[i]), p, i + 1, v);
        if (c == null) m.remove(p[i]);
        else m.put(p[i], c);
        return m.isEmpty() ? null : m;
    }

    /** A fresh tree of the value: maps and lists become TreeMaps, whole numbers Long. */
    static Object normal(Object v) {
        if (v instanceof List) {
            TreeMap<String, Object> m = new TreeMap<>(KEYS);
            List<?> l = (List<?>) v;
            for (int i = 0; i < l.size(); i++) m.put(Integer.toString(i), l.get(i));
            v = m;
        }
        if (v instanceof Map) {
            TreeMap<String, Object> m = new TreeMap<>(KEYS);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object c = normal(e.getValue());
                if (c != null) m.put(String.valueOf(e.getKey()), c);
            }
            return m.isEmpty() ? null : m;
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            return d == (long) d ? (Object) Long.valueOf((long) d) : (Object) Double.valueOf(d);
        }
        if (v instanceof Number) return ((Number) v).longValue();
        return v;
    }

    /** Push keys: 8 characters of time and 12 of a counter, so they sort by creation order. */
    static String pushKey() {
        long t = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount = (t == lastPushTime) ? pushCount + 1 : 0;
        lastPushTime = t;
        char[] c = new char[20];
        for (int i = 7; i >= 0; i--, t >>>= 6) c[i] = PUSH_CHARS.charAt((int) (t & 63));
        long n = pushCount;
        for (int i = 19; i >= 8; i--, n >>>= 6) c[i] = PUSH_CHARS.charAt((int) (n & 63));
        return new String(c);
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void listen(String path, Object listener) {
        Listen l = new Listen(path, listener);
        listens.add(l);
        l.last = at(root, path);
        l.send(null, l.last);
    }

    static void unlisten(String path, Object listener) {
        for (Listen l : new ArrayList<>(listens)) {
            if (l.listener == listener && l.path.equals(path)) {
                l.on = false;
                listens.remove(l);
            }
        }
    }

    /** Called after each write: every listener whose data changed gets the change. */
    static void fire() {
        for (Listen l : new ArrayList<>(listens)) {
            Object now = at(root, l.path);
            if (!Objects.equals(now, l.last)) {
                l.send(l.last, now);
                l.last = now;
            }
        }
    }

    private static final class Listen {
        final String path;
        final Object listener;
        Object last;
        boolean on = true;

        Listen(String path, Object listener) {
            this.path = path;
            this.listener = listener;
        }

        /** Posts the events from before to now; none is delivered once the listener is removed. */
        void send(Object before, Object now) {
            List<Runnable> events = new ArrayList<>();
            if (listener instanceof ValueEventListener) {
                ValueEventListener v = (ValueEventListener) listener;
                DataSnapshot s = new DataSnapshot(path, now);
                events.add(() -> v.onDataChange(s));
            }
            else {
                ChildEventListener c = (ChildEventListener) listener;
                Map<String, Object> oldChildren = children(before), newChildren = children(now);
                for (Map.Entry<String, Object> e : oldChildren.entrySet()) {
                    if (!newChildren.containsKey(e.getKey())) {
                        DataSnapshot s = new DataSnapshot(path + "/" + e.getKey(), e.getValue());
                        events.add(() -> c.onChildRemoved(s));
                    }
                }
                String prev = null;
                for (Map.Entry<String, Object> e : newChildren.entrySet()) {
                    DataSnapshot s = new DataSnapshot(path + "/" + e.getKey(), e.getValue());
                    String p = prev;
                    if (!oldChildren.containsKey(e.getKey())) events.add(() -> c.onChildAdded(s, p));
                    else if (!oldChildren.get(e.getKey()).equals(e.getValue())) events.add(() -> c.onChildChanged(s, p));
                    prev = e.getKey();
                }
            }
            onMain(() -> {
                for (Runnable r : events) if (on) r.run();
            });
        }
    }
}
