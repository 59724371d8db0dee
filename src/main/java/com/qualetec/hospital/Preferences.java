/*
 * Persists small app settings (login and sign-in flags, user and doctor names, filter bounds,
 * tokens, country choice, counters) as key/value pairs through Android SharedPreferences, mostly
 * as one getter/setter pair per setting. Every setter goes through an Editor and finishes with
 * either apply, which writes to disk in the background, or commit, which blocks until written.
 * Every getter returns a fixed default when its key is absent. A getter and its setter agree only
 * while they name the same file and the same key, so the two must be changed together. No call
 * order is required.
 */
package com.qualetec.hospital;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualetec.R;
import com.service.ServiceConstants;

/**
 * Static helpers over SharedPreferences, with no state of their own; each call looks up its file
 * again. Most values live in their own file, whose name equals the key, and both come from one
 * string resource. If such a resource is renamed, the value moves to a new, empty file and reads
 * back as its default. The generic save/restore methods share the single "qualetec_preference"
 * file. Literal names such as "LOGIN_PREFS", "CHAT_PREFS" and "FcmToken" are separate files again.
 */
public class Preferences {

    /**
     * File name shared by the generic save/restore helpers, the online-value pair and clearKeys.
     * Changing this string points all of them at a new, empty file, so every key saved before
     * reads back as its default.
     */
    private static final String PREF_KEY = "qualetec_preference";
    /**
     * Same value as Context.MODE_PRIVATE. Every getSharedPreferences call here passes it, so each
     * file is created readable only by this app's own user id.
     */
    private static final int MODE_PRIVATE = 0x0000;

    /**
     * Keys in "qualetec_preference" are not typed. An int written here under a key that was saved
     * through saveText makes a later restoreText on it throw ClassCastException, and the reverse
     * fails the same way.
     */
    public static void saveNumber(Context context, String prefKey, int uidValue) {
        // getSharedPreferences returns one cached instance per file name within the process. The
        // repeated lookup in every helper is therefore cheap, and a read right after this write
        // sees the new value even before it reaches disk.
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(prefKey, uidValue);
        // apply updates the in-memory map at once and schedules the disk write in the background
        // without returning a result. A caller in this process never waits on disk I/O here.
        editor.apply();
    }

    /**
     * putString with a null value acts like remove, so saveText(ctx, "k", null) followed by
     * restoreText(ctx, "k") returns null, exactly as if "k" had never been saved.
     */
    public static void saveText(Context context, String prefKey, String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(prefKey, value);
        editor.apply();
    }

    /**
     * Body matches saveText, and saveURL below matches it too. All three write into the same file
     * and key space, so a key stored through any of them can be read through restoreText,
     * restoreName or restoreURL; the method chosen has no effect on storage.
     */
    public static void saveNAME(Context context, String prefKey, String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(prefKey, value);
        editor.apply();
    }
    public static void saveURL(Context context, String prefKey, String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(prefKey, value);
        editor.apply();
    }


    /**
     * Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing key.
     * Example: saveNumber(ctx, "uid", -1) then restoreNumber(ctx, "uid") gives -1, the same as on
     * a fresh install.
     */
    public static int restoreNumber(Context context, String prefKey) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        return pref.getInt(prefKey, -1);
    }
    /**
     * Returns null when the key is absent or was saved as null, so callers must check before
     * dereferencing.
     */
    public static String restoreText(Context context, String prefKey) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        return pref.getString(prefKey,null);
    }

    /**
     * Same lookup as restoreText; the three string readers differ only in name and return
     * identical values for the same key.
     */
    public static String restoreName(Context context, String prefKey) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        return pref.getString(prefKey,null);
    }

    public static String restoreURL(Context context, String prefKey) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        return pref.getString(prefKey,null);
    }


    /**
     * Clears only "qualetec_preference". Values in the other files survive this call and must be
     * reset through their own setters; these include the login flags, tokens, names, filters and
     * country.
     */
    public static void clearKeys(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // After this apply, every key in "qualetec_preference" reads as its default: restoreNumber
        // gives -1, the string restorers give null, and restoreBoolean and getOnlineValue give
        // false.
        editor.clear();
        editor.apply();
    }

    /**
     * Defaults to false, so a key saved as false and a key never saved read alike.
     */
    public static boolean restoreBoolean(Context context, String prefKey) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        return pref.getBoolean(prefKey, false);
    }
    public static void saveBoolean(Context context, String prefKey, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(prefKey, value);
        editor.apply();
    }

    /**
     * Reads the same "qualetec_preference" file as restoreBoolean, so a key set by saveBoolean is
     * visible here too.
     */
    public static boolean getOnlineValue(Context context, String prefKey) {
        SharedPreferences pref = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        return pref.getBoolean(prefKey, false);
    }

    /**
     * Writes into "qualetec_preference", the same key space as saveBoolean.
     */
    public static void setOnlineValue(Context context, String onlineValue, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        // The chained form writes the same as saveBoolean's four steps. The parameter named
        // onlineValue is used as the key, and value is the flag stored under it.
        prefs.edit().putBoolean(onlineValue, value).apply();
    }

    public static boolean getCheckLoginSignUp(Context context) {
        // "LOGIN_PREFS" holds two keys, "CheckLoginSignUp" and "UserNme", and the pairs here are
        // the only shown code that touches that file.
        SharedPreferences prefs = context.getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
        return prefs.getBoolean("CheckLoginSignUp",false);
    }

    public static void setCheckLoginSignUp(Context context, boolean CheckLoginSignUp) {
        SharedPreferences prefs = context.getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
        prefs.edit().putBoolean("CheckLoginSignUp",CheckLoginSignUp).apply();
    }

    public static String getUserName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
        // The key is spelled "UserNme" in both getter and setter. Renaming it in only one of them
        // makes this getter return null for every earlier save.
        return prefs.getString("UserNme",null);
    }

    public static void setUserName(Context context, String UserNme) {
        SharedPreferences prefs = context.getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE);
        prefs.edit().putString("UserNme",UserNme).apply();
    }

    public static String getChatFirstName(Context context) {
        // Stored in "CHAT_PREFS", a different file from getUSER_First_Name's resource-named file,
        // so the two first-name values are independent and setting one leaves the other unchanged.
        SharedPreferences prefs = context.getSharedPreferences("CHAT_PREFS", MODE_PRIVATE);
        return prefs.getString("ChatFirstName",null);
    }

    public static void setChatFirstName(Context context, String UserNme) {
        SharedPreferences prefs = context.getSharedPreferences("CHAT_PREFS", MODE_PRIVATE);
        prefs.edit().putString("ChatFirstName",UserNme).apply();
    }


    public static String getIPADDRESS(Context context) {

        // The resource string is resolved twice, once for the file name and once for the key. Both
        // uses read the same resource, so they always agree. Returns null when nothing was saved.
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.IPADDRESS), MODE_PRIVATE);
        return prefs.getString(context.getResources().getString(R.string.IPADDRESS),null);
    }

    public static void setIPADDRESS(Context context, String IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.IPADDRESS), MODE_PRIVATE);
        // commit writes to disk on the calling thread and returns whether it succeeded. Its
        // boolean result is discarded here, so the caller gets no signal either way.
        prefs.edit().putString(context.getResources().getString(R.string.IPADDRESS), IPADDRESS).commit();
    }


    public static boolean getKEY_SKIP_BOOL(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.KEY_SKIP_BOOL), MODE_PRIVATE);
        // Defaults to false until setKEY_SKIP_BOOL stores a value.
        return prefs.getBoolean(context.getResources().getString(R.string.KEY_SKIP_BOOL),false);
    }

    public static void setKEY_SKIP_BOOL(Context context, boolean IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.KEY_SKIP_BOOL), MODE_PRIVATE);
        // The parameter named IPADDRESS carries the boolean written under the KEY_SKIP_BOOL key;
        // nothing here links it to getIPADDRESS.
        prefs.edit().putBoolean(context.getResources().getString(R.string.KEY_SKIP_BOOL), IPADDRESS).commit();
    }

    public static String getREAL_TOKEN(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.REAL_TOKEN), MODE_PRIVATE);
        // Returns null when no token was stored, or after a null was stored, since putString with
        // null removes the key.
        return prefs.getString(context.getResources().getString(R.string.REAL_TOKEN),null);
    }
    public static void setREAL_TOKEN(Context context, String IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.REAL_TOKEN), MODE_PRIVATE);
        // Blocking commit, like the other resource-named string setters around it, so the value is
        // on disk when this returns.
        prefs.edit().putString(context.getResources().getString(R.string.REAL_TOKEN), IPADDRESS).commit();
    }


    public static String getUSER_NAME_IN_SLIDER(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.USER_NAME_IN_SLIDER), MODE_PRIVATE);
        // A third name store, separate from "LOGIN_PREFS" UserNme and from getUserName_Value, each
        // in its own file.
        return prefs.getString(context.getResources().getString(R.string.USER_NAME_IN_SLIDER),null);
    }
    public static void setUSER_NAME_IN_SLIDER(Context context, String IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.USER_NAME_IN_SLIDER), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.USER_NAME_IN_SLIDER), IPADDRESS).commit();
    }


    public static String getUSER_First_Name(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.Uswer_First_Name), MODE_PRIVATE);
        // The resource is named Uswer_First_Name while the methods say USER_First_Name. Both
        // getter and setter reference that same resource, so they stay consistent.
        return prefs.getString(context.getResources().getString(R.string.Uswer_First_Name),null);
    }
    public static void setUSER_First_Name(Context context, String IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.Uswer_First_Name), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.Uswer_First_Name), IPADDRESS).commit();
    }


    public static String getUSER_Last_Name(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.USER_Last_Name), MODE_PRIVATE);
        // Null when no last name has been saved.
        return prefs.getString(context.getResources().getString(R.string.USER_Last_Name),null);
    }
    public static void setUSER_Last_Name(Context context, String IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.USER_Last_Name), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.USER_Last_Name), IPADDRESS).commit();
    }

    public static void setDeviceId(Context context,String DeviceId) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.DeviceId),
                MODE_PRIVATE);
        // Uses apply, unlike the commit used by most neighbouring setters. Because the cached
        // instance is updated in memory first, getDeviceId in the same process still sees the new
        // value immediately.
        prefs.edit().putString(context.getResources().getString(R.string.DeviceId), DeviceId).apply();
    }


    public static String getDeviceId(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.DeviceId), MODE_PRIVATE);
        // Null until setDeviceId stores a value.
        return prefs.getString(context.getResources().getString(R.string.DeviceId),null);
    }

    public static String getSplash_TOKEN(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.Splash_TOKEN), MODE_PRIVATE);
        return prefs.getString(context.getResources().getString(R.string.Splash_TOKEN),null);
    }
    public static void setSplash_TOKEN(Context context, String IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.Splash_TOKEN), MODE_PRIVATE);
        // Asynchronous apply, in contrast to the blocking commit in setREAL_TOKEN. The two tokens
        // live in different files and are written independently.
        prefs.edit().putString(context.getResources().getString(R.string.Splash_TOKEN), IPADDRESS).apply();
    }

    public static String getBALANCE_VALUE(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.BALANCE_VALUE), MODE_PRIVATE);
        // The balance is kept as a String and returned as stored. Null when absent, so any numeric
        // use needs both a null check and parsing by the caller.
        return prefs.getString(context.getResources().getString(R.string.BALANCE_VALUE),null);
    }
    public static void setBALANCE_VALUE(Context context, String IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.BALANCE_VALUE), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.BALANCE_VALUE), IPADDRESS).commit();
    }

    public static String getCountry_VALUE(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.Country), MODE_PRIVATE);
        // The Country file is separate from the User_CountryNameCode file read by
        // getUser_CountryName, so the two country values can differ.
        return prefs.getString(context.getResources().getString(R.string.Country),null);
    }

    public static void setCountry_VALUE(Context context, String IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.Country), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.Country), IPADDRESS).commit();
    }


    public static String getUserName_Value(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.UserName_Value), MODE_PRIVATE);
        // Null when unset. This value is kept apart from the other user-name stores and is updated
        // only through setUserName_Value.
        return prefs.getString(context.getResources().getString(R.string.UserName_Value),null);
    }

    public static void setUserName_Value(Context context, String IPADDRESS) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.UserName_Value), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.UserName_Value), IPADDRESS).commit();
    }


    public static String getChatConnectionId(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.ChatConnectionId), MODE_PRIVATE);
        // Null until setChatConnectionId runs. The same file also holds the "Counter" key read by
        // getCounterToShowDialog.
        return prefs.getString(context.getResources().getString(R.string.ChatConnectionId),null);
    }

    public static void setChatConnectionId(Context context, String ChatConnectionId) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.ChatConnectionId), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.ChatConnectionId), ChatConnectionId).commit();
    }


    // The dialog counter is kept in the same file as the chat connection id
    public static String getCounterToShowDialog(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.ChatConnectionId), MODE_PRIVATE);
        // The counter is stored as a String and returns null, not "0", when never set, so callers
        // must handle null before treating it as a number.
        return prefs.getString("Counter",null);
    }

    public static void setCounterToShowDialog(Context context, String Counter) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.ChatConnectionId), MODE_PRIVATE);
        // Writes only the "Counter" key, so setChatConnectionId and this setter do not overwrite
        // each other as long as the ChatConnectionId resource string differs from "Counter".
        prefs.edit().putString("Counter",Counter).commit();
    }


    public static String getUSER_ID_LOGIN(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.USER_ID_LOGIN), MODE_PRIVATE);
        // The login user id is kept as a String, and null when absent.
        return prefs.getString(context.getResources().getString(R.string.USER_ID_LOGIN),null);
    }

    public static void setUSER_ID_LOGIN(Context context, String ChatConnectionId) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.USER_ID_LOGIN), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.USER_ID_LOGIN), ChatConnectionId).commit();
    }


    public static boolean getFilterOnlineOrAllExpertFilter(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterOnlineOrAllExpertFilter), MODE_PRIVATE);
        // Defaults to false until a filter choice is saved.
        return prefs.getBoolean(context.getResources().getString(R.string.FilterOnlineOrAllExpertFilter),false);
    }

    public static void setFilterOnlineOrAllExpertFilter(Context context, boolean FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterOnlineOrAllExpertFilter), MODE_PRIVATE);
        prefs.edit().putBoolean(context.getResources().getString(R.string.FilterOnlineOrAllExpertFilter), FILTER_BOOL).commit();
    }

    public static String getFilterDESCORandASC(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterDESCORandASC), MODE_PRIVATE);
        // Returns "ASC" when never set. Any other string the setter stores is returned unchanged,
        // with no check against a fixed set of values.
        return prefs.getString(context.getResources().getString(R.string.FilterDESCORandASC),"ASC");
    }

    public static void setFilterDESCORandASC(Context context, String FilterOnlineOrAllExpertFilter) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterDESCORandASC), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.FilterDESCORandASC), FilterOnlineOrAllExpertFilter).commit();
    }

    public static String getFilterMINCHRG(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterMINCHRG), MODE_PRIVATE);
        // The charge bounds are stored as strings and default to "0" here and "1000" in
        // getFilterMAXCHRG. On a fresh install the pair therefore reads as "0" to "1000". Min and
        // max live in separate files, and nothing here checks that min stays at or below max.
        return prefs.getString(context.getResources().getString(R.string.FilterMINCHRG),"0");
    }

    public static void setFilterMINCHRG(Context context, String FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterMINCHRG), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.FilterMINCHRG), FILTER_BOOL).commit();
    }

    public static String getFilterMAXCHRG(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterMAXCHRG), MODE_PRIVATE);
        // Defaults to "1000" when no maximum has been saved.
        return prefs.getString(context.getResources().getString(R.string.FilterMAXCHRG),"1000");
    }

    public static void setFilterMAXCHRG(Context context, String FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterMAXCHRG), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.FilterMAXCHRG), FILTER_BOOL).commit();
    }


    public static String getFilterFILTERLANG(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterFILTERLANG), MODE_PRIVATE);
        // Defaults to the empty string rather than null, so callers always receive a non-null
        // String from this getter.
        return prefs.getString(context.getResources().getString(R.string.FilterFILTERLANG),"");
    }

    public static void setFilterFILTERLANG(Context context, String FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FilterFILTERLANG), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.FilterFILTERLANG), FILTER_BOOL).commit();
    }

    public static boolean getFaceBookLogin(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FaceBookLogin), MODE_PRIVATE);
        // FaceBookLogin and GoogleLogin each have their own file and default to false. Setting one
        // flag leaves the other as it was, so both can be true at once.
        return prefs.getBoolean(context.getResources().getString(R.string.FaceBookLogin),false);
    }

    public static void setFaceBookLogin(Context context, boolean FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.FaceBookLogin), MODE_PRIVATE);
        // apply, so the flag reaches disk in the background while in-process reads see it
        // immediately.
        prefs.edit().putBoolean(context.getResources().getString(R.string.FaceBookLogin), FILTER_BOOL).apply();
    }



    public static boolean getGoogleLogin(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.GoogleLogin), MODE_PRIVATE);
        return prefs.getBoolean(context.getResources().getString(R.string.GoogleLogin),false);
    }

    public static void setGoogleLogin(Context context, boolean FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.GoogleLogin), MODE_PRIVATE);
        prefs.edit().putBoolean(context.getResources().getString(R.string.GoogleLogin), FILTER_BOOL).apply();
    }

    public static String getUser_MobileNumber(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.User_MobileNumber), MODE_PRIVATE);
        // Null when no mobile number was stored.
        return prefs.getString(context.getResources().getString(R.string.User_MobileNumber),null);
    }

    public static void setUser_MobileNumber(Context context, String FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.User_MobileNumber), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.User_MobileNumber), FILTER_BOOL).apply();
    }

    public static boolean getVerfyScreen(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.setVerfyScreen), MODE_PRIVATE);
        // The resource named setVerfyScreen serves as both the file name and the key for this
        // flag, which defaults to false.
        return prefs.getBoolean(context.getResources().getString(R.string.setVerfyScreen),false);
    }

    public static void setVerfyScreen(Context context, boolean FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.setVerfyScreen), MODE_PRIVATE);
        prefs.edit().putBoolean(context.getResources().getString(R.string.setVerfyScreen), FILTER_BOOL).apply();
    }


    public static String getUserImageUrl(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.UserImageUrl), MODE_PRIVATE);
        // Null when no image URL was stored.
        return prefs.getString(context.getResources().getString(R.string.UserImageUrl),null);
    }

    public static void setUserImageUrl(Context context, String FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.UserImageUrl), MODE_PRIVATE);
        prefs.edit().putString(context.getResources().getString(R.string.UserImageUrl), FILTER_BOOL).apply();
    }


    public static boolean getsearchFilter(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.searchFilter), MODE_PRIVATE);
        // Defaults to false until setsearchFilter writes a value.
        return prefs.getBoolean(context.getResources().getString(R.string.searchFilter),false);
    }

    public static void setsearchFilter(Context context, boolean FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.searchFilter), MODE_PRIVATE);
        prefs.edit().putBoolean(context.getResources().getString(R.string.searchFilter), FILTER_BOOL).apply();
    }


    public static String getUser_CountryCode(Context context) {
        // Unlike most getters here, the file (User_CountryNameCode) and the key (User_CountryCode)
        // come from different resources. Name, code and position all share that one file.
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.User_CountryNameCode), MODE_PRIVATE);
        return prefs.getString(context.getResources().getString(R.string.User_CountryCode),null);
    }

    public static String getUser_CountryName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.User_CountryNameCode), MODE_PRIVATE);
        return prefs.getString(context.getResources().getString(R.string.User_countryName),null);
    }

    /**
     * The parameter named FILTER_BOOL holds the country name and country_c holds the code.
     * Example: setUser_CountryNameCode(ctx, name, code, 5) followed by
     * getUser_Countryposetion(ctx) returns 5.
     */
    public static void setUser_CountryNameCode(Context context, String FILTER_BOOL,String country_c,int position) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.User_CountryNameCode), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getResources().getString(R.string.User_countryName), FILTER_BOOL);
        editor.putString(context.getResources().getString(R.string.User_CountryCode), country_c);
        editor.putInt(context.getResources().getString(R.string.User_Countryposetion), position);
        // One Editor and one apply for all three puts, so within the process a reader sees either
        // all old or all new country values, never a mix.
        editor.apply();
    }
    public static int getUser_Countryposetion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.User_CountryNameCode), MODE_PRIVATE);
        // Defaults to 0, so an unset position and a saved position of 0 read alike.
        return prefs.getInt(context.getResources().getString(R.string.User_Countryposetion),0);
    }

    public static void setCountForUpdate(Context context, int FILTER_BOOL) {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.CountForUpdate), MODE_PRIVATE);
        // Stored as an int under the CountForUpdate resource key and read back by
        // getCountForUpdate with a default of 0.
        prefs.edit().putInt(context.getResources().getString(R.string.CountForUpdate), FILTER_BOOL).apply();
    }

    public static int getCountForUpdate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.CountForUpdate), MODE_PRIVATE);
        return prefs.getInt(context.getResources().getString(R.string.CountForUpdate),0);
    }

    public static void setMobileNumberVerify(Context context, boolean FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.MobileNumberVerify), MODE_PRIVATE);
        // apply, so a read in this process right after this call sees the new flag.
        prefs.edit().putBoolean(context.getResources().getString(R.string.MobileNumberVerify), FILTER_BOOL).apply();
    }

    public static boolean getMobileNumberVerify(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.MobileNumberVerify), MODE_PRIVATE);
        // Defaults to false until setMobileNumberVerify stores a value.
        return prefs.getBoolean(context.getResources().getString(R.string.MobileNumberVerify),false);
    }


    public static void setDoctorName(Context context, String FILTER_BOOL) {

        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.DoctorName), MODE_PRIVATE);
        // Storing null removes the key, after which getDoctorName falls back to
        // ServiceConstants.DOCTOR_NAME.
        prefs.edit().putString(context.getResources().getString(R.string.DoctorName), FILTER_BOOL).apply();
    }

    public static String getDoctorName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.DoctorName), MODE_PRIVATE);
        // Never returns the stored default null: an absent key yields ServiceConstants.DOCTOR_NAME
        // instead.
        return prefs.getString(context.getResources().getString(R.string.DoctorName),ServiceConstants.DOCTOR_NAME);
    }


    public static void setFcmToken(Context context,String FcmToken)
    {
        // The literal "FcmToken" serves as both file name and key. Any change must be made in both
        // setter and getter.
        SharedPreferences prefs = context.getSharedPreferences("FcmToken", MODE_PRIVATE);
        prefs.edit().putString("FcmToken",FcmToken).apply();
    }

    public static String getFcmToken(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("FcmToken", MODE_PRIVATE);
        return prefs.getString("FcmToken",null);
    }


    public static void setFcmTokenIsTrue(Context context,boolean fcmTokenisTrue)
    {
        // Kept in its own "FcmTokenIsTrue" file, separate from the token, so the flag and the
        // token are written independently and can disagree.
        SharedPreferences prefs = context.getSharedPreferences("FcmTokenIsTrue", MODE_PRIVATE);
        prefs.edit().putBoolean("FcmTokenIsTrue",fcmTokenisTrue).apply();
    }

    public static boolean getFcmTokenIsTrue(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("FcmTokenIsTrue", MODE_PRIVATE);
        return prefs.getBoolean("FcmTokenIsTrue",false);
    }


    public static void setDialogMedicalDisclaimer(Context context,boolean dialogMedicalDisclaimer)
    {
        SharedPreferences prefs = context.getSharedPreferences("DialogMedicalDisclaimer", MODE_PRIVATE);
        prefs.edit().putBoolean("DialogMedicalDisclaimer",dialogMedicalDisclaimer).apply();
    }

    public static boolean getDialogMedicalDisclaimer(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("DialogMedicalDisclaimer", MODE_PRIVATE);
        // The only boolean getter here that defaults to true, so a fresh install reads true until
        // setDialogMedicalDisclaimer stores false.
        return prefs.getBoolean("DialogMedicalDisclaimer",true);
    }


    public static void setIncludeLoginPage(Context context, boolean includeLoginPage) {
        // Defaults to false in getIncludeLoginPage until this setter runs.
        SharedPreferences prefs = context.getSharedPreferences("IncludeLoginPage", MODE_PRIVATE);
        prefs.edit().putBoolean("IncludeLoginPage",includeLoginPage).apply();
    }

    public static boolean getIncludeLoginPage(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("IncludeLoginPage", MODE_PRIVATE);
        return prefs.getBoolean("IncludeLoginPage",false);
    }


    public static void setDefaultSizeService(Context context, int defaultSizeService)
    {
        SharedPreferences prefs = context.getSharedPreferences("Com.QualeTecApp.ServiceHospitalMeta", MODE_PRIVATE);
        // The file is named "Com.QualeTecApp.ServiceHospitalMeta" but the key is
        // "ServiceHospitalMeta"; both must match in the getter.
        prefs.edit().putInt("ServiceHospitalMeta",defaultSizeService).apply();
    }


    public static int getDefaultSizeService(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("Com.QualeTecApp.ServiceHospitalMeta", MODE_PRIVATE);
        // Returns 4 when setDefaultSizeService has never been called.
        return prefs.getInt("ServiceHospitalMeta",4);
    }


    public static String getHospitalEmerganceNmuber(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("Com.QualeTecApp.HospitalEmerganceNmuber", MODE_PRIVATE);
        // The literal "Com.QualeTecApp.HospitalEmerganceNmuber" is both file name and key. Null
        // when no number was stored.
        return prefs.getString("Com.QualeTecApp.HospitalEmerganceNmuber",null);
    }


    /**
     * Package-private, so only code in com.qualetec.hospital can set this, while the getter is
     * public.
     */
    static void setHospitalEmerganceNmuber(Context context, String number)
    {
        SharedPreferences prefs = context.getSharedPreferences("Com.QualeTecApp.HospitalEmerganceNmuber", MODE_PRIVATE);
        prefs.edit().putString("Com.QualeTecApp.HospitalEmerganceNmuber",number).apply();
    }



}
