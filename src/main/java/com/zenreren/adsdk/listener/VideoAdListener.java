/*
 * Adds video completion and reward checking on top of the interstitial callbacks, so one object
 * handles both.
 */
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.model.XzAdCallbackModel;

/**
 * 激励视频回调；全屏视频按插屏播放，所以它也是插屏回调
 */
public interface VideoAdListener extends InterstitialAdListener {

    void onVideoComplete();

    void onRewardVerify(XzAdCallbackModel callbackModel);
}
