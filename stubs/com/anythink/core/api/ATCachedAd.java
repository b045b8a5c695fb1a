// Stand-in for the TopOn (AnyThink) ad SDK: the ad cache behind every ad object. Ads are kept per format and
// placement id, so a new object for the same id sees what another one loaded. Every non-blank placement fills
// from one network (Pangle, firm id 15) at a fixed eCPM; a blank one fails. Results arrive on the main thread.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ATCachedAd {
    private static final int NETWORK_FIRM_ID = 15;
    private static final double ECPM = 12.5;
    private static final Map<String, LinkedList<ATAdInfo>> CACHE = new HashMap<>();

    protected final String placementId;
    protected Map<String, Object> localExtra = new HashMap<>();

    protected ATCachedAd(String placementId) {
        this.placementId = placementId;
    }

    private LinkedList<ATAdInfo> cached() {
        return CACHE.computeIfAbsent(getClass().getName() + "/" + placementId, k -> new LinkedList<>());
    }

    public void load() {
        AdError error = null;
        if (placementId == null || placementId.trim().isEmpty()) {
            error = new AdError("4001", "no fill", "placement id is blank");
        } else {
            cached().add(new ATAdInfo(NETWORK_FIRM_ID, "pangle-" + placementId, ECPM, 0));
        }
        AdError result = error;
        // Without a network request the outcome is fixed before this post and only delivered when
        // the main looper runs, and no load timeout is ever raised, while the TopOn SDK waits on
        // its servers.
        post(() -> {
            if (result == null) {
                onLoaded();
            } else {
                onLoadFailed(result);
            }
        });
    }

    /** The next cached ad, taken out of the cache, or null. */
    protected ATAdInfo take() {
        return cached().pollFirst();
    }

    protected static AdError nothingCached() {
        return new AdError("4003", "no ad cached", "show was called before an ad loaded");
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /** A size in pixels from the local extras, or the fallback when it is missing or not positive. */
    protected int extraSize(String key, int fallback) {
        Object value = localExtra.get(key);
        return value instanceof Integer && (Integer) value > 0 ? (Integer) value : fallback;
    }

    public boolean isAdReady() {
        return !cached().isEmpty();
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return new ArrayList<>(cached());
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(cached().peekFirst());
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
