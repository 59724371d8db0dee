// Stand-in for Firebase Authentication's PhoneAuthCredential (com.google.firebase.auth): a
// verification id with the code typed for it. Written from its caller (NewOtpVerefingScreen).
package com.google.firebase.auth;

public class PhoneAuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }

    String getSmsCode() {
        return smsCode;
    }
}
