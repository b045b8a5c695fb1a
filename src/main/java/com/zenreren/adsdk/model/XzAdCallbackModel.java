/*
 * The ad details passed to the app's listeners: position id, eCPM and request id, all kept as
 * strings. The getter names keep the m prefix, so callers call getmEcpm.
 */
package com.zenreren.adsdk.model;

/**
 * 回调给应用的广告信息
 */
public class XzAdCallbackModel {
    private String adPosId;
    private String mEcpm;
    private String mRequestId;

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getmEcpm() {
        return mEcpm;
    }

    public void setmEcpm(String mEcpm) {
        this.mEcpm = mEcpm;
    }

    public String getmRequestId() {
        return mRequestId;
    }

    public void setmRequestId(String mRequestId) {
        this.mRequestId = mRequestId;
    }
}
