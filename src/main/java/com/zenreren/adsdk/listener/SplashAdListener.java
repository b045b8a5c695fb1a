/*
 * Splash ads report load, show, click and close. They have no failure callback.
 */
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.model.XzAdCallbackModel;

/**
 * 开屏广告回调
 */
public interface SplashAdListener {

    void onAdLoaded();

    void onAdPresent(XzAdCallbackModel callbackModel);

    void onAdClicked();

    void onAdClose(XzAdCallbackModel callbackModel);
}
