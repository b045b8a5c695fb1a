// Stand-in for the TopOn (AnyThink) ad SDK: an interstitial or full-screen video. Playing it runs show and close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCachedAd;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATCachedAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    /**
     * Show and close fire together at once, drawing nothing; TopOn calls close only when the user
     * dismisses the ad.
     */
    public void show(Activity activity) {
        ATAdInfo ad = take();
        post(() -> {
            if (ad == null) {
                listener.onInterstitialAdVideoError(nothingCached());
                return;
            }
            listener.onInterstitialAdShow(ad);
            listener.onInterstitialAdClose(ad);
        });
    }
}
