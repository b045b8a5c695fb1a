/*
 * Checks TopOnFactory, the XzSdkCore adapter for TopOn, against the anythink stubs, where any
 * non-blank placement fills from firm 15 at eCPM 12.5 and a blank one fails with 4001. Each case
 * builds an AdBrige around a Recorder listener and calls a load or show through run. run then
 * idles the main looper so the callbacks the stubs post arrive. The tests check the order of
 * recorded callbacks, the reports sent to the log server, and the daily show counters kept in the
 * xz_ad_sdk preferences. Loads before a successful initUnionSDK must fail, so most tests start
 * from topOn.
 */
package com.zenreren.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.splashad.api.ATSplashAdListener;
import com.zenreren.adsdk.core.AdBrige;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.XzSdkCore;
import com.zenreren.adsdk.factory.AdFactory;
import com.zenreren.adsdk.factory.TopOnFactory;
import com.zenreren.adsdk.hook.HookUtils;
import com.zenreren.adsdk.utils.CommonUtils;

import logserver.LogServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

public class TopOnFactoryTest extends AdSdkTestBase {

    /**
     * Returns a core that has passed init; loads made before that fail with 600000 (see
     * everyLoadBeforeInitFailsWithCode600000).
     */
    private XzSdkCore topOn() {
        XzSdkCore core = AdFactory.assemble(AdFactory.FACTORY_TOPON);
        assertTrue(core.initUnionSDK(app, "a_app", "three", "key"));
        return core;
    }

    /**
     * The brige's listener must be a Recorder, since it is cast back to hand over the result. Any
     * kind not listed, such as showInterstitial, goes to showPreloadInterstitial.
     */
    private Recorder run(XzSdkCore core, AdBrige adBrige, String kind) {
        Recorder recorder = (Recorder) adBrige.listener;
        switch (kind) {
            case "splash": core.loadSplashAd(adBrige, recorder); break;
            case "native": core.loadNativeAdx(adBrige, recorder); break;
            case "video": core.loadVideoAdx(adBrige, recorder); break;
            case "interstitial": core.loadInterstitial(adBrige, recorder); break;
            case "showVideo": core.showPreloadVideoAdx(adBrige); break;
            default: core.showPreloadInterstitial(adBrige); break;
        }
        // The stubs post load and show results to the main looper, so without idling the recorder
        // would still be empty when the test reads it.
        ShadowLooper.idleMainLooper();
        return recorder;
    }

    private static int prefInt(Context context, String key) {
        // -1 means the counter was never written, so a check for 1 shows that exactly one show was
        // counted.
        return context.getSharedPreferences("xz_ad_sdk", Context.MODE_PRIVATE).getInt(key, -1);
    }

    @Test
    public void assembleGivesTheSharedTopOnAdapterAndRejectsOtherPlatforms() {
        assertSame(TopOnFactory.get(), AdFactory.assemble(AdFactory.FACTORY_TOPON));
        // Any id other than FACTORY_TOPON, here 1, is refused with IllegalArgumentException
        // instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> AdFactory.assemble(1));
    }

    @Test
    public void initUnionSdkNeedsIdAndKeyAndRunsOnce() {
        XzSdkCore core = AdFactory.assemble(AdFactory.FACTORY_TOPON);
        // An empty app id or an empty key is refused with false.
        assertFalse(core.initUnionSDK(app, "", "three", "key"));
        assertFalse(core.initUnionSDK(app, "a_app", "three", ""));
        assertTrue(core.initUnionSDK(app, "a_app", "three", "key"));
        // Once on, a call that would fail no longer reaches the SDK.
        assertTrue(core.initUnionSDK(null, "a_app", "three", "key"));
    }

    @Test
    public void initUnionSdkThatThrowsPostsInAppLogAndStaysOff() throws Exception {
        XzSdkCore core = AdFactory.assemble(AdFactory.FACTORY_TOPON);
        // A null context makes ATSDK.init throw, yet the call returns false instead of throwing.
        // The message is posted to /event/v1/inAppLog with the adapter's class and method names.
        assertFalse(core.initUnionSDK(null, "a_app", "three", "key"));
        LogServer.Received log = server.await(1, 10000).get(0);
        assertEquals("/event/v1/inAppLog", log.path);
        JSONObject body = new JSONObject(log.body);
        assertEquals("TopOnFactory", body.getString("className"));
        assertEquals("initUnionSDK", body.getString("methodName"));
        assertTrue(body.getString("message").contains("context is null"));

        // Init failed, so even a video load ends in requestFailed.
        Recorder recorder = run(core, brige("v_off", "REWARDED_VIDEO", false, new Recorder()), "video");
        assertEquals(Arrays.asList("requestFailed"), recorder.calls);
    }

    @Test
    public void everyLoadBeforeInitFailsWithCode600000() {
        XzSdkCore core = AdFactory.assemble(AdFactory.FACTORY_TOPON);
        for (String kind : Arrays.asList("splash", "native", "video", "interstitial")) {
            AdBrige adBrige = brige("off_" + kind, "INTERSTITIAL", false, new Recorder());
            Recorder recorder = run(core, adBrige, kind);
            assertEquals(kind, Arrays.asList("requestFailed"), recorder.calls);
            assertTrue(recorder.lastError.contains("600000"));
            assertTrue(recorder.lastError.contains("TopOn未初始化成功"));
        }
        assertFalse(core.isUnionSDKInit(brige("x", "INTERSTITIAL", false, null), null));
    }

    @Test
    public void isAdCachedAndAdInfoListsTellWhatTopOnHoldsForACodeId() {
        XzSdkCore core = topOn();
        assertFalse(core.isAdCached(brige("cache_r", "REWARDED_VIDEO", true, null)));
        // With preload true the loaded ads stay in the stub cache instead of playing, which is
        // what isAdCached and getATAdInfoLists then see.
        run(core, brige("cache_r", "REWARDED_VIDEO", true, new Recorder()), "video");
        run(core, brige("cache_i", "INTERSTITIAL", true, new Recorder()), "interstitial");

        assertTrue(core.isAdCached(brige("cache_r", "REWARDED_VIDEO", true, null)));
        assertTrue(core.isAdCached(brige("cache_i", "INTERSTITIAL", true, null)));
        List<ATAdInfo> infos = core.getATAdInfoLists(brige("cache_r", "REWARDED_VIDEO", true, null));
        assertEquals(1, infos.size());
        // The stub names the network placement pangle- plus the code id, and one load leaves one
        // entry.
        assertEquals("pangle-cache_r", infos.get(0).getNetworkPlacementId());
        assertTrue(core.getATAdInfoLists(brige("cache_none", "REWARDED_VIDEO", true, null)).isEmpty());
    }

    @Test
    public void splashShowsInContainerReportsAndClosesOnSkip() throws Exception {
        Recorder recorder = run(topOn(), brige("splash1", "SPLASH", false, new Recorder()), "splash");
        assertEquals(Arrays.asList("requestSuccess", "loaded", "present"), recorder.calls);
        // The splash is shown inside the test's container, which is made visible.
        assertEquals(View.VISIBLE, container.getVisibility());
        ViewGroup placeholder = (ViewGroup) container.getChildAt(0);
        assertEquals("Ad splash1", ((TextView) placeholder.getChildAt(0)).getText().toString());

        // Each click is passed on, so two clicks give two clicked entries; clicking child 1 acts
        // as the skip and gives close.
        placeholder.performClick();
        placeholder.performClick();
        placeholder.getChildAt(1).performClick();
        assertEquals(Arrays.asList("requestSuccess", "loaded", "present", "clicked", "clicked", "close"), recorder.calls);
        // Close removes the splash view from the container.
        assertEquals(0, container.getChildCount());

        JSONObject show = reports("ad_show", 1).get(0);
        assertEquals("sdk_splash", show.getString("categoryOne"));
        // categoryThree is the network name of the ad's firm id: the stub fills from firm 15,
        // which CommonUtils names pangle.
        assertEquals("pangle", show.getString("categoryThree"));
        assertEquals(1, reports("ad_click", 1).size());
    }

    @Test
    public void splashThatLoadsAfterItsTimeoutIsNeitherShownNorReported() throws Exception {
        XzSdkCore core = topOn();
        AdBrige adBrige = brige("splash2", "SPLASH", false, new Recorder());
        core.loadSplashAd(adBrige, (Recorder) adBrige.listener);
        // The SDK listener is read by reflection through the splashAd and listener fields, so a
        // timeout followed by a late load can be driven in that exact order.
        ATSplashAdListener sdkListener = (ATSplashAdListener) HookUtils.getReflectObjFieldValue(
                HookUtils.getReflectObjFieldValue(core, false, "splashAd"), false, "listener");
        // Timeout first, then load: the late onAdLoaded must be ignored, leaving only
        // requestFailed, the splash timeout text in adError and an empty container.
        sdkListener.onAdLoadTimeout();
        sdkListener.onAdLoaded(true);
        assertEquals(Arrays.asList("requestFailed"), ((Recorder) adBrige.listener).calls);
        assertTrue(adBrige.adError.toString().contains("请求开屏超时"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeRendersIntoContainerReportsAndCloseRemovesIt() throws Exception {
        Recorder recorder = run(topOn(), brige("native1", "FEED", false, new Recorder()), "native");
        assertEquals(Arrays.asList("requestSuccess", "loaded", "present"), recorder.calls);
        // The ATNativeAdView holds the rendered view at index 0, whose title is at 0 and whose
        // call-to-action button is at 2. The close text is the last child of the ad view.
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        ViewGroup rendered = (ViewGroup) adView.getChildAt(0);
        assertEquals("Ad native1", ((TextView) rendered.getChildAt(0)).getText().toString());
        assertEquals("Open", ((Button) rendered.getChildAt(2)).getText().toString());

        rendered.getChildAt(2).performClick();
        assertEquals("clicked", recorder.calls.get(3));
        // Native shows are reported under sdk_feed_native.
        assertEquals("sdk_feed_native", reports("ad_show", 1).get(0).getString("categoryOne"));
        assertEquals(1, reports("ad_click", 1).size());

        TextView close = (TextView) adView.getChildAt(adView.getChildCount() - 1);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertEquals(0, container.getChildCount());
        // Close empties both the container and the ATNativeAdView itself.
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void noFillReachesRequestFailedForEveryLoad() {
        XzSdkCore core = topOn();
        for (String kind : Arrays.asList("splash", "native", "interstitial")) {
            // A single space counts as blank because the stub trims the id, so each load gets the
            // stub's 4001 no-fill, shown as code=4001 in the error text.
            Recorder recorder = run(core, brige(" ", "INTERSTITIAL", false, new Recorder()), kind);
            assertEquals(kind, Arrays.asList("requestFailed"), recorder.calls);
            assertTrue(recorder.lastError.contains("code=4001"));
        }
        for (boolean preload : new boolean[]{false, true}) {
            // A blank video id fails the same way whether it is preloaded or played at once.
            Recorder recorder = run(core, brige("", "REWARDED_VIDEO", preload, new Recorder()), "video");
            assertEquals(Arrays.asList("requestFailed"), recorder.calls);
        }
    }

    @Test
    public void rewardVideoPlaysAtOnceCountsShowsAndSetsCurrentBean() throws Exception {
        XzSdkCore core = topOn();
        AdBrige first = brige("reward1", "REWARDED_VIDEO", false, new Recorder());
        Recorder recorder = run(core, first, "video");
        // Played at once, a rewarded video runs its whole sequence after the load succeeds.
        assertEquals(Arrays.asList("requestSuccess", "loaded", "present", "reward", "complete", "close"), recorder.calls);
        assertEquals("pangle-reward1", recorder.lastModel.getAdPosId());
        // 12.5 is the stub's fixed eCPM, handed to the listener as text.
        assertEquals("12.5", recorder.lastModel.getmEcpm());
        assertSame(first.currentSourceInfoListBean, XzAdSdkManager.get().getCurrentAdBean());
        assertEquals(1, prefInt(app, "reward_show_count"));

        // Same code id again: the counter goes from 1 to 2, and each show's logMessage carries the
        // count at that show.
        run(core, brige("reward1", "REWARDED_VIDEO", false, new Recorder()), "video");
        assertEquals(2, prefInt(app, "reward_show_count"));
        List<JSONObject> shows = reports("ad_show", 2);
        assertTrue(shows.get(0).getString("logMessage").contains("\"showCount\":1"));
        assertTrue(shows.get(1).getString("logMessage").contains("\"showCount\":2"));
        assertEquals("sdk_rewarded_video", reports("ad_video_reward", 2).get(0).getString("categoryOne"));
        assertEquals(2, reports("ad_video_complete", 2).size());
    }

    @Test
    public void dailyShowCountStartsAgainOnANewDay() throws Exception {
        // Stores the day before today with five shows. Because the stored day differs from
        // getToday(), the next show restarts the count at 1, not 6, and writes today back.
        app.getSharedPreferences("xz_ad_sdk", Context.MODE_PRIVATE).edit()
                .putLong("reward_count", CommonUtils.getToday() - 1).putInt("reward_show_count", 5).commit();
        run(topOn(), brige("reward3", "REWARDED_VIDEO", false, new Recorder()), "video");
        assertEquals(1, prefInt(app, "reward_show_count"));
        assertEquals(CommonUtils.getToday(), app.getSharedPreferences("xz_ad_sdk", Context.MODE_PRIVATE).getLong("reward_count", 0));
        assertTrue(reports("ad_show", 1).get(0).getString("logMessage").contains("\"showCount\":1"));
    }

    @Test
    public void networkFirmIdsAreNamed() {
        assertEquals("gdt", CommonUtils.getNetWorkFirmNameById(8));
        assertEquals("pangle", CommonUtils.getNetWorkFirmNameById(15));
        assertEquals("baidu", CommonUtils.getNetWorkFirmNameById(22));
        assertEquals("kuaishou", CommonUtils.getNetWorkFirmNameById(28));
        // An id with no known name comes back as its own number, so 66 gives 66.
        assertEquals("66", CommonUtils.getNetWorkFirmNameById(66));
    }

    @Test
    public void rewardVideoPreloadedThenPlayed() throws Exception {
        XzSdkCore core = topOn();
        Recorder preload = run(core, brige("reward2", "REWARDED_VIDEO", true, new Recorder()), "video");
        // Preloading stops after preloadSuccess; nothing is presented.
        assertEquals(Arrays.asList("requestSuccess", "preloadSuccess"), preload.calls);
        assertEquals("pangle-reward2", preload.lastModel.getAdPosId());

        AdBrige play = brige("reward2", "REWARDED_VIDEO", false, new Recorder());
        Recorder recorder = run(core, play, "showVideo");
        assertEquals(Arrays.asList("present", "reward", "complete", "close"), recorder.calls);
        // The current ad bean is the one of the brige that plays, not the one that preloaded.
        assertSame(play.currentSourceInfoListBean, XzAdSdkManager.get().getCurrentAdBean());
        assertEquals("sdk_rewarded_video", reports("ad_show", 1).get(0).getString("categoryOne"));
    }

    @Test
    public void showingWithNothingCachedFailsAndReportsAdError() throws Exception {
        XzSdkCore core = topOn();
        Recorder video = run(core, brige("empty_r", "REWARDED_VIDEO", false, new Recorder()), "showVideo");
        Recorder full = run(core, brige("empty_f", "FULL_SCREEN_VIDEO", false, new Recorder()), "showVideo");
        // No load came first, so each show has nothing cached. Each one yields a single failed
        // callback with 600000 in the error, and the three together give three ad_error reports.
        Recorder interstitial = run(core, brige("empty_i", "INTERSTITIAL", false, new Recorder()), "showInterstitial");
        for (Recorder recorder : Arrays.asList(video, full, interstitial)) {
            assertEquals(Arrays.asList("failed"), recorder.calls);
            assertTrue(recorder.lastError.contains("600000"));
        }
        List<JSONObject> errors = reports("ad_error", 3);
        assertEquals(3, errors.size());
    }

    @Test
    public void fullScreenVideoAtOnceWorksWithTheVideoListener() throws Exception {
        Recorder recorder = run(topOn(), brige("full1", "FULL_SCREEN_VIDEO", false, new Recorder()), "video");
        // Full-screen video has no reward or complete step. It counts under full_show_count and
        // reports under sdk_interstitial.
        assertEquals(Arrays.asList("requestSuccess", "loaded", "present", "close"), recorder.calls);
        assertEquals(1, prefInt(app, "full_show_count"));
        assertEquals("sdk_interstitial", reports("ad_show", 1).get(0).getString("categoryOne"));
    }

    @Test
    public void fullScreenVideoPreloadedThenPlayed() throws Exception {
        XzSdkCore core = topOn();
        Recorder preload = run(core, brige("full2", "FULL_SCREEN_VIDEO", true, new Recorder()), "video");
        assertEquals(Arrays.asList("requestSuccess", "preloadSuccess"), preload.calls);

        AdBrige play = brige("full2", "FULL_SCREEN_VIDEO", false, new Recorder());
        Recorder recorder = run(core, play, "showVideo");
        assertEquals(Arrays.asList("present", "close"), recorder.calls);
        assertSame(play.currentSourceInfoListBean, XzAdSdkManager.get().getCurrentAdBean());
        assertEquals(1, prefInt(app, "full_show_count"));
        assertEquals("sdk_interstitial", reports("ad_show", 1).get(0).getString("categoryOne"));
    }

    @Test
    public void interstitialAtOnceAndPreloadedShareTheDailyCount() throws Exception {
        XzSdkCore core = topOn();
        Recorder now = run(core, brige("inter1", "INTERSTITIAL", false, new Recorder()), "interstitial");
        assertEquals(Arrays.asList("requestSuccess", "loaded", "present", "close"), now.calls);

        Recorder preload = run(core, brige("inter2", "NEW_INTERSTITIAL", true, new Recorder()), "interstitial");
        assertEquals(Arrays.asList("requestSuccess", "preloadSuccess"), preload.calls);
        Recorder play = run(core, brige("inter2", "NEW_INTERSTITIAL", false, new Recorder()), "showInterstitial");
        assertEquals(Arrays.asList("present", "close"), play.calls);

        // Both interstitial plays, at once and preloaded, add to full_show_count: 1 + 1 = 2.
        assertEquals(2, prefInt(app, "full_show_count"));
        List<JSONObject> shows = reports("ad_show", 2);
        assertEquals("sdk_interstitial", shows.get(0).getString("categoryOne"));
        assertEquals("sdk_interstitial", shows.get(1).getString("categoryOne"));
    }

    @Test
    public void loadsOfOtherSourceTypesCallNothing() {
        XzSdkCore core = topOn();
        // Types outside a load's own kinds are dropped without any callback: SPLASH for video, and
        // FULL_SCREEN_VIDEO for interstitial, since full-screen goes through the video load.
        Recorder video = run(core, brige("other", "SPLASH", false, new Recorder()), "video");
        Recorder interstitial = run(core, brige("other", "FULL_SCREEN_VIDEO", false, new Recorder()), "interstitial");
        assertTrue(video.calls.isEmpty());
        assertTrue(interstitial.calls.isEmpty());
    }
}
