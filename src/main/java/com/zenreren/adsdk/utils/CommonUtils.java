/*
 * Small helpers: an empty-string check, today's date as a number, mapping TopOn platform ids to
 * names, and the sppid header hash.
 */
package com.zenreren.adsdk.utils;

import com.blankj.utilcode.util.EncryptUtils;
import com.zenreren.adsdk.model.JHMessageLogRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    public static boolean isEmpty(String str) {
        // True for null and for a zero-length string; whitespace alone counts as not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 今天的日期，形如 20261216
     */
    public static long getToday() {
        // The yyyyMMdd pattern gives eight digits that parse straight into a long. It uses the
        // device's default time zone.
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /**
     * TopOn 的广告平台 id 转成平台名，未知的返回 id 本身
     */
    public static String getNetWorkFirmNameById(int networkFirmId) {
        // An id with no case here falls back to its decimal text, so an unknown id 99 gives "99",
        // not null.
        switch (networkFirmId) {
            case 8:
                return "gdt";
            case 15:
                return "pangle";
            case 22:
                return "baidu";
            case 28:
                return "kuaishou";
            default:
                return String.valueOf(networkFirmId);
        }
    }

    /**
     * 请求头 sppid：请求体 JSON 的 MD5
     */
    public static String getHeaderSppid(JHMessageLogRequest request) {
        // Hashes the Gson JSON of the request, so any field change or reordering changes the
        // header value.
        return EncryptUtils.encryptMD5ToString(GsonUtils.get().toJson(request));
    }
}
