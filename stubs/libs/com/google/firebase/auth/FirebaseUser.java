// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase.auth): the signed-in user,
// whose id token is an opaque string made at sign-in. Written from its caller (NewOtpVerefingScreen).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.UUID;

public class FirebaseUser {
    private String idToken = UUID.randomUUID().toString();

    FirebaseUser() {
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (forceRefresh) {
            idToken = UUID.randomUUID().toString();
        }
        return Tasks.forResult(new GetTokenResult(idToken, new HashMap<String, Object>()));
    }
}
