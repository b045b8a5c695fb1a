/*
 * Receives the outcome of one platform request, with the same AdBrige passed back in both cases.
 */
package com.zenreren.adsdk.callback;

import com.zenreren.adsdk.core.AdBrige;

/**
 * 平台广告请求结果，失败时 adBrige.adError 带原因
 */
public interface IXzAdRequestCallback {

    void requestSuccess(AdBrige adBrige);

    void requestFailed(AdBrige adBrige);
}
