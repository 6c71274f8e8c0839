// Stand-in for Firebase's realtime database (see FirebaseDatabase), whose tree in memory never
// cancels a listener: this type is only named by the listeners.
package com.google.firebase.database;

/**
 * Empty here; Firebase's carries a code and a message.
 */
public class DatabaseError {
}
