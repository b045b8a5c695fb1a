/*
 * Connects the AnyThink (TopOn) ad SDK to the XzSdkCore contract. It initializes the SDK once,
 * then loads splash, native feed, rewarded video and interstitial ads for an AdBrige request,
 * turning SDK callbacks into calls on the IXzAdRequestCallback and on the typed listener held by
 * the bridge. The splash, native, video and interstitial load entry points each pass
 * isUnionSDKInit first, and that check reads the static flag set by initUnionSDK, so init must
 * succeed before any ad request. Video and interstitial requests split into preload paths, which
 * only fill the SDK and report preloadSuccess, and direct paths, which show as soon as loading
 * ends. The showPreload methods later build a fresh SDK object for the same code id and call show
 * on it with no new load. Show, click, complete and reward reports are guarded by per-load flags
 * and written into the ad bean's target map before a report event is sent.
 */
package com.zenreren.adsdk.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.zenreren.adsdk.callback.IXzAdRequestCallback;
import com.zenreren.adsdk.core.AdBrige;
import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.XzSdkCore;
import com.zenreren.adsdk.listener.InterstitialAdListener;
import com.zenreren.adsdk.listener.NativeAdListener;
import com.zenreren.adsdk.listener.PreloadListener;
import com.zenreren.adsdk.listener.SplashAdListener;
import com.zenreren.adsdk.listener.VideoAdListener;
import com.zenreren.adsdk.model.XzAdCallbackModel;
import com.zenreren.adsdk.net.XZNetRequestUtil;
import com.zenreren.adsdk.net.response.AdSourceBean;
import com.zenreren.adsdk.utils.CommonUtils;
import com.zenreren.adsdk.utils.JkLogUtils;
import com.zenreren.adsdk.utils.PxUtils;
import com.zenreren.adsdk.utils.XzAdReport;
import com.zenreren.adsdk.utils.XzSharedPreUtils;
import com.zenreren.adsdk.widget.TopOnNativeRender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide adapter reached through get(). The four view and ad fields are instance state that
 * each splash or native load overwrites, so a newer load replaces the references kept by an
 * earlier one.
 */
public class TopOnFactory implements XzSdkCore {
    /**
     * Static flag shared by every caller. It becomes true only after the whole init sequence in
     * initUnionSDK finishes without throwing. initUnionSDK returns it and isUnionSDKInit reads it
     * to refuse ad requests.
     */
    private static boolean isTopOnSDKInit = false;
    /**
     * Created lazily by get() the first time it is called.
     */
    private static TopOnFactory instance=null;
    /**
     * A new view is made on every loadNativeAdx call. The native load callback clears it, adds it
     * to the container once, and renders the ad into it.
     */
    private ATNativeAdView anyThinkNativeAdView;
    /**
     * Kept in a field so the load listener can call getNativeAd on it, and can re-issue
     * makeAdRequest on it, after loading ends.
     */
    private ATNative atNative;
    /**
     * Held in a field because the anonymous listener built in loadSplashAd calls show on it once
     * the ad has loaded.
     */
    private ATSplashAd splashAd;
    /**
     * Last native ad taken from atNative in the load callback. The event listener, dislike
     * listener, render and prepare calls are all attached to it.
     */
    private NativeAd nativeAd;

    /**
     * Double-checked creation. The outer null check skips locking once the instance exists. The
     * inner check, run while holding the class lock, stops two threads that both saw null from
     * each creating an instance.
     */
    public static TopOnFactory get() {
        if (instance == null) {
            synchronized (TopOnFactory.class) {
                if (instance == null) {
                    instance = new TopOnFactory();
                }
            }
        }
        return instance;
    }

    //SDK初始化
    @Override
    public boolean initUnionSDK(Application application, String sdkAppId, String sdkThreeId, String sdkAppKey) {
        //是否初始化TopOnSDK(token、(是否初始化开关))
        if (CommonUtils.isEmpty(sdkAppId)||isTopOnSDKInit) {
            // If the app id is empty, or init already succeeded, the method returns the current
            // flag and never touches the SDK. A second call after a successful init therefore
            // returns true and does nothing.
            return isTopOnSDKInit;
        }
        // An empty app key also skips init. The flag comes back unchanged, which is false unless
        // an earlier call succeeded.
        if (CommonUtils.isEmpty(sdkAppKey)) {
            return isTopOnSDKInit;
        }
        // Any Throwable thrown by the SDK calls below is caught, so a failed init never propagates
        // to the caller; it only leaves the flag false.
        try {
            // Channel and sub-channel come from XzAdSdkManager's app code and channel. They are
            // applied before ATSDK.init is called.
            ATSDK.setChannel(XzAdSdkManager.get().getAppCode());
            ATSDK.setSubChannel(XzAdSdkManager.get().getChannel());
            //初始化SDK
            ATSDK.init(application, sdkAppId, sdkAppKey);
            //关闭网络log
            ATSDK.setNetworkLogDebug(false);
            //集成验证
            ATSDK.integrationChecking(application);
            // The log shows the app id and the third id, but prints the app key only as a fixed
            // mask.
            JkLogUtils.e("TopOnSDK初始化成功 " + sdkAppId+" --> "+"***"+" --> "+sdkThreeId);
            JkLogUtils.e("TopOnSDK版本 " + ATSDK.getSDKVersionName());
            // Set only after init, the log switch and the integration check have all returned, so
            // a throw at any step leaves it false.
            isTopOnSDKInit = true;
        } catch (Throwable e){
            // Init failures are posted as an in-app log that carries the class name, the method
            // name and the exception text, and the flag is reset to false.
            XZNetRequestUtil.getInstance().postInAppLog("TopOnFactory","initUnionSDK", e.toString(),"");
            isTopOnSDKInit = false;
        }

        // true means the SDK is ready for the load methods; false means every gated load will fail
        // at once.
        return isTopOnSDKInit;
    }

    //每次调用广告请求之前检查
    @Override
    public boolean isUnionSDKInit(AdBrige adBrige, IXzAdRequestCallback callback) {
        // Shared guard for the load entry points. When init has not succeeded, it stores an
        // XzAdError with code 600000 on the bridge and calls requestFailed, so a caller that sees
        // false only has to return.
        if (!isTopOnSDKInit) {
            adBrige.adError = new XzAdError(600000, "TopOn未初始化成功");
            // A null callback is allowed: the error is still written to adBrige.adError, but
            // nobody is notified.
            if (callback != null) callback.requestFailed(adBrige);
            return false;
        }
        return true;
    }

    @Override
    public List<ATAdInfo> getATAdInfoLists(AdBrige adBrige) {
        // Code id of the source currently being tried on the bridge. A null
        // currentSourceInfoListBean would throw here.
        String codeId = adBrige.currentSourceInfoListBean.getCodeId();
        // A new reward-video object for that code id. No load is issued; it is used only to read
        // the cache state for that placement.
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(adBrige.context, codeId);
        // Returns whatever checkValidAdCaches reports for the code id. The list is passed to the
        // caller as the SDK gives it.
        return rewardVideoAd.checkValidAdCaches();
    }

    @Override
    public boolean isAdCached(AdBrige adBrige) {
        // Tests reward-video readiness first, then interstitial readiness, for the same code id. A
        // placement filled by either ad kind therefore answers true.
        try {
            if (new ATRewardVideoAd(adBrige.context, adBrige.currentSourceInfoListBean.getCodeId()).isAdReady()) {
                return true;
            }
            // Reached only when the reward-video object reports not ready.
            if (new ATInterstitial(adBrige.context,adBrige.currentSourceInfoListBean.getCodeId()).isAdReady()) {
                return true;
            }
        }catch (Throwable e){
            // If the reward-video check throws, only the interstitial check is repeated. An
            // exception from this call is not caught and reaches the caller.
            if (new ATInterstitial(adBrige.context,adBrige.currentSourceInfoListBean.getCodeId()).isAdReady()) {
                return true;
            }
        }
        // Neither ad kind reported a ready ad for the code id.
        return false;
    }



/***************开屏广告******************/
    //加载开屏广告
    @Override
    public void loadSplashAd(AdBrige adBrige, IXzAdRequestCallback callback){
        // Stops here, with requestFailed already sent, when the SDK is not initialized.
        if (!isUnionSDKInit(adBrige, callback)) {
            return ;
        }
        // The bridge context must be an Activity and the listener a SplashAdListener. Otherwise
        // these casts throw before any request is made.
        Activity activity = (Activity) adBrige.context;
        SplashAdListener listener= (SplashAdListener) adBrige.listener;
        // Source bean whose code id selects the placement. Its target map collects the fields sent
        // with report events and the requestId forwarded to the listener.
        AdSourceBean.SourceInfoListBean adBean=adBrige.currentSourceInfoListBean;
        //配置的开屏广告容器
        ViewGroup container = adBrige.adContainer;
        // The listener captures activity, listener, adBean and container from this call. It stays
        // tied to this request even though splashAd is a shared field.
        splashAd = new ATSplashAd(activity, adBean.getCodeId(), new ATSplashAdListener() {
            // Per-load flags so that the show and click report events go out at most once, even if
            // the SDK repeats those callbacks.
            boolean hasAdShow = false;
            boolean hasAdClick = false;

            @Override
            public void onAdLoaded(boolean isTimeout) {
                // A load that ends after the timeout was already reported as failed by
                // onAdLoadTimeout, so it is neither shown nor reported again.
                if (isTimeout) {
                    return;
                }
                // The request callback hears of success before the listener, and both happen
                // before the ad is shown in the container.
                if (callback != null) {
                    callback.requestSuccess(adBrige);
                }
                //脱离atad
                if (listener != null) {
                    listener.onAdLoaded();
                }


                //atad
                container.setVisibility(View.VISIBLE);
                // The container is made visible first, then the loaded ad is shown inside it. A
                // container left GONE would give the splash no area to draw in.
                splashAd.show(activity, container);
                // Layout and focus are requested after show, so the container is re-measured with
                // the ad view now inside it.
                container.requestLayout();
                container.requestFocus();
                // Logs the container's current size. Before the first layout pass this can still
                // be 0 by 0.
                JkLogUtils.d("请求TopOn开屏广告 onAdLoaded: "+container.getWidth()+" --> "+container.getHeight());
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout reports failure through the request callback only. The splash listener
                // gets no failure call from this path.
                JkLogUtils.d("请求TopOn开屏广告 onAdLoadTimeout: ");
                // The message embeds the code id and a fixed timeout reason. Code 600000 is used
                // for every failure in this class.
                XzAdError adError = new XzAdError(600000, "请求失败: [请求TopOn开屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:请求开屏超时"+"]");
                if (callback != null) {
                    adBrige.adError=adError;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                // No-fill or load error from the SDK. The SDK code, description and full error
                // text are copied into the message so the caller can log them.
                JkLogUtils.d("请求TopOn开屏广告 onNoAdError: " + adError.getCode()+" desc="+adError.getDesc());
                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn开屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                // Failure goes only to the request callback, which receives the error through
                // adBrige.adError.
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn开屏广告 onAdShow: ");
                // Only the first onAdShow for this load updates the target map and sends the
                // ad_show report.
                if (!hasAdShow) {
                    hasAdShow = true;
                    if (entity != null) {
                        // Turns the SDK's network firm id into a display name, which goes into the
                        // report event.
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        // Segment id, code id, placement id and ecpm are written into the shared
                        // target map before reporting, so the report event reads this show's
                        // values.
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        // Reports ad_show under the sdk_splash event, with the network name built
                        // above.
                        XzAdReport.reportEvent(activity, "sdk_splash", adBean, 0, "ad_show", "广告展示: ", adNetworkType_str);
                    }
                }

                //脱离atad
                if (listener!=null){
                    // The listener is told on every onAdShow, not only the first. The model
                    // carries the placement id, the ecpm as text and the requestId from the target
                    // map; String.valueOf turns a missing requestId into the text null.
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId(entity.getNetworkPlacementId());
                    callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                    callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));

                    listener.onAdPresent(callbackModel);
                }
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn开屏广告 onAdClick: ");
                // First click only: the target map is filled and an ad_click report is sent. Later
                // clicks skip the report.
                if (!hasAdClick) {
                    hasAdClick = true;
                    if (entity != null) {
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        XzAdReport.reportEvent(activity, "sdk_splash", adBean, 0, "ad_click", "广告点击: ", adNetworkType_str);
                    }
                }
                if (listener != null) {
                    // The listener hears about every click, including repeats that are not
                    // reported.
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                // Dismiss becomes onAdClose on the listener with the same model fields as
                // onAdPresent. Nothing is sent to the request callback.
                JkLogUtils.d("请求TopOn开屏广告 onAdDismiss: ");
                //脱离atad
                if (listener != null) {
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId(entity.getNetworkPlacementId());
                    callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                    listener.onAdClose(callbackModel);
                }
            }

        });

        //设置广告位置开屏区域大小
        Map<String, Object> localParams = new HashMap<>();
        // Uses the container's measured size, so the container should have been laid out before
        // loadSplashAd is called; an unmeasured container passes 0 for both extras.
        int splash_width = container.getMeasuredWidth();
        int splash_height = container.getMeasuredHeight();
        localParams.put("key_width", splash_width);
        localParams.put("key_height",splash_height);
        // Sent as a local extra together with the width and height.
        localParams.put("ad_click_confirm_status", true);
        // Extras are attached before loadAd so they go out with this request.
        splashAd.setLocalExtra(localParams);
        // Starts the asynchronous load. The outcome arrives in onAdLoaded, onAdLoadTimeout or
        // onNoAdError above.
        splashAd.loadAd();


    }



    /***************原生广告******************/
    @Override
    public void loadNativeAdx(AdBrige adBrige, IXzAdRequestCallback callback) {
        // 是否能请求广告属性
        if (!isUnionSDKInit(adBrige, callback)) {
            // Returns with requestFailed already sent when the SDK is not ready.
            return ;
        }
        // Any Context is accepted here. The native path never casts it to Activity.
        Context context=adBrige.context;
        AdSourceBean.SourceInfoListBean adBean=adBrige.currentSourceInfoListBean;
        // Margin in dp, taken off each side of the size extras below.
        int marginLft = 10;//间距
        //dp转px
        int margin_px = PxUtils.dpToPx(context, marginLft);
        // Fixed feed height of 340 dp, converted to pixels. Example: if dpToPx gives 30 px for 10
        // dp and 1020 px for 340 dp, and the screen is 1080 px wide, the extras become 1080 - 60 =
        // 1020 wide and 1020 - 60 = 960 high.
        int height_px = PxUtils.dpToPx(context, 340);
        // Full screen width in pixels, read from the display metrics. It is the base for both the
        // width extra and the view's layout width.
        int width_px=context.getResources().getDisplayMetrics().widthPixels;

        Map<String, Object> localParams = new HashMap<>();
        // Largest width the ad may use: the screen width minus a margin on each side.
        localParams.put("key_width", width_px-margin_px*2);//控件的最大宽度，单位像素。
        localParams.put("key_height",height_px-margin_px*2);//控件的最大高度，单位像素。
        // Container the native view is added to. It must be non-null once loading ends, or the
        // addView call in the callback throws.
        ViewGroup container = adBrige.adContainer;
        NativeAdListener listener= (NativeAdListener) adBrige.listener;

        // A new renderer for each request. It builds the ad layout and supplies the click view
        // passed to prepare.
        TopOnNativeRender topOnNativeRender=new TopOnNativeRender(context);
        // Replaces any view from an earlier request. The old view is not taken out of its
        // container here.
        anyThinkNativeAdView = new ATNativeAdView(context);

        // The network listener handles load success and failure. Event and dislike listeners are
        // attached only after an ad has been fetched.
        atNative = new ATNative(context, adBean.getCodeId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                JkLogUtils.d("请求TopOn信息流广告 onNativeAdLoaded: ");

                // Success goes to the request callback and then to the listener before rendering.
                // A later render error does not turn it into a failure.
                if (callback != null) {
                    callback.requestSuccess(adBrige);
                }

                //atad 对外
                if (listener != null) {
                    listener.onAdLoaded();
                }

                // Clears what the view held and attaches it to the container only when it has no
                // parent yet. That stops a repeat callback from adding the same view twice.
                if (anyThinkNativeAdView != null) {
                    anyThinkNativeAdView.removeAllViews();
                    if (anyThinkNativeAdView.getParent() == null) {
                        // The view is laid out at the full screen width and 340 dp height, not at
                        // the smaller sizes sent in the extras.
                        container.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(width_px, height_px));
                    }
                }

                // Fetches the loaded ad from atNative and stores it in the nativeAd field. A null
                // result takes the else branch, which requests again.
                nativeAd = atNative.getNativeAd();
                if (nativeAd != null) {
                    try {
                        // Per-ad flags so that impression and click reports go out once for this
                        // ad, however often the SDK repeats the callback.
                        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                            boolean hasAdShow = false;
                            boolean hasAdClick = false;
                            @Override
                            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                                JkLogUtils.d("请求TopOn信息流广告 onAdImpressed: ");
                                // First impression only: fills the target map and sends ad_show
                                // under sdk_feed_native.
                                if (!hasAdShow) {
                                    hasAdShow = true;
                                    if (entity != null) {
                                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                                        // 上报【联盟广告展示】事件
                                        //字段赋值
                                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                                        XzAdReport.reportEvent(context, "sdk_feed_native", adBean, 0, "ad_show", "广告展示: ", adNetworkType_str);

                                    }
                                }
                                //atad
                                if (listener != null) {
                                    // Every impression is forwarded to the listener with placement
                                    // id, ecpm and requestId. Only the first one is reported.
                                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                                    callbackModel.setAdPosId(entity.getNetworkPlacementId());
                                    callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                                    callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                                    listener.onAdPresent(callbackModel);
                                }
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                                JkLogUtils.d("请求TopOn信息流广告 onAdClicked: ");
                                // First click only: fills the target map and sends ad_click.
                                if (!hasAdClick) {
                                    hasAdClick = true;
                                    if (entity != null) {
                                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                                        //字段赋值
                                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                                        XzAdReport.reportEvent(context, "sdk_feed_native", adBean, 0, "ad_click", "广告点击: ", adNetworkType_str);
                                    }
                                }
                                if (listener != null) {
                                    // The listener gets every click, including ones not reported.
                                    listener.onAdClicked();
                                }
                            }

                            // Video start, end and progress for native ads are not used.
                            @Override
                            public void onAdVideoStart(ATNativeAdView view) {

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView view) {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView view, int progress) {

                            }

                            @Override
                            public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo entity, boolean isSuccess) {
                                // Deeplink results are only logged. Neither callback is told.
                                JkLogUtils.d("请求TopOn信息流广告 onDeeplinkCallback: ");
                            }
                        });

                        // Close-button handling: the ad view is taken out of its parent and
                        // emptied. Neither the listener nor the request callback is told.
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                                // Checking the parent first makes a second close click do nothing,
                                // because the view was already removed.
                                if (atNativeAdView.getParent() != null) {
                                    ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                    atNativeAdView.removeAllViews();
                                }
                            }
                        });

                        // Called with false on the renderer before rendering.
                        topOnNativeRender.setWhetherSettingDownloadConfirmListener(false);
                        // A failure while rendering is swallowed. Visibility and prepare still run
                        // on the view afterwards.
                        try {
                            nativeAd.renderAdView(anyThinkNativeAdView, topOnNativeRender);
                        } catch (Exception e) {

                        }
                        // The view is made visible after rendering, whether or not rendering
                        // threw.
                        anyThinkNativeAdView.setVisibility(View.VISIBLE);
                        // Registers the click view that the renderer supplies for this ad. The
                        // third argument is null.
                        nativeAd.prepare(anyThinkNativeAdView, topOnNativeRender.getClickView(), null);
                    } catch (Throwable e) {

                    }
                } else {
                    // When getNativeAd returns null, the same extras are applied again and a new
                    // request is made. The outcome comes back to this same listener.
                    atNative.setLocalExtra(localParams);
                    atNative.makeAdRequest();
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // Load failure: the SDK code, description and full error go into an XzAdError for
                // the request callback. The listener is not told.
                JkLogUtils.d("请求TopOn信息流广告 onNativeAdLoadFail: "+adError.getCode()+" "+adError.getDesc());
                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn信息流>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }
            }
        });
        // Extras must be set before makeAdRequest so the size limits travel with the first
        // request.
        atNative.setLocalExtra(localParams);
        // Starts the asynchronous native load that ends in onNativeAdLoaded or onNativeAdLoadFail.
        atNative.makeAdRequest();


    }



/***************视频广告:激励视频和插屏  ******************/
    //预加载：只请求并缓存广告；非预加载：请求成功后直接播放

    @Override
    public void loadVideoAdx(AdBrige adBrige, IXzAdRequestCallback callback) {
        // Returns with requestFailed already sent when the SDK is not initialized.
        if (!isUnionSDKInit(adBrige, callback)) {
            return ;
        }
        // adBrige.sourceType must not be null, because equals is called on it.
        String sourceType = adBrige.sourceType;
        // REWARDED_VIDEO and FULL_SCREEN_VIDEO each route by the slot's preload flag. Any other
        // type falls through both branches, so no request is made and neither callback is called.
        if (sourceType.equals("REWARDED_VIDEO")){   //假如是激励视频
            // Preload only fills the SDK cache and reports through PreloadListener. Non-preload
            // shows the ad as soon as it loads.
            if (adBrige.adSlot.isPreload()){   //预加载
                preloadRewardVideo(adBrige,callback);
            }else {   //非预加载
                loadRewardVideo(adBrige,callback);
            }
        }else if (sourceType.equals("FULL_SCREEN_VIDEO")){  //假如是插屏
            // FULL_SCREEN_VIDEO uses the same interstitial helpers that loadInterstitial uses.
            if (adBrige.adSlot.isPreload()){   //预加载
                preloadInterstitial(adBrige,callback);
            }else {   //非预加载
                loadReallyInterstitial(adBrige,callback);
            }
        }
    }

    //预加载激励视频：只请求并缓存，播放时再取出
    private void preloadRewardVideo(AdBrige adBrige,IXzAdRequestCallback callback) {
        // Logs the slot's ad location so preload requests can be told apart.
        JkLogUtils.e("preloadRewardVideo --> "+adBrige.adSlot.getAdlocation());
        // In preload mode the bridge listener must be a PreloadListener, or this cast throws.
        PreloadListener listener= (PreloadListener) adBrige.listener;
        AdSourceBean.SourceInfoListBean adBean=adBrige.currentSourceInfoListBean;
        Context context=adBrige.context;
        // Local object used only to load into the SDK's cache for this code id. Showing is done
        // later by showPreloadVideoAdx, which builds its own object.
        ATRewardVideoAd atRewardVideoAd = new ATRewardVideoAd(context, adBean.getCodeId());
        atRewardVideoAd.setAdListener(new ATRewardVideoListener() {

            // Per-load flags that limit the show and click reports to one each.
            boolean hasAdShow = false;
            boolean hasAdClick = false;
            @Override
            public void onRewardedVideoAdLoaded() {
                // Request success is sent as soon as loading ends, before the top ad info is
                // checked.
                if (callback != null) {
                    callback.requestSuccess(adBrige);
                }

                // Reads the best cached ad after loading. Its ecpm and placement id feed the
                // preloadSuccess model.
                ATAdStatusInfo atAdStatusInfo = atRewardVideoAd.checkAdStatus();
                ATAdInfo atTopAdInfo = atAdStatusInfo.getATTopAdInfo();
                // With no top ad info, only a log line is written. requestSuccess has already gone
                // out, but preloadSuccess is never called.
                if (atTopAdInfo!=null){
                    JkLogUtils.e("请求TopOn激励视频广告 onRewardedVideoAdLoaded: "+atRewardVideoAd.checkAdStatus().getATTopAdInfo().getEcpm());
                    JkLogUtils.e("请求TopOn激励视频广告 onRewardedVideoAdLoaded: "+atRewardVideoAd.checkAdStatus().getATTopAdInfo().getNetworkPlacementId());
                    if (listener!=null){
                        ATAdInfo atAdInfo = atRewardVideoAd.checkAdStatus().getATTopAdInfo();
                        XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                        callbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                        callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                        callbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                        // The preload listener receives placement id, requestId and ecpm so the
                        // caller can compare or keep the cached ad.
                        listener.preloadSuccess(callbackModel);
                    }
                }else {
                    JkLogUtils.e("请求TopOn激励视频广告 onRewardedVideoAdLoaded:ATTopAdInfo == null ");
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // Load failure becomes requestFailed carrying the SDK code, description and full
                // error text.
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdFailed: "+adError.getPlatformMSG());

                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn激励视频广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayStart: ");
                if (!hasAdShow) {
                    // Per-day show counter for reward video. "reward_count" holds the day stamp
                    // from CommonUtils.getToday() and "reward_show_count" holds the count.
                    // Example: stored day equals today and stored count is 3, so 4 is written and
                    // setShowCount receives 4. On the first show of a day the stored day differs,
                    // so today plus 1 are written, and setShowCount receives 1.
                    long savedDay = XzSharedPreUtils.getPreferenceLong("reward_count", 0);
                    // If the day key matches but no count was ever stored, the default of 1 makes
                    // the first stored value 2.
                    int showCount = XzSharedPreUtils.getPreferenceInteger("reward_show_count",1);
                    if (savedDay==CommonUtils.getToday()){
                        XzSharedPreUtils.setPreferenceInteger("reward_show_count",++showCount);
                    }else {
                        XzSharedPreUtils.setPreferenceLong("reward_count",CommonUtils.getToday());
                        XzSharedPreUtils.setPreferenceInteger("reward_show_count",1);
                        showCount=1;
                    }
                    // The day's running count is put on the ad bean before the show report is
                    // sent, so the report can read it.
                    adBean.setShowCount(showCount);
                    hasAdShow = true;
                    // A null entity still counts the show, but skips the target map update and the
                    // report.
                    if (entity != null) {
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                        // 上报【联盟广告展示】事件
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        XzAdReport.reportEvent(context, "sdk_rewarded_video", adBean, 0, "ad_show", "广告展示: ", adNetworkType_str);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                // Play end is only logged on this path. Completion reporting happens in the
                // direct-show listeners.
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayEnd: ");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                // A play failure also calls requestFailed. A request that already reported success
                // at load can therefore also report failure.
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayFailed: "+adError.getCode()+" "+adError.getDesc());
                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn激励视频广告>广告播放失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // Close is only logged. The preload path has no close listener to tell.
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdClosed: ");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayClicked: ");
                // First click only: fills the target map and sends ad_click under
                // sdk_rewarded_video.
                if (!hasAdClick) {
                    hasAdClick = true;
                    if (entity != null) {
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());

                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        XzAdReport.reportEvent(context, "sdk_rewarded_video", adBean, 0, "ad_click", "广告点击: ", adNetworkType_str);
                    }
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                // The reward is only logged here. The preload listener has no reward method.
                JkLogUtils.d("请求TopOn激励视频广告 onReward: " + "ecpm = " + entity.getEcpm());
            }

        });

        // Starts the asynchronous load. Results arrive in the listener above.
        atRewardVideoAd.load();
    }

    /*********************预加载插屏：只请求并缓存，播放时再取出********************************/
    private void preloadInterstitial(AdBrige adBrige, IXzAdRequestCallback callback) {
        // Logs the slot's ad location for the interstitial preload.
        JkLogUtils.e("preloadInterstitial "+adBrige.adSlot.getAdlocation());
        Context context=adBrige.context;
        AdSourceBean.SourceInfoListBean adBean=adBrige.currentSourceInfoListBean;
        // In preload mode the listener must be a PreloadListener, or this cast throws.
        PreloadListener preloadListener= (PreloadListener) adBrige.listener;

        // Local object used only to load the interstitial into the SDK's cache.
        // showPreloadInterstitial or showPreloadVideoAdx later shows it through a new object.
        ATInterstitial atInterstitial = new ATInterstitial(context, adBean.getCodeId());
        atInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoaded: ");
                // Success is sent before the top ad info is checked, the same as in the
                // reward-video preload.
                if (callback != null) {
                    callback.requestSuccess(adBrige);
                }
                if (preloadListener!=null){
                    // Top ad info is read only when a preload listener exists. When it is null,
                    // only a log line is written and preloadSuccess is skipped.
                    ATAdInfo adInfo = atInterstitial.checkAdStatus().getATTopAdInfo();
                    if (adInfo != null) {
                        XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                        callbackModel.setAdPosId(adInfo.getNetworkPlacementId());
                        callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                        callbackModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                        preloadListener.preloadSuccess(callbackModel);
                    }else {
                        JkLogUtils.d("请求TopOn插屏广告 atAdInfo == null: ");
                    }
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Load failure becomes requestFailed carrying the SDK code, description and full
                // error text.
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoadFail: "+adError.getPlatformMSG());
                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }
            }

            // Click, show, close and video start and end are not handled during preload. The show
            // paths attach their own listener.
            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }
            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error during preload is reported as a request failure. The message is
                // labelled with onInterstitialAdVideoError instead of sdkError.
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdVideoError: "+adError.getPlatformMSG());

                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"onInterstitialAdVideoError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }
            }

        });
        // Starts the asynchronous interstitial load.
        atInterstitial.load();

    }

    //激励视频广告：请求成功后直接播放
    private void loadRewardVideo(AdBrige adBrige, IXzAdRequestCallback callback) {

        // Source bean for this attempt. Its target map is filled both at load time and on the
        // first show.
        AdSourceBean.SourceInfoListBean adBean=adBrige.currentSourceInfoListBean;
        // The direct-show path needs an Activity, both for the show call and for reports.
        Activity activity = (Activity) adBrige.context;
        // The listener must be a VideoAdListener, or this cast throws.
        VideoAdListener listener= (VideoAdListener) adBrige.listener;
        // The ad object is captured by the listener, which calls show on it as soon as it loads.
        ATRewardVideoAd atRewardVideoAd = new ATRewardVideoAd(activity, adBean.getCodeId());
        atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            // Per-load flags so that show, click, reward and completion are each reported once.
            boolean hasAdShow = false;
            boolean hasAdClick = false;
            boolean hasReward = false;
            boolean hasComplete = false;

            @Override
            public void onRewardedVideoAdLoaded() {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdLoaded: ");
                // Fills the target map from the top cached ad and stores the bean as the manager's
                // current ad. Any Throwable here is swallowed so that show still runs.
                try {
                    ATAdStatusInfo atAdStatusInfo = atRewardVideoAd.checkAdStatus();
                    ATAdInfo atTopAdInfo = atAdStatusInfo.getATTopAdInfo();
                    if (atTopAdInfo != null) {
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", atTopAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atTopAdInfo.getEcpm());
                    }
                    // Runs even when the top ad info is null, so the manager always gets this bean
                    // before show.
                    XzAdSdkManager.get().setCurrentAdBean(adBean);
                }catch (Throwable e){}

                // Show comes first, then requestSuccess, then onAdLoaded. All three run on this
                // single load callback.
                atRewardVideoAd.show(activity);

                if (callback != null) {
                    callback.requestSuccess(adBrige);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // Load failure becomes requestFailed. The VideoAdListener gets no failure call on
                // this path.
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdFailed: "+adError.getPlatformMSG());

                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn激励视频广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }

            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayStart: ");
                // The same reward_count and reward_show_count keys as the preload path and
                // showPreloadVideoAdx, so every reward-video show adds to one daily counter.
                if (!hasAdShow) {
                    long savedDay = XzSharedPreUtils.getPreferenceLong("reward_count", 0);
                    int showCount = XzSharedPreUtils.getPreferenceInteger("reward_show_count",1);
                    if (savedDay==CommonUtils.getToday()){
                        XzSharedPreUtils.setPreferenceInteger("reward_show_count",++showCount);
                    }else {
                        XzSharedPreUtils.setPreferenceLong("reward_count",CommonUtils.getToday());
                        XzSharedPreUtils.setPreferenceInteger("reward_show_count",1);
                        showCount=1;
                    }
                    adBean.setShowCount(showCount);
                    hasAdShow = true;
                    if (entity != null) {
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0, "ad_show", "广告展示: ", adNetworkType_str);
                    }
                }

                // onAdPresent is sent on every play start. Only the first one is counted and
                // reported.
                if (listener != null) {
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId(entity.getNetworkPlacementId());
                    callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                    listener.onAdPresent(callbackModel);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayEnd: ");
                // onVideoComplete is sent on every play end, and before the one-time
                // ad_video_complete report.
                if (listener != null) {
                    listener.onVideoComplete();
                }

                // First completion only: fills the target map and sends ad_video_complete.
                if (!hasComplete) {
                    hasComplete = true;
                    if (entity != null) {
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0, "ad_video_complete", "播放完成: ", adNetworkType_str);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayFailed: "+adError.getCode()+" "+adError.getDesc());
                // A play failure also calls requestFailed, even though requestSuccess was already
                // sent when the ad loaded.
                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn激励视频广告>广告播放失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdClosed: ");
                // Close becomes onAdClose with placement id, requestId and ecpm.
                if (listener != null) {
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId(entity.getNetworkPlacementId());
                    callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                    listener.onAdClose(callbackModel);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayClicked: ");
                // First click only: the ad_click report is sent. The listener still gets every
                // click.
                if (!hasAdClick) {
                    hasAdClick = true;
                    if (entity != null) {
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0, "ad_click", "广告点击: ", adNetworkType_str);
                    }
                }
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn激励视频广告 onReward: " + "ecpm = " + entity.getEcpm());
                // onRewardVerify goes out on every onReward callback. The ad_video_reward report
                // below is sent only once.
                if (listener != null) {
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId(entity.getNetworkPlacementId());
                    callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                    listener.onRewardVerify(callbackModel);

                }

                // First reward only: fills the target map and sends ad_video_reward.
                if (!hasReward) {
                    hasReward = true;
                    if (entity != null) {
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0, "ad_video_reward", "奖励完成: ", adNetworkType_str);
                    }
                }


            }

        });
        // Starts the asynchronous load. Success shows the ad at once.
        atRewardVideoAd.load();
    }

    //插屏广告
    @Override
    public void loadInterstitial(AdBrige adBrige, IXzAdRequestCallback callback){
        // Returns with requestFailed already sent when the SDK is not initialized.
        if (!isUnionSDKInit(adBrige, callback)) {
            return ;
        }
        String sourceType=adBrige.sourceType;
        // Only INTERSTITIAL and NEW_INTERSTITIAL are handled. Any other type makes no request and
        // calls neither callback.
        if (sourceType.equals("INTERSTITIAL")||sourceType.equals("NEW_INTERSTITIAL")){
            // Preload fills the cache for later showPreloadInterstitial. Otherwise the ad loads
            // and shows immediately.
            if (adBrige.adSlot.isPreload()){
                preloadInterstitial(adBrige,callback);
            }else {
                loadReallyInterstitial(adBrige,callback);
            }

        }
    }
    //正常插屏广告
    private void loadReallyInterstitial(AdBrige adBrige, IXzAdRequestCallback callback) {
        // The context must be an Activity for show and reports. The listener must be an
        // InterstitialAdListener.
        Activity activity = (Activity) adBrige.context;
        AdSourceBean.SourceInfoListBean adBean=adBrige.currentSourceInfoListBean;
        InterstitialAdListener listener=(InterstitialAdListener)adBrige.listener;
        // Local ad object captured by the listener, which shows it as soon as it loads.
        ATInterstitial atInterstitial = new ATInterstitial(activity, adBean.getCodeId());
        atInterstitial.setAdListener(new ATInterstitialListener() {
            // Per-load flags so the show and click reports go out once each.
            boolean hasAdShow = false;
            boolean hasAdClick = false;

            @Override
            public void onInterstitialAdLoaded() {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoaded: ");
                // Show runs before requestSuccess and onAdLoaded, all in the same callback.
                atInterstitial.show(activity);
                if (callback != null) {
                    callback.requestSuccess(adBrige);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // Failure goes to the request callback with the SDK code and text. The listener is
                // not told.
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoadFail: ");
                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdClicked: ");
                // First click only: fills the target map and sends ad_click under
                // sdk_interstitial.
                if (!hasAdClick) {
                    hasAdClick = true;
                    if (entity != null) {
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0, "ad_click", "广告点击: ", adNetworkType_str);
                    }
                }

                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdShow: ");
                if (!hasAdShow) {
                    // Daily show counter for interstitials. It uses the full_count day key and the
                    // full_show_count counter, which are separate from the reward keys and shared
                    // with both preload show paths. If the stored day is today and the count is 2,
                    // 3 is stored; otherwise today and 1 are stored.
                    long savedDay = XzSharedPreUtils.getPreferenceLong("full_count", 0);
                    int showCount = XzSharedPreUtils.getPreferenceInteger("full_show_count",1);
                    if (savedDay==CommonUtils.getToday()){
                        XzSharedPreUtils.setPreferenceInteger("full_show_count",++showCount);
                    }else {
                        XzSharedPreUtils.setPreferenceLong("full_count",CommonUtils.getToday());
                        XzSharedPreUtils.setPreferenceInteger("full_show_count",1);
                        showCount=1;
                    }
                    // The day's count is put on the bean before the show report is built.
                    adBean.setShowCount(showCount);

                    hasAdShow = true;
                    if (entity != null) {
                        String adNetworkType_str = CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                        //字段赋值
                        adBean.getTarget().put("sourceType", adBean.getSourceType());
                        adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                        XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0, "ad_show", "广告展示: ", adNetworkType_str);
                    }
                }
                // onAdPresent goes out on every show callback. Only the first one is counted and
                // reported.
                if (listener != null) {
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId(entity.getNetworkPlacementId());
                    callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                    listener.onAdPresent(callbackModel);
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // Close becomes onAdClose with the same model fields as onAdPresent.
                if (listener != null) {
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId(entity.getNetworkPlacementId());
                    callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                    listener.onAdClose(callbackModel);
                }

            }

            // Video start and end are not used for interstitials.
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error is sent to the request callback as a failure, even after load
                // success was reported.
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdVideoError: "+adError.getCode()+" "+adError.getDesc());
                XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                if (callback != null) {
                    adBrige.adError=xzAdError;
                    callback.requestFailed(adBrige);
                }
            }

        });
        // Starts the asynchronous load. Success shows the interstitial at once.
        atInterstitial.load();
    }


    //播放激励视频预加载广告
    @Override
    public void showPreloadVideoAdx(AdBrige adBrige){
        // Cast outside the try, so a listener that is not a VideoAdListener throws straight to the
        // caller instead of reaching the catch below.
        VideoAdListener listener= (VideoAdListener) adBrige.listener;
        AdSourceBean.SourceInfoListBean adBean=adBrige.currentSourceInfoListBean;

        // Everything below is wrapped so that an unexpected Throwable becomes an ad_error report
        // and onAdFailed on the listener.
        try {
            // The branch is chosen from the bean's own source type, not from adBrige.sourceType.
            // The bean's value must be non-null.
            String sourceType=adBean.getSourceType();
            // FULL_SCREEN_VIDEO ads were preloaded as interstitials, so they are shown through an
            // interstitial object. Any other type is treated as reward video.
            if (sourceType.equals("FULL_SCREEN_VIDEO")){
                String codeId =adBean.getCodeId();
                Activity activity= (Activity) adBrige.context;
                JkLogUtils.e("Topon播放预加载插屏广告 codeId="+codeId);

                // A new interstitial object for the preloaded code id. show is called on it
                // without a load.
                ATInterstitial atInterstitial = new ATInterstitial(activity, adBean.getCodeId());
                atInterstitial.setAdListener(new ATInterstitialListener() {
                    boolean hasAdShow = false;
                    boolean hasAdClick = false;

                    @Override
                    public void onInterstitialAdLoaded() {
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdLoaded: ");
                        // Forwards onAdLoaded if the SDK reports a load for this object.
                        if (listener!=null){
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdLoadFail: "+adError.getPlatformMSG());
                        XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"onInterstitialAdLoadFail:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                        // Failures on the show paths are sent as an ad_error report and
                        // onAdFailed. The request callback is not involved here.
                        XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0, "ad_error", xzAdError.toString(), "");

                        if (listener!=null){
                            listener.onAdFailed(xzAdError);
                        }
                    }

                    @Override
                    public void onInterstitialAdClicked(ATAdInfo entity) {
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdClicked: "+entity.getNetworkPlacementId());
                        // First click only: fills the target map and sends ad_click.
                        if (!hasAdClick) {
                            hasAdClick = true;
                            if (entity != null) {
                                String adNetworkType_str= CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                                //字段赋值
                                adBean.getTarget().put("sourceType", adBean.getSourceType());
                                adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                                adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                                XzAdReport.reportEvent(activity,"sdk_interstitial",adBean,0,"ad_click","广告点击: ",adNetworkType_str);
                            }
                        }

                        if (listener!=null){
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onInterstitialAdShow(ATAdInfo entity) {
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdShow: "+entity.getNetworkPlacementId());
                        if (!hasAdShow) {
                            // Same full_count and full_show_count daily counter as the direct
                            // interstitial path. The bean gets the resulting count.
                            long savedDay = XzSharedPreUtils.getPreferenceLong("full_count", 0);
                            int showCount = XzSharedPreUtils.getPreferenceInteger("full_show_count",1);
                            if (savedDay==CommonUtils.getToday()){
                                XzSharedPreUtils.setPreferenceInteger("full_show_count",++showCount);
                            }else {
                                XzSharedPreUtils.setPreferenceLong("full_count",CommonUtils.getToday());
                                XzSharedPreUtils.setPreferenceInteger("full_show_count",1);
                                showCount=1;
                            }
                            adBean.setShowCount(showCount);

                            hasAdShow = true;
                            if (entity != null) {
                                String adNetworkType_str=CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                                //字段赋值
                                adBean.getTarget().put("sourceType", adBean.getSourceType());
                                adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                                adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                                XzAdReport.reportEvent(activity,"sdk_interstitial",adBean,0,"ad_show","广告展示: ",adNetworkType_str);
                            }
                            // On this path the bean becomes the manager's current ad only at the
                            // first show, after the report.
                            XzAdSdkManager.get().setCurrentAdBean(adBean);

                        }

                        // onAdPresent goes out on every show callback.
                        if (listener!=null){
                            XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                            callbackModel.setAdPosId(entity.getNetworkPlacementId());
                            callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                            listener.onAdPresent(callbackModel);
                        }
                    }

                    @Override
                    public void onInterstitialAdClose(ATAdInfo entity) {
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdClose: ");

                        // Close becomes onAdClose with placement id, requestId and ecpm.
                        if (listener!=null){
                            XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                            callbackModel.setAdPosId(entity.getNetworkPlacementId());
                            callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                            listener.onAdClose(callbackModel);
                        }
                    }

                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo entity) {

                    }

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo entity) {

                    }


                    @Override
                    public void onInterstitialAdVideoError(AdError adError) {
                        JkLogUtils.d("播放TopOn预加载插屏广告 onInterstitialAdVideoError: "+adError.getPlatformMSG());
                        // A video error during show is reported as ad_error and passed to
                        // onAdFailed.
                        XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"onInterstitialAdVideoError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                        XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0, "ad_error", xzAdError.toString(), "");

                        if (listener!=null){
                            listener.onAdFailed(xzAdError);
                        }
                    }

                });
                // Shows from what the SDK holds for this code id. Without a preloaded ad, the
                // result comes back through the listener callbacks.
                atInterstitial.show(activity);

            }else {
                // Reward-video branch, used for every source type other than FULL_SCREEN_VIDEO.
                Activity activity= (Activity) adBrige.context;
                String codeId =adBean.getCodeId();
                JkLogUtils.e("Topon播放预加载广告 codeId="+codeId);
                // New reward-video object for the preloaded code id. It is shown without a new
                // load.
                ATRewardVideoAd atRewardVideoAd = new ATRewardVideoAd(activity, codeId);
                // Reads the top cached ad before showing to fill segment id, code id, placement id
                // and ecpm. The sourceType key is written later, on the first show.
                try {
                    ATAdStatusInfo atAdStatusInfo = atRewardVideoAd.checkAdStatus();
                    ATAdInfo atTopAdInfo = atAdStatusInfo.getATTopAdInfo();
                    if (atTopAdInfo != null) {
                        //字段赋值
                        adBean.getTarget().put("topOnSegmentId", atTopAdInfo.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                        adBean.getTarget().put("groMoreRid", atTopAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atTopAdInfo.getEcpm());
                    }
                    // The bean becomes the manager's current ad before show. A Throwable in this
                    // block is swallowed so show still runs.
                    XzAdSdkManager.get().setCurrentAdBean(adBean);
                }catch (Throwable e){}

                // Per-show flags limit the show, click, reward and completion reports to one each.
                atRewardVideoAd.setAdListener(new ATRewardVideoListener() {

                    boolean hasAdShow = false;
                    boolean hasAdClick = false;
                    boolean hasReward = false;
                    boolean hasComplete = false;

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdLoaded: ");
                        // Forwards onAdLoaded if the SDK reports a load for this object.
                        if (listener!=null){
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdFailed(AdError adError) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdFailed: "+adError.getPlatformMSG());
                        // Load failure is sent as an ad_error report and onAdFailed, with the SDK
                        // code and text.
                        XzAdError xzAdError = new XzAdError(600000, "请求失败: [Topon播放预加载广告>广告请求失败codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                        XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0, "ad_error", xzAdError.toString(), "");
                        if (listener!=null){
                            listener.onAdFailed(xzAdError);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdPlayStart: ");
                        if (!hasAdShow) {
                            // Same reward_count and reward_show_count counter as the load paths,
                            // so preloaded shows also add to the day's total.
                            long savedDay = XzSharedPreUtils.getPreferenceLong("reward_count", 0);
                            int showCount = XzSharedPreUtils.getPreferenceInteger("reward_show_count",1);
                            if (savedDay==CommonUtils.getToday()){
                                XzSharedPreUtils.setPreferenceInteger("reward_show_count",++showCount);
                            }else {
                                XzSharedPreUtils.setPreferenceLong("reward_count",CommonUtils.getToday());
                                XzSharedPreUtils.setPreferenceInteger("reward_show_count",1);
                                showCount=1;
                            }
                            adBean.setShowCount(showCount);
                            hasAdShow = true;
                            if (entity != null) {
                                String adNetworkType_str=CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                                //字段赋值
                                adBean.getTarget().put("sourceType", adBean.getSourceType());
                                adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                                adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                                XzAdReport.reportEvent(activity,"sdk_rewarded_video",adBean,0,"ad_show","广告展示: ",adNetworkType_str);
                            }
                        }

                        // onAdPresent goes out on every play start.
                        if (listener!=null){
                            XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                            callbackModel.setAdPosId(entity.getNetworkPlacementId());
                            callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                            listener.onAdPresent(callbackModel);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdPlayEnd: ");
                        // onVideoComplete goes out on every play end. The ad_video_complete report
                        // goes out only once.
                        if (listener!=null){
                            listener.onVideoComplete();
                        }

                        if (!hasComplete) {
                            hasComplete = true;
                            if (entity != null) {
                                String adNetworkType_str=CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                                //字段赋值
                                adBean.getTarget().put("sourceType", adBean.getSourceType());
                                adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                                adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                                XzAdReport.reportEvent(activity,"sdk_rewarded_video",adBean,0,"ad_video_complete","播放完成: ",adNetworkType_str);
                            }
                        }
                    }

                    @Override
                    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdPlayFailed: "+adError.getCode()+" "+adError.getDesc());
                        // Play failure is sent as ad_error and onAdFailed.
                        XzAdError xzAdError = new XzAdError(600000, "请求失败: [Topon播放预加载广告>广告播放失败codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                        XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0, "ad_error", xzAdError.toString(), "");
                        if (listener!=null){
                            listener.onAdFailed(xzAdError);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdClosed(ATAdInfo entity) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdClosed: ");
                        // Close becomes onAdClose with placement id, requestId and ecpm.
                        if (listener!=null){
                            XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                            callbackModel.setAdPosId(entity.getNetworkPlacementId());
                            callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                            listener.onAdClose(callbackModel);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdPlayClicked: ");
                        // First click only: fills the target map and sends ad_click.
                        if (!hasAdClick) {
                            hasAdClick = true;
                            if (entity != null) {
                                String adNetworkType_str=CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                                //字段赋值
                                adBean.getTarget().put("sourceType", adBean.getSourceType());
                                adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                                adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                                XzAdReport.reportEvent(activity,"sdk_rewarded_video",adBean,0,"ad_click","广告点击: ",adNetworkType_str);
                            }
                        }
                        if (listener!=null){
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onReward(ATAdInfo entity) {
                        JkLogUtils.d("Topon播放预加载广告 onReward: " + "ecpm = " + entity.getEcpm());
                        // onRewardVerify goes out on every onReward. The ad_video_reward report
                        // below is sent once.
                        if (listener!=null){
                            XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                            callbackModel.setAdPosId(entity.getNetworkPlacementId());
                            callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                            listener.onRewardVerify(callbackModel);
                        }

                        if (!hasReward) {
                            hasReward = true;
                            if (entity != null) {
                                String adNetworkType_str=CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                                //字段赋值
                                adBean.getTarget().put("sourceType", adBean.getSourceType());
                                adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                                adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                                XzAdReport.reportEvent(activity,"sdk_rewarded_video",adBean,0,"ad_video_reward","奖励完成: ",adNetworkType_str);
                            }
                        }


                    }
                });
                // Shows whatever ad the SDK holds for this code id. The listener above reports the
                // outcome.
                atRewardVideoAd.show(activity);

            }
        }catch (Throwable e){
            // Catches anything thrown while building or showing the ad. The error is reported
            // under sdk_rewarded_video even when the interstitial branch was taken.
            JkLogUtils.d("Topon播放预加载广告 异常: "+e.getMessage());
            XzAdError xzAdError = new XzAdError(600000, "请求失败: [Topon播放预加载广告>广告播放发生未知错误codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+e.getMessage()+"]");
            XzAdReport.reportEvent(adBrige.context, "sdk_rewarded_video", adBean, 0, "ad_error", xzAdError.toString(), "");

            // The listener gets the same XzAdError that was reported.
            if (listener!=null){
                listener.onAdFailed(xzAdError);
            }
        }


    }


    //播放插屏预加载广告
    @Override
    public void showPreloadInterstitial(AdBrige adBrige){
        // The Activity and InterstitialAdListener casts run outside the try, so a wrong type
        // throws straight to the caller.
        Activity activity= (Activity) adBrige.context;
        AdSourceBean.SourceInfoListBean adBean=adBrige.currentSourceInfoListBean;
        InterstitialAdListener listener=(InterstitialAdListener)adBrige.listener;
        // Wraps the build and show so an unexpected Throwable becomes an ad_error report and
        // onAdFailed.
        try {
            String codeId =adBean.getCodeId();
            JkLogUtils.e("Topon播放预加载插屏广告 codeId="+codeId);

            // New interstitial object for the preloaded code id. It is shown without a new load.
            ATInterstitial atInterstitial = new ATInterstitial(activity, codeId);
            atInterstitial.setAdListener(new ATInterstitialListener() {
                boolean hasAdShow = false;
                boolean hasAdClick = false;

                @Override
                public void onInterstitialAdLoaded() {
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdLoaded: ");
                    // Forwards onAdLoaded if the SDK reports a load for this object.
                    if (listener!=null){
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdLoadFail: "+adError.getPlatformMSG());
                    XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"onInterstitialAdLoadFail:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                    // Load failure is sent as ad_error under sdk_interstitial and then passed to
                    // onAdFailed.
                    XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0, "ad_error", xzAdError.toString(), "");

                    if (listener!=null){
                        listener.onAdFailed(xzAdError);
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdClicked: "+entity.getNetworkPlacementId());
                    // First click only: fills the target map and sends ad_click.
                    if (!hasAdClick) {
                        hasAdClick = true;
                        if (entity != null) {
                            String adNetworkType_str=CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                            //字段赋值
                            adBean.getTarget().put("sourceType", adBean.getSourceType());
                            adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                            adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                            adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                            adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                            XzAdReport.reportEvent(activity,"sdk_interstitial",adBean,0,"ad_click","广告点击: ",adNetworkType_str);
                        }
                    }

                    if (listener!=null){
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdShow: "+entity.getNetworkPlacementId());
                    if (!hasAdShow) {
                        // Same full_count and full_show_count daily counter as the other
                        // interstitial show paths. The bean gets the resulting count.
                        long savedDay = XzSharedPreUtils.getPreferenceLong("full_count", 0);
                        int showCount = XzSharedPreUtils.getPreferenceInteger("full_show_count",1);
                        if (savedDay==CommonUtils.getToday()){
                            XzSharedPreUtils.setPreferenceInteger("full_show_count",++showCount);
                        }else {
                            XzSharedPreUtils.setPreferenceLong("full_count",CommonUtils.getToday());
                            XzSharedPreUtils.setPreferenceInteger("full_show_count",1);
                            showCount=1;
                        }
                        adBean.setShowCount(showCount);

                        hasAdShow = true;
                        if (entity != null) {
                            String adNetworkType_str=CommonUtils.getNetWorkFirmNameById(entity.getNetworkFirmId());
                            //字段赋值
                            adBean.getTarget().put("sourceType", adBean.getSourceType());
                            adBean.getTarget().put("topOnSegmentId", entity.getSegmentId());
                            adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());
                            adBean.getTarget().put("groMoreRid", entity.getNetworkPlacementId());
                            adBean.getTarget().put("groMoreEcpm", entity.getEcpm());
                            XzAdReport.reportEvent(activity,"sdk_interstitial",adBean,0,"ad_show","广告展示: ",adNetworkType_str);
                        }
                    }

                    // onAdPresent goes out on every show callback. Only the first one is counted.
                    if (listener!=null){
                        XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                        callbackModel.setAdPosId(entity.getNetworkPlacementId());
                        callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                        callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                        listener.onAdPresent(callbackModel);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdClose: ");

                    // Close becomes onAdClose with placement id, requestId and ecpm.
                    if (listener!=null){
                        XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                        callbackModel.setAdPosId(entity.getNetworkPlacementId());
                        callbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                        callbackModel.setmEcpm(String.valueOf(entity.getEcpm()));
                        listener.onAdClose(callbackModel);
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {

                }


                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    JkLogUtils.d("播放TopOn预加载插屏广告 onInterstitialAdVideoError: "+adError.getPlatformMSG());
                    // A video error during show is sent as ad_error and onAdFailed.
                    XzAdError xzAdError = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败" + "codeId:" + adBean.getCodeId() +","+"onInterstitialAdVideoError:"+"code="+adError.getCode()+",msg="+adError.getDesc()+",fullmsg="+adError.getFullErrorInfo()+"]");
                    XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0, "ad_error", xzAdError.toString(), "");

                    if (listener!=null){
                        listener.onAdFailed(xzAdError);
                    }
                }

            });
            // Shows whatever ad the SDK holds for this code id. The listener callbacks report the
            // outcome.
            atInterstitial.show(activity);
        }catch (Throwable e){
            // Catch-all for this show path. It is reported under sdk_interstitial and passed to
            // onAdFailed.
            JkLogUtils.d("播放TopOn预加载插屏广告 异常: "+e.getMessage());
            XzAdError xzAdError = new XzAdError(600000, "请求失败: [播放TopOn预加载插屏广告>广告播放发生未知错误codeId:" + adBean.getCodeId() +","+"sdkError:"+"code="+e.getMessage()+"]");
            XzAdReport.reportEvent(adBrige.context, "sdk_interstitial", adBean, 0, "ad_error", xzAdError.toString(), "");

            if (listener!=null){
                listener.onAdFailed(xzAdError);
            }
        }
    }



    /**
     * Does nothing: no request is made, and neither requestSuccess nor requestFailed is called.
     */
    @Override
    public void loadCPUAdx(AdBrige adBrige, IXzAdRequestCallback callback){

    }

}
