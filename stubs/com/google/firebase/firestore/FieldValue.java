// Stand-in for Cloud Firestore field values: serverTimestamp() and increment(n), applied when the document is written.
package com.google.firebase.firestore;

import java.util.Date;

public final class FieldValue {
    /** null for the server timestamp. */
    private final Long increment;

    private FieldValue(Long increment) {
        this.increment = increment;
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    /** The timestamp is stored as a java.util.Date; an increment adds to a number already there. */
    Object apply(Object old) {
        if (increment == null) return new Date();
        return old instanceof Number ? ((Number) old).longValue() + increment : increment;
    }
}
