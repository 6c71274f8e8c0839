// Stand-in for Firebase's realtime database (see FirebaseDatabase): a listener to the data at a path.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
