// Stand-in for Firebase Authentication's PhoneAuthProvider (com.google.firebase.auth; the sign-in
// service), which no registry serves. Written from its caller (NewOtpVerefingScreen). It sends no SMS:
// the code it makes is written to the log (tag "PhoneAuthProvider").
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    // the code made for each verification id
    private static final HashMap<String, String> codes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public abstract void onCodeSent(String verificationId, ForceResendingToken token);

        public abstract void onCodeAutoRetrievalTimeOut(String verificationId);
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (codes) {
            codes.put(verificationId, code);
        }
        Log.i("PhoneAuthProvider", "verification code for " + phoneNumber + ": " + code);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
        // no SMS is read automatically, so the wait for one always runs out
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeAutoRetrievalTimeOut(verificationId);
            }
        }, unit.toMillis(timeout));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    static String codeFor(String verificationId) {
        synchronized (codes) {
            return codes.get(verificationId);
        }
    }
}
