/*
 * The contract each ad platform factory implements. Init comes first, then loads by ad type, each
 * reporting through IXzAdRequestCallback, and then showing ads that were preloaded. Every call
 * after init takes the same AdBrige.
 */
package com.zenreren.adsdk.core;

import android.app.Application;

import com.anythink.core.api.ATAdInfo;
import com.zenreren.adsdk.callback.IXzAdRequestCallback;

import java.util.List;

/**
 * 广告平台适配器接口，每个平台的工厂实现它
 */
public interface XzSdkCore {

    boolean initUnionSDK(Application application, String sdkAppId, String sdkThreeId, String sdkAppKey);

    /**
     * Takes the request callback as well, so an implementation can report the not-initialised case
     * through it.
     */
    boolean isUnionSDKInit(AdBrige adBrige, IXzAdRequestCallback callback);

    List<ATAdInfo> getATAdInfoLists(AdBrige adBrige);

    boolean isAdCached(AdBrige adBrige);

    void loadSplashAd(AdBrige adBrige, IXzAdRequestCallback callback);

    void loadNativeAdx(AdBrige adBrige, IXzAdRequestCallback callback);

    void loadVideoAdx(AdBrige adBrige, IXzAdRequestCallback callback);

    void loadInterstitial(AdBrige adBrige, IXzAdRequestCallback callback);

    void showPreloadVideoAdx(AdBrige adBrige);

    void showPreloadInterstitial(AdBrige adBrige);

    void loadCPUAdx(AdBrige adBrige, IXzAdRequestCallback callback);
}
