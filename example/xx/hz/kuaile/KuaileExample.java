/*
 * Runs the host app's side of the SDK under Robolectric as one JUnit test. It points the SDK's log
 * address at a local LogServer, initialises the SDK and the TopOn factory, and loads a reward
 * video with printing listeners. It then starts the app's WXEntryActivity from an explicit Intent
 * and prints every report the server received. The order matters: the log address must be set
 * before any report is built, and init must come before anything that reads the saved Application.
 */
package xx.hz.kuaile;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zenreren.adsdk.callback.IXzAdRequestCallback;
import com.zenreren.adsdk.core.AdBrige;
import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.XzAdSlot;
import com.zenreren.adsdk.core.XzSdkCore;
import com.zenreren.adsdk.factory.AdFactory;
import com.zenreren.adsdk.listener.VideoAdListener;
import com.zenreren.adsdk.model.XzAdCallbackModel;
import com.zenreren.adsdk.net.response.AdSourceBean;
import com.zenreren.adsdk.utils.Constants;
import com.zenreren.adsdk.utils.GsonUtils;

import logserver.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host app's part, run under Robolectric by `mvn -q -Pexample test`: it starts the SDK, plays a reward
 * video, opens the WeChat entry activity as WeChat would, and prints what the log server received.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaileExample {

    @Test
    public void run() throws Exception {
        LogServer server = new LogServer();
        // Constants.LOG_URL is read each time a request is built, so setting it here before init
        // sends every later SDK report to the local server.
        Constants.LOG_URL = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // Later calls such as XzSharedPreUtils read the Application saved here, so this must run
        // before any load.
        XzAdSdkManager.get().init(app, "kuaile", "example");
        XzSdkCore topOn = AdFactory.assemble(AdFactory.FACTORY_TOPON);
        System.out.println("initUnionSDK: " + topOn.initUnionSDK(app, "a_kuaile", "three_id", "app_key"));

        AdBrige adBrige = new AdBrige();
        // Gives the request a real started Activity as its context, which the platform side can
        // show the video from.
        adBrige.context = Robolectric.buildActivity(Activity.class).setup().get();
        adBrige.sourceType = "REWARDED_VIDEO";
        adBrige.adSlot = new XzAdSlot("reward_home", false);
        // The bean is built from JSON because SourceInfoListBean has no setters for codeId,
        // sourceType or adLocationCode.
        adBrige.currentSourceInfoListBean = GsonUtils.get().fromJson(
                "{\"codeId\":\"b_reward\",\"sourceType\":\"REWARDED_VIDEO\",\"adLocationCode\":\"reward_home\"}",
                AdSourceBean.SourceInfoListBean.class);
        // The SDK stores the listener as a plain Object, so it must implement the interface that
        // matches sourceType (VideoAdListener for REWARDED_VIDEO).
        adBrige.listener = new VideoAdListener() {
            public void onAdLoaded() { System.out.println("VideoAdListener.onAdLoaded"); }
            public void onAdPresent(XzAdCallbackModel m) { System.out.println("VideoAdListener.onAdPresent " + m.getAdPosId() + " ecpm " + m.getmEcpm()); }
            public void onAdClicked() { System.out.println("VideoAdListener.onAdClicked"); }
            public void onAdClose(XzAdCallbackModel m) { System.out.println("VideoAdListener.onAdClose"); }
            public void onAdFailed(XzAdError e) { System.out.println("VideoAdListener.onAdFailed " + e); }
            public void onVideoComplete() { System.out.println("VideoAdListener.onVideoComplete"); }
            public void onRewardVerify(XzAdCallbackModel m) { System.out.println("VideoAdListener.onRewardVerify"); }
        };
        topOn.loadVideoAdx(adBrige, new IXzAdRequestCallback() {
            public void requestSuccess(AdBrige b) { System.out.println("requestSuccess"); }
            public void requestFailed(AdBrige b) { System.out.println("requestFailed " + b.adError); }
        });
        // Runs the main-thread work the load posted, so the listener and request callbacks print
        // before the activity step.
        ShadowLooper.idleMainLooper();

        // The component is named by class name only, so the activity is found through the app's
        // manifest, not through a compile-time class reference.
        Intent wechat = new Intent().setComponent(new ComponentName(app.getPackageName(), "xx.hz.kuaile.wxapi.WXEntryActivity"));
        ActivityInfo info = app.getPackageManager().getActivityInfo(wechat.getComponent(), 0);
        // Class.forName uses the name the package manager resolved, so the test fails here if the
        // manifest does not declare that activity.
        Activity entry = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), wechat).setup().get();
        System.out.println("WeChat opened " + entry.getClass().getName() + " (exported=" + info.exported + ")");

        // Prints whatever server.await(3, 10000) hands back, one line per received request.
        for (LogServer.Received received : server.await(3, 10000)) {
            System.out.println("log server received: " + received);
        }
        // Drains main-thread work queued by the entry activity before the server is shut down.
        ShadowLooper.idleMainLooper();
        server.stop();
    }
}
