/*
 * Pulls Pangle ad creative metadata out of object graphs by reflection. For rewarded and
 * full-screen activities, hookFullScreen first clears three static result fields.
 * getFieldByPathList then walks, level by level, every non-excluded value reachable from the
 * activity's mTargetActivity. While walking, collectFields captures strings that parse as app-info
 * JSON or creative JSON, or that contain ".mp4". parseCSJMaterialData copies whatever was captured
 * into a MaterialRequest, together with eCPM, location and slot ids from XzAdSdkManager. The feed
 * path instead follows a fixed three-field chain and returns the raw string. All working state is
 * static, so overlapping hookFullScreen calls share and overwrite it.
 */
package com.zenreren.adsdk.hook;

import android.app.Activity;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.entity.MaterialRequest;
import com.zenreren.adsdk.utils.CommonUtils;
import com.zenreren.adsdk.utils.JkLogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XzHookPangel {


    /**
     * These hold the results of the latest walk. When several strings match, the one visited last
     * wins.
     */
    private static String videoUrl = "";
    private static JSONObject creativeJSON = null;
    private static JSONObject appJSON = null;



    /*
    反射遍历时使用的缓存列表
     */
    private static List<ReflectUtils> fieldValueList = new ArrayList<>();
    /**
     * Every searchable value seen in a walk. It prevents the same object being visited twice (by
     * equals) and is later scanned for strings.
     */
    private static List<ReflectUtils> searchRightList = new ArrayList<>();
    /**
     * Receives each string that getFieldByPath matched.
     */
    private static List<String> iWantList = new ArrayList<>();

    /*
     激励视频 全屏视屏
     */
    public static MaterialRequest hookFullScreen(final Activity activity) {
        try {
            // Cleared first, so a walk that finds nothing cannot report values left over from a
            // previous ad.
            videoUrl = "";
            appJSON = null;
            creativeJSON = null;
            ReflectUtils activityReflect = ReflectUtils.reflect(activity);
            // Only the walk's side effects are used here: it fills videoUrl, appJSON and
            // creativeJSON.
            getFieldByPathList(activityReflect.field("mTargetActivity"), "L", "a", "c", "E", "f");
            // The lists are emptied afterwards so they stop referencing the visited objects.
            fieldValueList.clear();
            searchRightList.clear();
            iWantList.clear();
            return parseCSJMaterialData();
        } catch (Throwable ex) {
            return null;
        }
    }



    /**
     * Unlike the Kuaishou parser, the ad-bean reads here are not guarded, so a missing current ad
     * throws and hookFullScreen returns null. Keys absent from the captured JSON simply leave
     * their field unset.
     */
    private static MaterialRequest parseCSJMaterialData() throws JSONException {
        final MaterialRequest request = new MaterialRequest();
        request.setPlatformType("pangle");
        request.setSourceType("REWARDED_VIDEO");
        request.setEcpm(String.valueOf(XzAdSdkManager.get().getCurrentAdBean().getTarget().get("groMoreEcpm")));
        request.setLocationCode(XzAdSdkManager.get().getCurrentAdBean().getAdLocationCode());
        request.setAdPosId(String.valueOf(XzAdSdkManager.get().getCurrentAdBean().getTarget().get("groMoreRid")));
        if (!CommonUtils.isEmpty(videoUrl)) {
            request.setMaterialUrl(videoUrl);
        }
        if (appJSON != null) {
            if (appJSON.has("app_name")) {
                request.setApp_name(appJSON.getString("app_name"));
            }
            if (appJSON.has("score")) {
                request.setScore(appJSON.getString("score"));
            }
            if (appJSON.has("download_url")) {
                request.setAppDownloadUrl(appJSON.getString("download_url"));
            }
            if (appJSON.has("package_name")) {
                request.setPackage_name(appJSON.getString("package_name"));
            }
            if (appJSON.has("developer_name")) {
                request.setDeveloper_name(appJSON.getString("developer_name"));
            }
            if (appJSON.has("app_version")) {
                request.setApp_version(appJSON.getString("app_version"));
            }
            if (appJSON.has("privacy_policy_url")) {
                request.setPrivacy_policy_url(appJSON.getString("privacy_policy_url"));
            }
            if (appJSON.has("description")) {
                request.setAdDescription(appJSON.getString("description"));
            }
        }
        if (creativeJSON != null) {
            // The blurred cover is used as the cover URL.
            if (creativeJSON.has("cover_blur")) {
                request.setCoverUrl(creativeJSON.getString("cover_blur"));
            }
            if (creativeJSON.has("target_url")) {
                request.setH5Url(creativeJSON.getString("target_url"));
            }
            if (creativeJSON.has("creative_tags")) {
                request.setCreative_tags(creativeJSON.getString("creative_tags"));
            }
        }
        return request;
    }

    /*
    穿山甲信息流模板
     */
    private static final String PANGEL_FEED_DRAW_FIELD_03 = "a";
    private static final String PANGEL_FEED_DRAW_FIELD_02 = "M";
    private static final String PANGEL_FEED_DRAW_FIELD_01 = "a";

    /**
     * Returns the raw string at the end of a three-field chain (01 on the ad, then 02, then 03)
     * without parsing it. It returns an empty string on any null hop or exception.
     */
    public String hookFeedDraw(TTNativeExpressAd ad) {
        try {
            Field fieldA = ad.getClass().getDeclaredField(PANGEL_FEED_DRAW_FIELD_01);
            fieldA.setAccessible(true);
            Object objA = fieldA.get(ad);
            if (objA == null) {
                JkLogUtils.e("获取穿山甲信息流模板属性值01[" + PANGEL_FEED_DRAW_FIELD_01 + "]失败:null");
                return "";
            }

            Field fieldM = objA.getClass().getDeclaredField(PANGEL_FEED_DRAW_FIELD_02);
            fieldM.setAccessible(true);
            Object objM = fieldM.get(objA);
            if (objM == null) {
                JkLogUtils.e("获取穿山甲信息流模板属性值02[" + PANGEL_FEED_DRAW_FIELD_02 + "]失败:null");
                return "";
            }

            Field fieldA2 = objM.getClass().getDeclaredField(PANGEL_FEED_DRAW_FIELD_03);
            fieldA2.setAccessible(true);
            Object value = fieldA2.get(objM);
            if (value == null) {
                JkLogUtils.e("获取穿山甲信息流模板属性值03[" + PANGEL_FEED_DRAW_FIELD_03 + "]失败:null");
                return "";
            }
            JkLogUtils.i("解析穿山甲信息流模板广告物料成功: " + value);
            return String.valueOf(value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Swaps in fresh lists, walks the graph from obj, then returns the last visited string
     * containing "http". If getFieldByPath throws, for example because nothing was visited, it
     * returns null.
     */
    private static ReflectUtils getFieldByPathList(ReflectUtils obj, final String... pathList) {
        if (obj == null || pathList == null || pathList.length < 1) {
            return obj;
        }
        fieldValueList = new ArrayList<>();
        searchRightList = new ArrayList<>();
        iWantList = new ArrayList<>();
        collectAllFields(obj);
        try {
            obj = getFieldByPath(searchRightList, "http");
        } catch (Throwable ex) {
            ex.printStackTrace();
            obj = null;
        }
        return obj;


    }

    /**
     * The walk is breadth-first by levels. Each round expands every object in the current level,
     * going from the end of the list, and the newly found objects form the next level. It ends
     * because an object already in searchRightList is never queued again, and excluded types are
     * never queued at all.
     */
    private static void collectAllFields(ReflectUtils obj) {
        if (obj == null) {
            return;
        }
        List<ReflectUtils> list = new ArrayList<>();
        list.add(obj);
        while (!list.isEmpty()) {
            List<ReflectUtils> tempLst = new ArrayList<ReflectUtils>();
            for (int i = list.size() - 1; i > -1; i--) {
                // fieldValueList collects every non-string value queued during the walk.
                List<ReflectUtils> temp = collectFields(list.get(i), XzHookPangel.fieldValueList);
                if (temp != null) {
                    tempLst.addAll(temp);
                }
                list.remove(i);
            }
            list.addAll(tempLst);
        }
    }

    private static List<ReflectUtils> collectFields(ReflectUtils r, List<ReflectUtils> rfList) {
        if (r == null) {
            return null;
        }
        Object obj = r.get();
        if (obj == null) {
            return null;
        }
        // Only fields declared on the object's own class are read; inherited fields are not
        // visited.
        Field[] fs = obj.getClass().getDeclaredFields();
        if (rfList == null) {
            rfList = new ArrayList<ReflectUtils>();
        }
        List<ReflectUtils> tempList = new ArrayList<ReflectUtils>();

        for (Field f : fs) {
            if (f == null) {
                continue;
            }
            // A field that cannot be read is skipped without stopping the rest of the loop.
            try {
                f.setAccessible(true);
                Object temp = f.get(obj);
                if (temp == null) {
                    continue;
                }
                // 字符串字段：尝试解析为应用信息 JSON，否则识别视频地址
                if (temp instanceof String) {
                    String str = String.valueOf(temp);
                    try {
                        JSONObject js = new JSONObject(str);
                        if (js.has("app_name") && js.has("score")) {
                            XzHookPangel.appJSON = js;
                        }
                        if (js.has("app_name") && js.has("cover_blur")){
                            creativeJSON=js;
                        }
                    } catch (Throwable ex) {
                        if (str.contains(".mp4")) {
                            videoUrl = str;
                        }
                    }
                }
                // Strings go into searchRightList so getFieldByPath can scan them, but they are
                // never queued for expansion.
                if (isSearchable(temp)) {
                    boolean isRightList = false;
                    for (ReflectUtils rf : searchRightList) {
                        if (rf == null) {
                            continue;
                        }
                        // The duplicate check is a linear equals scan over everything seen so far
                        // in this walk.
                        if (temp.equals(rf.get())) {
                            isRightList = true;
                            break;
                        }
                    }
                    if (!isRightList) {
                        searchRightList.add(ReflectUtils.reflect(temp));
                        if (!(temp instanceof String)) {
                            rfList.add(ReflectUtils.reflect(temp));
                            tempList.add(ReflectUtils.reflect(temp));
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return tempList;
    }

    /**
     * Excludes boxed numbers, booleans and characters, plus values whose class text contains one
     * of the listed runtime, framework or UI fragments, so the walk stays out of those graphs.
     * Class.toString adds a "class " prefix, which the contains checks tolerate.
     */
    private static boolean isSearchable(Object temp) {
        if (temp == null) {
            return false;
        }
        return !(
                temp instanceof Boolean
                        || temp instanceof Integer
                        || temp instanceof Short
                        || temp instanceof Long
                        || temp instanceof Float
                        || temp instanceof Double
                        || temp instanceof Character
                        || temp.getClass().toString().contains("sun.misc.Cleaner")
                        || temp.getClass().toString().contains("libcore.util.NativeAllocationRegistry$CleanerThunk")
                        || temp.getClass().toString().contains("java.util.Locale")
                        || temp.getClass().toString().contains("sun.util.locale.BaseLocale")
                        || temp.getClass().toString().contains("java.lang.ref.ReferenceQueue")
                        || temp.getClass().toString().contains("[Ljava.lang.Object;")
                        || temp.getClass().toString().contains("android.graphics.")
                        || temp.getClass().toString().contains("com.google.android.material")
                        || temp.getClass().toString().contains("android.content.res.")
                        || temp.getClass().toString().contains("java.util.UUID")
                        || temp.getClass().toString().contains("dalvik.system")
        );
    }


    /**
     * For a String target, every visited String containing it is a match; for any other target,
     * equality is used. The last match in list order is returned, or null if there is none; null
     * or empty input throws. For example, with visited strings A (no "http"), B and C (both
     * containing "http"), the result wraps C.
     */
    private static ReflectUtils getFieldByPath(List<ReflectUtils> rfs, Object iWant) throws Exception {
        if (rfs == null || rfs.isEmpty() || iWant == null) {
            throw (new Exception("getFieldByPath 入参错误"));
        }
        ReflectUtils willUseReflect = null;
        for (ReflectUtils temp : rfs) {
            if (temp == null) {
                continue;
            }
            Object tempObj = temp.get();
            if (tempObj == null) {
                continue;
            }
            boolean conditionOk = false;
            if (iWant instanceof String) {
                if (tempObj instanceof String) {
                    if (tempObj.toString().contains(iWant.toString())) {
                        conditionOk = true;
                        iWantList.add(tempObj.toString());
                    }
                }
            } else {
                if (tempObj.equals(iWant)) {
                    conditionOk = true;
                }
            }
            if (conditionOk) {
                willUseReflect = temp;
            }
        }
        return willUseReflect;
    }


}
