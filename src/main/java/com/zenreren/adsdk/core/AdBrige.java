/*
 * Carries one ad request from the SDK to a platform factory and back. The factory also writes
 * adError into it when the request fails.
 */
package com.zenreren.adsdk.core;

import android.content.Context;
import android.view.ViewGroup;

import com.zenreren.adsdk.net.response.AdSourceBean;

/**
 * 一次广告请求在 SDK 与平台工厂之间传递的参数
 */
public class AdBrige {
    public Context context;
    /**
     * 调用方的监听，按广告类型转成对应的 Listener
     */
    public Object listener;
    public XzAdSlot adSlot;
    public String sourceType;
    public AdSourceBean.SourceInfoListBean currentSourceInfoListBean;
    /**
     * 开屏、信息流广告的容器
     */
    public ViewGroup adContainer;
    /**
     * Stays null until a failure is recorded, and requestFailed handlers read it from here.
     */
    public XzAdError adError;
}
