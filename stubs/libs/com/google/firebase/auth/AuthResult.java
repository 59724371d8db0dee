// Stand-in for Firebase Authentication's AuthResult (com.google.firebase.auth): the outcome of a
// sign-in. Written from its caller (NewOtpVerefingScreen).
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
