/*
 * Holds the base address of the log server; request paths such as /event/v1/inAppLog are added to
 * it.
 */
package com.zenreren.adsdk.utils;

public class Constants {

    /**
     * 日志服务器地址，应用启动时可改为自己的服务器
     */
    public static String LOG_URL = "http://localhost:8080";
}
