// Stand-in for the TopOn (AnyThink) ad SDK: native ad requests; getNativeAd takes the loaded ad out of the cache.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCachedAd;
import com.anythink.core.api.AdError;

public class ATNative extends ATCachedAd {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void makeAdRequest() {
        load();
    }

    @Override
    protected void onLoaded() {
        listener.onNativeAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onNativeAdLoadFail(error);
    }

    public NativeAd getNativeAd() {
        ATAdInfo ad = take();
        // The material is made from the placement id here, while the SDK fills it from the ad it
        // served.
        return ad == null ? null : new NativeAd(ad, "Ad " + placementId, extraSize("key_width", ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
