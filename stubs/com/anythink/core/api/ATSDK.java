// Stand-in for the TopOn (AnyThink) ad SDK: its start-up. No ad server is reached; see ATCachedAd for how ads fill.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static String channel;
    private static String subChannel;
    private static String appId;
    private static boolean networkLogDebug;

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    public static void setSubChannel(String subChannel) {
        ATSDK.subChannel = subChannel;
    }

    public static void init(Context context, String appId, String appKey) {
        if (context == null) {
            throw new IllegalArgumentException("ATSDK.init: context is null");
        }
        ATSDK.appId = appId;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        Log.i("anythink", "integration: app " + appId + ", channel " + channel + "/" + subChannel
                + ", network log " + (networkLogDebug ? "on" : "off"));
    }

    /**
     * Always this fixed text; TopOn returns its own SDK version.
     */
    public static String getSDKVersionName() {
        return "stand-in 1.0";
    }
}
