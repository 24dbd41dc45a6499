// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served by any registry):
// anonymous sign-in without a server. A signed-in anonymous user is reused, as the real sign-in
// does; otherwise a new one gets a random uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), true);
        }
        final FirebaseUser user = currentUser;
        return Tasks.forResult(() -> user);
    }
}
