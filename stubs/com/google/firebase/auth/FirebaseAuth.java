// Stand-in for Firebase's sign-in, which no registry here serves: the signed-in user is the
// machine's account (system property user.name).
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        // Never null, unlike Firebase's, which is null when signed out.
        return new FirebaseUser(System.getProperty("user.name"));
    }
}
