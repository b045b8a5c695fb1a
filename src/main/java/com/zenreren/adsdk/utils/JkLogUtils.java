package com.zenreren.adsdk.utils;

import android.util.Log;

/**
 * Writes to logcat under the JkLog tag at error, debug and info levels.
 */
public class JkLogUtils {

    private static final String TAG = "JkLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
