// Stand-in for Firebase Realtime Database transaction data: the value a Transaction.Handler reads and changes.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return FirebaseDatabase.normal(value);
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.normal(value);
    }
}
