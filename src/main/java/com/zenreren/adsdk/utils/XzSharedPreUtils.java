/*
 * Reads and writes longs and ints in one private SharedPreferences file, fetched through the
 * Application saved by XzAdSdkManager.init.
 */
package com.zenreren.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenreren.adsdk.core.XzAdSdkManager;

/**
 * SDK 的本地存储，使用 XzAdSdkManager.init 保存的 Application
 */
public class XzSharedPreUtils {

    private static final String SP_NAME = "xz_ad_sdk";

    private static SharedPreferences sp() {
        // The file is fetched fresh on every call. Before init, getApplication is null and this
        // throws NullPointerException.
        return XzAdSdkManager.get().getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getPreferenceLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void setPreferenceLong(String key, long value) {
        // apply writes to disk in the background, but a read right afterwards in the same process
        // already sees the new value.
        sp().edit().putLong(key, value).apply();
    }

    public static int getPreferenceInteger(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setPreferenceInteger(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
