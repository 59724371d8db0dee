package com.sytetix.lib.utility;

public class ServiceUtility {

    /** The value itself, or an empty string for null. */
    public static Object chkNull(String value) {
        return value == null ? "" : value;
    }
}
