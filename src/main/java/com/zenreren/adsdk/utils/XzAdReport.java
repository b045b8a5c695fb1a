/*
 * Sends one ad event into the message log, using the ad source's location code and adding its JSON
 * to the description.
 */
package com.zenreren.adsdk.utils;

import android.content.Context;

import com.zenreren.adsdk.core.JHMessageLogReportUtils;
import com.zenreren.adsdk.net.response.AdSourceBean;

/**
 * 广告事件上报：广告类型、事件、平台名和广告源一起写进消息日志
 */
public class XzAdReport {

    /**
     * adBean must be non-null, because its location code and JSON are read without a check.
     */
    public static void reportEvent(Context context, String adType, AdSourceBean.SourceInfoListBean adBean, int intervals,
                                   String event, String description, String networkName) {
        // The full bean JSON, including any target entries, is added right after description, so
        // the message holds both.
        JHMessageLogReportUtils.getInstance(context).messageLogReport(adType, event, networkName,
                adBean.getAdLocationCode(), description + GsonUtils.get().toJson(adBean), intervals);
    }
}
