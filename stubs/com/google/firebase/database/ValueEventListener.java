// Stand-in for the Firebase Realtime Database value listener: called with the whole value of its path.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
