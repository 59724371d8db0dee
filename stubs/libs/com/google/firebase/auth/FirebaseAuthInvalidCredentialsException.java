// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException
// (com.google.firebase.auth): a sign-in refused for a wrong credential, such as a wrong code.
// Its parent, FirebaseAuthException, is the served firebase-auth-interop's. Written from its caller
// (NewOtpVerefingScreen).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
