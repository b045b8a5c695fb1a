/*
 * Keeps process-wide SDK state in one eagerly created instance: the Application, app code and
 * channel from init, and the ad currently being shown. Since the instance lives as long as the
 * class, this state carries over between callers unless someone overwrites it.
 */
package com.zenreren.adsdk.core;

import android.app.Application;

import com.zenreren.adsdk.net.response.AdSourceBean;

import org.xutils.x;

/**
 * SDK 入口：保存应用编码、渠道和当前展示的广告
 */
public class XzAdSdkManager {

    /**
     * Created when the class loads, so get never returns null and needs no locking.
     */
    private static final XzAdSdkManager sInstance = new XzAdSdkManager();

    private Application application;
    private String appCode;
    private String channel;
    /**
     * Null until setCurrentAdBean is called. The test base sets it back to null on each launch
     * because the singleton survives between tests.
     */
    private AdSourceBean.SourceInfoListBean currentAdBean;

    public static XzAdSdkManager get() {
        return sInstance;
    }

    /**
     * 应用启动时调用：保存参数，初始化网络库，开始本次启动的日志链条
     */
    public void init(Application application, String appCode, String channel) {
        this.application = application;
        this.appCode = appCode;
        this.channel = channel;
        // The network library is initialised here, so XZNetRequestUtil.post only works after init.
        x.Ext.init(application);
        JHMessageLogReportUtils.getInstance(application).saveClueId();
    }

    public Application getApplication() {
        return application;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getChannel() {
        return channel;
    }

    public AdSourceBean.SourceInfoListBean getCurrentAdBean() {
        return currentAdBean;
    }

    public void setCurrentAdBean(AdSourceBean.SourceInfoListBean currentAdBean) {
        this.currentAdBean = currentAdBean;
    }
}
