package com.service;

/**
 * Values shared across screens: the doctor currently shown, the sign-in/up paths and JSON keys,
 * and the app's display name.
 */
public class ServiceConstants {

    public static String DOCTOR_ID;
    public static String DOCTOR_NAME = "";
    public static String ProfileImage;
    public static String DOCTOR_PROFILE_LINK;

    /** "0" or empty means no message. */
    public static String message = "0";
    public static String extStorageDirectory;

    public static final String NAME_SPLASH_SCREEN = "City Care Hospital";
    public static final String NAME_LOGINSCREEN = "City Care Hospital";

    public static final String KEY_MOBILE_SIGNIN = "/api/UserSignIn/MobileSignIn";
    public static final String KEY_MOBILE_SIGNUP = "/api/UserSignUp/MobileSignUp";

    public static final String KEY_FirebaseIdToken = "FirebaseIdToken";
    public static final String KEY_PhoneNumber = "PhoneNumber";
    public static final String KEY_PhoneCode = "PhoneCode";
}
