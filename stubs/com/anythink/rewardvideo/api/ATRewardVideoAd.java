// Stand-in for the TopOn (AnyThink) ad SDK: a reward video. Playing it runs start, reward, end and close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCachedAd;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATCachedAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    public void show(Activity activity) {
        ATAdInfo ad = take();
        // No video is played and onRewardedVideoAdPlayClicked is never called, unlike the SDK,
        // which plays a real video.
        post(() -> {
            if (ad == null) {
                listener.onRewardedVideoAdPlayFailed(nothingCached(), null);
                return;
            }
            listener.onRewardedVideoAdPlayStart(ad);
            listener.onReward(ad);
            listener.onRewardedVideoAdPlayEnd(ad);
            listener.onRewardedVideoAdClosed(ad);
        });
    }
}
