/*
 * Pulls ad creative metadata out of Kuaishou ad objects into a MaterialRequest. The feed and
 * interstitial entry points follow fixed chains of private fields by reflection to reach a JSON
 * string. The full-screen entry point reads the JSON from the launching Intent's extra instead.
 * All three pass the string to parseKsMaterialData with a source-type label, catch any Throwable,
 * and return null on failure, so callers must treat null as "no material".
 */
package com.zenreren.adsdk.hook;

import android.app.Activity;
import android.content.Intent;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.entity.MaterialRequest;
import com.zenreren.adsdk.utils.JkLogUtils;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过反射读取快手广告的物料数据，字段名均为快手 SDK 混淆后的名称
 */
public class XzHookKs {

    /**
     * The feed chain reads field 01 on the ad, 02 on that value, 03 on the next, and 04 there
     * holds the JSON string; the interstitial chain reads 01 and then 02.
     */
    private static final String KS_FEED_DRAW_FIELD_04 = "mOriginJString";
    private static final String KS_FEED_DRAW_FIELD_03 = "b";
    private static final String KS_FEED_DRAW_FIELD_02 = "h";
    private static final String KS_FEED_DRAW_FIELD_01 = "c";
    private static final String KS_FULL_SCREEN_FIELD_01 = "key_template_json";
    private static final String KS_INTERSTITIAL_FIELD_02 = "mOriginJString";
    private static final String KS_INTERSTITIAL_FIELD_01 = "b";

    /**
     * A missing key or an empty array throws JSONException out of this method, and every caller
     * turns that into null. Only the first adInfo element and its first materialFeature are read.
     */
    private static MaterialRequest parseKsMaterialData(String jsonStr, String sourceType) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        MaterialRequest request = new MaterialRequest();
        request.setPlatformType("kuaishou");
        request.setSourceType(sourceType);
        // eCPM and location code come from XzAdSdkManager's current ad bean, not from the JSON.
        // Each is wrapped on its own, so a missing ad bean leaves that field unset without
        // stopping the parse.
        try {
            request.setEcpm(String.valueOf(XzAdSdkManager.get().getCurrentAdBean().getTarget().get("groMoreEcpm")));
        } catch (Throwable ex) {
            // 缺少当前广告信息时忽略
        }
        try {
            request.setLocationCode(XzAdSdkManager.get().getCurrentAdBean().getAdLocationCode());
        } catch (Throwable ex) {
            // 缺少当前广告信息时忽略
        }
        JSONArray adInfoArray = jsonObject.getJSONArray("adInfo");
        JSONObject adInfo = adInfoArray.getJSONObject(0);
        JSONObject adBaseInfo = adInfo.getJSONObject("adBaseInfo");
        request.setApp_name(adBaseInfo.getString("appName"));
        request.setPackage_name(adBaseInfo.getString("appPackageName"));
        request.setAdDescription(adBaseInfo.getString("adDescription"));
        request.setDeveloper_name(adBaseInfo.getString("corporationName"));
        request.setScore(adBaseInfo.getString("appScore"));
        JSONObject adConversionInfo = adInfo.getJSONObject("adConversionInfo");
        request.setH5Url(adConversionInfo.getString("kwaiLandingPageUrl"));
        request.setAppDownloadUrl(adConversionInfo.getString("appDownloadUrl"));

        JSONObject adMaterialInfo = adInfo.getJSONObject("adMaterialInfo");
        int materialType = adMaterialInfo.getInt("materialType");
        // A materialType of 1 is treated as video.
        boolean isVideo = 1 == materialType;
        JSONArray materialFeature = adMaterialInfo.getJSONArray("materialFeature");
        JSONObject materialObj = materialFeature.getJSONObject(0);
        String vUrl = materialObj.getString("materialUrl");
        String iUrl = materialObj.getString("materialUrl");
        if (isVideo) {
            request.setMaterialUrl(vUrl);
        } else {
            request.setMaterialUrl(iUrl);
        }
        //创意标签
        request.setCreative_tags("");
        request.setCoverUrl(materialObj.getString("coverUrl"));
        // posId is read from the top level of the JSON, not from inside adInfo.
        request.setAdPosId(jsonObject.getString("posId"));
        return request;
    }

    /**
     * 快手信息流广告（视屏、图片）
     */
    public MaterialRequest hookFeedDraw(KsFeedAd ad) {
        // Each hop calls getDeclaredField on the runtime class, so a field declared only on a
        // superclass is not found; the resulting exception is caught and the method returns null.
        try {
            Field fieldC = ad.getClass().getDeclaredField(KS_FEED_DRAW_FIELD_01);
            fieldC.setAccessible(true);
            Object objC = fieldC.get(ad);
            // Each null hop is logged with its field name and ends the walk with null.
            if (objC == null) {
                JkLogUtils.e("获取快手信息流模板属性值01[" + KS_FEED_DRAW_FIELD_01 + "]失败:null");
                return null;
            }

            Field fieldH = objC.getClass().getDeclaredField(KS_FEED_DRAW_FIELD_02);
            fieldH.setAccessible(true);
            Object objH = fieldH.get(objC);
            if (objH == null) {
                JkLogUtils.e("获取快手信息流模板属性值02[" + KS_FEED_DRAW_FIELD_02 + "]失败:null");
                return null;
            }

            Field fieldB = objH.getClass().getDeclaredField(KS_FEED_DRAW_FIELD_03);
            fieldB.setAccessible(true);
            Object objB = fieldB.get(objH);
            if (objB == null) {
                JkLogUtils.e("获取快手信息流模板属性值03[" + KS_FEED_DRAW_FIELD_03 + "]失败:null");
                return null;
            }

            Field fieldOriginJString = objB.getClass().getDeclaredField(KS_FEED_DRAW_FIELD_04);
            fieldOriginJString.setAccessible(true);
            Object value = fieldOriginJString.get(objB);
            if (value == null) {
                JkLogUtils.e("获取快手信息流模板属性值04[" + KS_FEED_DRAW_FIELD_04 + "]失败:null");
                return null;
            }
            return parseKsMaterialData(String.valueOf(value), "FEED");
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 快手插屏广告（视屏、图片）
     */
    public MaterialRequest hookInterstitial(KsInterstitialAd ad) {
        try {
            // Two reflection hops: field 01 on the ad, then field 02 on that value, which holds
            // the JSON string.
            Object objB = HookUtils.getReflectObjFieldValue(ad, false, KS_INTERSTITIAL_FIELD_01);
            if (objB == null) {
                JkLogUtils.e("获取快手插屏属性值01[" + KS_INTERSTITIAL_FIELD_01 + "]失败:null");
                return null;
            }
            Object value = HookUtils.getReflectObjFieldValue(objB, false, KS_INTERSTITIAL_FIELD_02);
            if (value == null) {
                JkLogUtils.e("获取快手插屏属性值02[" + KS_INTERSTITIAL_FIELD_02 + "]失败:null");
                return null;
            }
            return parseKsMaterialData(String.valueOf(value), "INTERSTITIAL");
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 从激励视频和全屏视频 Activity 的 intent 中解析物料
     */
    public static MaterialRequest hookFullScreen(Activity activity) {
        try {
            Intent intent = activity.getIntent();
            if (intent == null) {
                JkLogUtils.e("获取快手全屏视频失败:intent=null");
                return null;
            }
            // Concatenating with "" turns a missing extra into the text "null", which then fails
            // JSON parsing and is caught below.
            String str = "" + intent.getStringExtra(KS_FULL_SCREEN_FIELD_01);

            JSONObject obj = new JSONObject(str);
            // The extra is itself a JSON object that carries the ad JSON as a string under
            // mOriginJString, so the data is parsed twice. Both rewarded and full-screen ads are
            // labelled REWARDED_VIDEO.
            String jsonStr = obj.getString("mOriginJString");
            return parseKsMaterialData(jsonStr, "REWARDED_VIDEO");
        } catch (Throwable ex) {
            JkLogUtils.e(" ------------------------------> " + ex.getMessage());
            return null;
        }
    }

}
