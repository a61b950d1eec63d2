// Stand-in for the Firebase Realtime Database value listener, called by the in-memory tree; not the Firebase SDK.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
