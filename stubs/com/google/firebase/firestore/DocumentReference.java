// Stand-in for a Cloud Firestore document reference: reads and writes one in-memory document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<Void> set(Map<String, Object> data) {
        return set(data, null);
    }

    /** Without merge the document is replaced; with merge the given fields replace theirs. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        Map<String, Object> old = FirebaseFirestore.documents.get(path);
        Map<String, Object> doc = new HashMap<>();
        if (options != null && old != null) doc.putAll(old);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            if (v instanceof FieldValue) v = ((FieldValue) v).apply(doc.get(e.getKey()));
            else if (v instanceof Integer) v = ((Integer) v).longValue();
            doc.put(e.getKey(), v);
        }
        FirebaseFirestore.documents.put(path, doc);
        // Completes at once, unlike Firestore, whose task finishes only after the write succeeds
        // or fails.
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> doc = FirebaseFirestore.documents.get(path);
        return Tasks.forResult(new DocumentSnapshot(doc == null ? null : new HashMap<>(doc)));
    }
}
