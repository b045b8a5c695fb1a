/*
 * The callbacks shared by interstitial ads and, through VideoAdListener, full-screen and reward
 * videos. Only this listener carries an onAdFailed.
 */
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.model.XzAdCallbackModel;

/**
 * 插屏、全屏视频广告回调
 */
public interface InterstitialAdListener {

    void onAdLoaded();

    void onAdPresent(XzAdCallbackModel callbackModel);

    void onAdClicked();

    void onAdClose(XzAdCallbackModel callbackModel);

    void onAdFailed(XzAdError adError);
}
