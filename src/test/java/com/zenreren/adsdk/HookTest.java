/*
 * Checks what XzHookKs and XzHookPangel read from platform ad objects and activities into
 * MaterialRequest. The Ks cases feed in one JSON fixture with a chosen materialType and expect the
 * same kuaishou fields from feed, interstitial and full-screen sources, plus null when the JSON is
 * missing or broken. The Pangle full-screen case needs a TopOn reward load first, and the test
 * expects the result to carry that load's ecpm, position and location. Without that load it
 * expects null. Results are checked by turning them into JSON and reading keys.
 */
package com.zenreren.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.RewardVideoActivity;
import com.bytedance.sdk.openadsdk.TTAdObjects;
import com.kwad.sdk.api.KsAdObjects;
import com.zenreren.adsdk.entity.MaterialRequest;
import com.zenreren.adsdk.factory.AdFactory;
import com.zenreren.adsdk.hook.XzHookKs;
import com.zenreren.adsdk.hook.XzHookPangel;
import com.zenreren.adsdk.utils.GsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class HookTest extends AdSdkTestBase {

    private static String ksAd(int materialType) {
        // Builds one ad with a single adInfo entry that holds base, conversion and material parts.
        // Only materialType changes between callers.
        return "{\"posId\":\"ks_pos\",\"adInfo\":[{"
                + "\"adBaseInfo\":{\"appName\":\"KsApp\",\"appPackageName\":\"com.ks.app\",\"adDescription\":\"desc\","
                + "\"corporationName\":\"KsCorp\",\"appScore\":\"4.5\"},"
                + "\"adConversionInfo\":{\"kwaiLandingPageUrl\":\"https://ks/land\",\"appDownloadUrl\":\"https://ks/app.apk\"},"
                + "\"adMaterialInfo\":{\"materialType\":" + materialType + ",\"materialFeature\":"
                + "[{\"materialUrl\":\"https://ks/material\",\"coverUrl\":\"https://ks/cover.jpg\"}]}}]}";
    }

    private static JSONObject json(MaterialRequest request) throws Exception {
        // Goes through Gson so that assertions check the real JSON keys, not the Java fields.
        return new JSONObject(GsonUtils.get().toJson(request));
    }

    /**
     * The same expectations apply to every Ks source; only sourceType differs, such as FEED,
     * INTERSTITIAL or REWARDED_VIDEO.
     */
    private static void assertKsMaterial(MaterialRequest request, String sourceType) throws Exception {
        JSONObject material = json(request);
        assertEquals("kuaishou", material.getString("platformType"));
        assertEquals(sourceType, material.getString("sourceType"));
        assertEquals("KsApp", material.getString("app_name"));
        assertEquals("com.ks.app", material.getString("package_name"));
        assertEquals("KsCorp", material.getString("developer_name"));
        assertEquals("4.5", material.getString("score"));
        assertEquals("https://ks/land", material.getString("h5Url"));
        assertEquals("https://ks/app.apk", material.getString("appDownloadUrl"));
        assertEquals("https://ks/material", material.getString("materialUrl"));
        assertEquals("https://ks/cover.jpg", material.getString("coverUrl"));
        assertEquals("ks_pos", material.getString("adPosId"));
    }

    @Test
    public void kuaishouFeedAdMaterialIsRead() throws Exception {
        // materialType 1 in the feed case, with the result expected to be labelled FEED.
        assertKsMaterial(new XzHookKs().hookFeedDraw(KsAdObjects.feedAd(ksAd(1))), "FEED");
    }

    @Test
    public void kuaishouInterstitialMaterialIsRead() throws Exception {
        // materialType 2 in the interstitial case, with the result labelled INTERSTITIAL.
        assertKsMaterial(new XzHookKs().hookInterstitial(KsAdObjects.interstitialAd(ksAd(2))), "INTERSTITIAL");
    }

    @Test
    public void kuaishouFullScreenMaterialIsReadFromTheIntent() throws Exception {
        // The ad JSON is stored as a string under mOriginJString inside the key_template_json
        // extra, so hookFullScreen must unwrap two layers.
        Intent intent = new Intent().putExtra("key_template_json",
                new JSONObject().put("mOriginJString", ksAd(1)).toString());
        Activity ksActivity = Robolectric.buildActivity(Activity.class, intent).create().get();
        assertKsMaterial(XzHookKs.hookFullScreen(ksActivity), "REWARDED_VIDEO");
    }

    @Test
    public void kuaishouHooksGiveNullWhenTheJsonIsMissingOrBroken() {
        // Each case checks one way the input can fail: null JSON for feed and interstitial, JSON
        // with posId but no adInfo, and an Activity with no extras.
        assertNull(new XzHookKs().hookFeedDraw(KsAdObjects.feedAd(null)));
        assertNull(new XzHookKs().hookInterstitial(KsAdObjects.interstitialAd(null)));
        assertNull(new XzHookKs().hookFeedDraw(KsAdObjects.feedAd("{\"posId\":\"no ad info\"}")));
        assertNull(XzHookKs.hookFullScreen(Robolectric.buildActivity(Activity.class).create().get()));
    }

    private static Activity pangleRewardActivity() throws Exception {
        // Fills the three extras the Pangle hook reads: the app JSON, the creative JSON and the
        // video address.
        Intent intent = new Intent()
                .putExtra(RewardVideoActivity.EXTRA_APP_JSON, new JSONObject().put("app_name", "PgApp").put("score", "4")
                        .put("package_name", "com.pg.app").put("developer_name", "PgCorp").put("app_version", "2.0")
                        .put("download_url", "https://pg/app.apk").put("privacy_policy_url", "https://pg/privacy")
                        .put("description", "pg desc").toString())
                .putExtra(RewardVideoActivity.EXTRA_CREATIVE_JSON, new JSONObject().put("app_name", "PgApp")
                        .put("cover_blur", "https://pg/cover.jpg").put("target_url", "https://pg/land")
                        .put("creative_tags", "game").toString())
                .putExtra(RewardVideoActivity.EXTRA_VIDEO_URL, "https://pg/video.mp4");
        return Robolectric.buildActivity(RewardVideoActivity.class, intent).create().get();
    }

    @Test
    public void pangleFullScreenMaterialIsReadWithTheCurrentTopOnAd() throws Exception {
        // Init and a reward load put a TopOn ad in place before the hook runs; loadVideoAdx is
        // passed a null callback.
        AdFactory.assemble(AdFactory.FACTORY_TOPON).initUnionSDK(app, "a_app", "three", "key");
        AdFactory.assemble(AdFactory.FACTORY_TOPON).loadVideoAdx(brige("pg_reward", "REWARDED_VIDEO", false, new Recorder()), null);
        // Runs the load's main-thread callbacks so that the loaded ad is in place before the hook
        // reads it.
        ShadowLooper.idleMainLooper();

        JSONObject material = json(XzHookPangel.hookFullScreen(pangleRewardActivity()));
        assertEquals("pangle", material.getString("platformType"));
        // ecpm and adPosId are expected from the loaded ad, not from the activity extras.
        assertEquals("12.5", material.getString("ecpm"));
        assertEquals("pangle-pg_reward", material.getString("adPosId"));
        // loc_pg_reward is the location that brige() built for codeId pg_reward.
        assertEquals("loc_pg_reward", material.getString("locationCode"));
        // The material address comes from EXTRA_VIDEO_URL, and the cover and landing page come
        // from the creative JSON.
        assertEquals("https://pg/video.mp4", material.getString("materialUrl"));
        assertEquals("PgApp", material.getString("app_name"));
        assertEquals("4", material.getString("score"));
        assertEquals("com.pg.app", material.getString("package_name"));
        assertEquals("PgCorp", material.getString("developer_name"));
        assertEquals("2.0", material.getString("app_version"));
        assertEquals("https://pg/app.apk", material.getString("appDownloadUrl"));
        assertEquals("https://pg/privacy", material.getString("privacy_policy_url"));
        assertEquals("pg desc", material.getString("adDescription"));
        assertEquals("https://pg/cover.jpg", material.getString("coverUrl"));
        assertEquals("https://pg/land", material.getString("h5Url"));
        assertEquals("game", material.getString("creative_tags"));
    }

    @Test
    public void pangleFullScreenWithoutACurrentAdGivesNull() throws Exception {
        // launch() reset the TopOn statics and cleared the current ad, so with no load in this
        // test the hook is expected to return null.
        assertNull(XzHookPangel.hookFullScreen(pangleRewardActivity()));
    }

    @Test
    public void pangleFeedAdGivesItsJsonOrEmpty() {
        // Feed ads give back their raw JSON as a string, and a null JSON gives an empty string
        // rather than null.
        assertEquals("{\"title\":\"pg\"}", new XzHookPangel().hookFeedDraw(TTAdObjects.expressAd("{\"title\":\"pg\"}")));
        assertEquals("", new XzHookPangel().hookFeedDraw(TTAdObjects.expressAd(null)));
    }
}
