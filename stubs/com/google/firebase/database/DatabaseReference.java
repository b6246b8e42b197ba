// Stand-in for a Firebase Realtime Database reference: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, 0);
    }

    /** The path may hold several levels ("a/b"); leading and doubled slashes are ignored. */
    public DatabaseReference child(String childPath) {
        return new DatabaseReference(FirebaseDatabase.norm(path + "/" + childPath));
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return FirebaseDatabase.key(path);
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.root = FirebaseDatabase.put(FirebaseDatabase.root, FirebaseDatabase.split(path), 0, FirebaseDatabase.normal(value));
        FirebaseDatabase.fire();
        return Tasks.forResult(null);
    }

    /** Each key is a path below this one; all the values are written before listeners hear of it. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet())
            FirebaseDatabase.root = FirebaseDatabase.put(FirebaseDatabase.root, FirebaseDatabase.split(path + "/" + e.getKey()), 0, FirebaseDatabase.normal(e.getValue()));
        FirebaseDatabase.fire();
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Runs the handler once on the current value (the tree is local, so it never goes stale). */
    public void runTransaction(Transaction.Handler handler) {
        MutableData data = new MutableData(FirebaseDatabase.at(FirebaseDatabase.root, path));
        Transaction.Result result = handler.doTransaction(data);
        if (result.success) setValue(data.value);
        DataSnapshot snapshot = new DataSnapshot(path, FirebaseDatabase.at(FirebaseDatabase.root, path));
        FirebaseDatabase.onMain(() -> handler.onComplete(null, result.success, snapshot));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(path, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }
}
