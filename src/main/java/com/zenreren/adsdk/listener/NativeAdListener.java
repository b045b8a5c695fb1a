/*
 * Feed ads report only loaded, shown and clicked events. They get no close or failure callback.
 */
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.model.XzAdCallbackModel;

/**
 * 信息流广告回调
 */
public interface NativeAdListener {

    void onAdLoaded();

    void onAdPresent(XzAdCallbackModel callbackModel);

    void onAdClicked();
}
