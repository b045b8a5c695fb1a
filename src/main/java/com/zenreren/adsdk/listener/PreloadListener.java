/*
 * Called when a preload-only request has its ad ready, with the ad's details.
 */
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.model.XzAdCallbackModel;

/**
 * 预加载结果回调
 */
public interface PreloadListener {

    void preloadSuccess(XzAdCallbackModel callbackModel);
}
