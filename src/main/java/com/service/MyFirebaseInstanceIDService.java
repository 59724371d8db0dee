package com.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.qualetec.hospital.Preferences;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Never called with firebase-iid 21, whose FirebaseInstanceIdService is empty: the library
     * hands a new token to MyFirebaseMessagingService.onNewToken, which keeps it as this does.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Stored before the flag below is set, so a true flag here always follows a saved token.
        Preferences.setFcmToken(MyFirebaseInstanceIDService.this, refreshedToken);

        // No network call is made; this only sets the registered flag.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Marks the FCM token as registered in the preferences.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Preferences.setFcmTokenIsTrue(MyFirebaseInstanceIDService.this, true);
    }
}
