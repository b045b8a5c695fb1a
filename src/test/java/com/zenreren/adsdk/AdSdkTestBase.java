/*
 * The shared base for SDK tests: each test starts as a fresh app launch. Before each test it
 * resets the TopOnFactory and JHMessageLogReportUtils singletons and starts a LogServer. It then
 * points LOG_URL at that server, runs SDK init, clears the current ad and opens an Activity
 * holding a FrameLayout. Helpers build request beans and AdBriges whose slot and location codes
 * match. reports() polls the server for message-log bodies of one event, and Recorder keeps every
 * callback as an ordered list of names. After each test the main looper is drained and the server
 * is stopped.
 */
package com.zenreren.adsdk;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.zenreren.adsdk.callback.IXzAdRequestCallback;
import com.zenreren.adsdk.core.AdBrige;
import com.zenreren.adsdk.core.JHMessageLogReportUtils;
import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.XzAdSlot;
import com.zenreren.adsdk.factory.TopOnFactory;
import com.zenreren.adsdk.listener.PreloadListener;
import com.zenreren.adsdk.listener.SplashAdListener;
import com.zenreren.adsdk.listener.NativeAdListener;
import com.zenreren.adsdk.listener.VideoAdListener;
import com.zenreren.adsdk.model.XzAdCallbackModel;
import com.zenreren.adsdk.net.response.AdSourceBean;
import com.zenreren.adsdk.utils.Constants;
import com.zenreren.adsdk.utils.GsonUtils;

import logserver.LogServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts each test as a fresh app launch: log server, SDK init, an Activity with an ad container. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdSdkTestBase {
    protected LogServer server;
    protected Application app;
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void launch() throws Exception {
        // Statics survive between tests in one JVM, so without these resets a factory, init flag
        // or report helper from an earlier test would be reused.
        resetStatic(TopOnFactory.class, "instance", null);
        resetStatic(TopOnFactory.class, "isTopOnSDKInit", false);
        // Reset before init, because init calls JHMessageLogReportUtils.getInstance, which then
        // builds the helper for this test's application.
        resetStatic(JHMessageLogReportUtils.class, "sInstance", null);
        server = new LogServer();
        // Set before init so that reports sent during init reach this test's server.
        Constants.LOG_URL = server.url();
        app = RuntimeEnvironment.getApplication();
        XzAdSdkManager.get().init(app, "app_code", "channel");
        // The manager is an eager singleton, so an ad set in an earlier test would otherwise still
        // be current here.
        XzAdSdkManager.get().setCurrentAdBean(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container is part of the Activity's view tree, so ads shown in it are attached to a
        // window.
        activity.setContentView(container);
    }

    @After
    public void stopServer() {
        // Runs callbacks still queued on the main thread before the server stops, so late reports
        // do not hit a closed server.
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    protected static void resetStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver works only because the fields are static; a final field would make set
        // throw.
        field.set(null, value);
    }

    /**
     * Built from JSON because the bean has no setters. The location code is "loc_" plus codeId, so
     * codeId pg_reward gives loc_pg_reward, the same code brige() gives the slot.
     */
    protected static AdSourceBean.SourceInfoListBean bean(String codeId, String sourceType) {
        return GsonUtils.get().fromJson("{\"codeId\":\"" + codeId + "\",\"sourceType\":\"" + sourceType
                + "\",\"adLocationCode\":\"loc_" + codeId + "\"}", AdSourceBean.SourceInfoListBean.class);
    }

    protected AdBrige brige(String codeId, String sourceType, boolean preload, Object listener) {
        AdBrige adBrige = new AdBrige();
        adBrige.context = activity;
        adBrige.sourceType = sourceType;
        adBrige.adSlot = new XzAdSlot("loc_" + codeId, preload);
        adBrige.currentSourceInfoListBean = bean(codeId, sourceType);
        // Every request gets the shared container, even ad types that do not need one.
        adBrige.adContainer = container;
        adBrige.listener = listener;
        return adBrige;
    }

    /** The bodies of the message-log reports whose categoryTwo is event, after waiting for count of them. */
    protected List<JSONObject> reports(String event, int count) throws Exception {
        // Polls for at most 10000 ms of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        List<JSONObject> found = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            // Each pass starts over from the server's full list, so the count is never doubled
            // across passes.
            found.clear();
            for (LogServer.Received received : server.await(0, 0)) {
                JSONObject body = new JSONObject(received.body);
                // Only /event/v1/log requests count, so inAppLog error reports at
                // /event/v1/inAppLog never match an event name.
                if (received.path.equals("/event/v1/log") && event.equals(body.optString("categoryTwo"))) {
                    found.add(body);
                }
            }
            // count 0 returns after the first pass, with whatever has arrived so far.
            if (found.size() >= count) {
                break;
            }
            Thread.sleep(20);
        }
        // On timeout it returns fewer than count bodies and leaves the check to the caller's
        // assertions.
        return found;
    }

    /** Records every call any listener or request callback gets, in order. */
    protected static class Recorder implements SplashAdListener, NativeAdListener, VideoAdListener, PreloadListener,
            IXzAdRequestCallback {
        public final List<String> calls = new ArrayList<>();
        public XzAdCallbackModel lastModel;
        public String lastError;

        public void requestSuccess(AdBrige adBrige) { calls.add("requestSuccess"); }
        /**
         * String.valueOf turns a missing error into the text "null" instead of throwing.
         */
        public void requestFailed(AdBrige adBrige) { calls.add("requestFailed"); lastError = String.valueOf(adBrige.adError); }
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdPresent(XzAdCallbackModel model) { calls.add("present"); lastModel = model; }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdClose(XzAdCallbackModel model) { calls.add("close"); }
        public void onAdFailed(XzAdError adError) { calls.add("failed"); lastError = String.valueOf(adError); }
        public void onVideoComplete() { calls.add("complete"); }
        public void onRewardVerify(XzAdCallbackModel model) { calls.add("reward"); }
        /**
         * Overwrites lastModel just as onAdPresent does, so lastModel holds whichever of the two
         * ran last.
         */
        public void preloadSuccess(XzAdCallbackModel model) { calls.add("preloadSuccess"); lastModel = model; }
    }
}
