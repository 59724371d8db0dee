package com.qualetec.hospital;

import android.app.Application;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * The app's Application. Sets up Firebase (push token, phone sign-in) and records the screens,
 * events and exceptions the screens report; analytics is an outside service, so they go to the log.
 */
public class NewMyApplication extends Application {

    private static final String TAG = "Analytics";
    private static NewMyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:100000000000:android:0000000000000000")
                    .setApiKey("AIzaLocalKeyForThisAppOnly0000000000000")
                    .setProjectId("city-care-hospital")
                    .setGcmSenderId("100000000000")
                    .build());
        }
    }

    public static synchronized NewMyApplication getInstance() {
        return mInstance;
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }

    public void trackException(Exception e) {
        Log.w(TAG, "exception", e);
    }
}
