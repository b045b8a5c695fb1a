/*
 * Builds event-log records and posts them to the log endpoint, stamping each with identifiers and
 * install facts kept in MMKV. One process-wide instance is created with a Context, and that step
 * also initialises MMKV. saveClueId is expected to run before reports, so that a lasting clue id
 * and a fresh per-launch start clue id exist. messageLogReport reads those ids, the cached install
 * day (falling back to the package's first install time) and a new-install flag, then serialises
 * the request to JSON and posts it without handling the response.
 */
package com.zenreren.adsdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.zenreren.adsdk.model.JHMessageLogRequest;
import com.zenreren.adsdk.net.XZNetRequestUtil;
import com.zenreren.adsdk.utils.CommonUtils;
import com.zenreren.adsdk.utils.Constants;
import com.zenreren.adsdk.utils.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.xutils.http.RequestParams;

/**
 * 消息日志上报工具类
 */
public class JHMessageLogReportUtils {

    /**
     * Set once and kept for the life of the process; only the Context passed on the first
     * getInstance call is ever stored.
     */
    private static JHMessageLogReportUtils sInstance;

    private Context mContext;

    /**
     * 本次启动链条 id 的本地存储 key
     */
    private static final String SP_START_CLUE_ID = "SP_START_CLUE_ID";
    /**
     * clueId 本地存储的 key
     */
    private static final String SP_CLUE_ID = "SP_CLUE_ID";
    /**
     * 应用是否是全新安装 1 是全新安装 0 不是全新安装
     */
    private static final String SP_IS_NEW_INSTALL = "SP_IS_NEW_INSTALL";
    /**
     * 安装时间 精确到天
     */
    private static final String SP_NEW_INSTALL_TIME = "SP_NEW_INSTALL_TIME";

    /**
     * MMKV is initialised here, so any defaultMMKV call in this class works once an instance has
     * been obtained.
     */
    private JHMessageLogReportUtils(Context context) {
        mContext = context;
        MMKV.initialize(context);
    }

    /**
     * Creates the instance lazily under a class lock, checking for null again inside the lock so
     * two threads cannot both construct it; later calls ignore their context argument.
     */
    public static JHMessageLogReportUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (JHMessageLogReportUtils.class) {
                if (sInstance == null) {
                    sInstance = new JHMessageLogReportUtils(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存整个链条的ID
     */
    public void saveClueId() {
        // getClueId yields "-1" when nothing is stored, so the check below treats a missing id and
        // the sentinel alike.
        String currentClueId = getClueId();
        // 本地的 当前线索id 要是为空 或者是 -1 ，就需要重新生成
        if (TextUtils.isEmpty(currentClueId) || "-1".equals(currentClueId)) {
            // Once generated, the clue id persists across launches; only the start clue id is
            // replaced on every call.
            String clueId = UUID.randomUUID().toString();
            MMKV.defaultMMKV().encode(SP_CLUE_ID, clueId);
        }
        // 生成整个链条的 ID
        String startClueId = UUID.randomUUID().toString();
        // Overwritten on every call, so each call begins a new chain id.
        MMKV.defaultMMKV().encode(SP_START_CLUE_ID, startClueId);
    }

    public String getClueId() {
        // "-1" marks "never stored", and callers compare against it.
        return MMKV.defaultMMKV().decodeString(SP_CLUE_ID, "-1");
    }

    public String getStartClueId() {
        return MMKV.defaultMMKV().decodeString(SP_START_CLUE_ID, "-1");
    }

    /**
     * 上报消息日志
     */
    public void messageLogReport(String category_one, String category_two, String category_three, String log_name, String log_message, long intervals) {
        JHMessageLogRequest request = new JHMessageLogRequest();
        request.setCategoryOne(category_one);
        request.setCategoryTwo(category_two);
        request.setCategoryThree(category_three);
        request.setLogName(log_name);
        request.setLogMessage(log_message);
        request.setIntervals(intervals);
        // 设置 本次使用的 clueId
        String clueId = getClueId();
        request.setClueId(clueId);
        // 处理 安装时间
        String installTime = MMKV.defaultMMKV().decodeString(SP_NEW_INSTALL_TIME, "-1");
        // 本地没有时从包信息中读取
        if (TextUtils.isEmpty(installTime) || installTime.equals("-1")) {
            // getInstallTime also caches the day it computes. If the package lookup fails, the
            // date sent is an empty string and the lookup is tried again on the next report.
            installTime = getInstallTime();
        }
        request.setInstallDate(installTime);
        // 处理是否是全新安装 1 是全新安装 0 不是全新安装
        int isNewInstallForServer = MMKV.defaultMMKV().decodeInt(SP_IS_NEW_INSTALL, 1);
        request.setIsNewInstall(isNewInstallForServer);
        if (isNewInstallForServer == 1) {
            // 第一次走这里 = startClueId 和 clueId 一致
            request.setStartClueId(clueId);
            // 获取一次之后 需要改成 非全新安装
            MMKV.defaultMMKV().encode(SP_IS_NEW_INSTALL, 0);
        } else {
            // This is "-1" if saveClueId has never run.
            request.setStartClueId(getStartClueId());
        }
        final String url = Constants.LOG_URL + "/event/v1/log";
        String jsonBody = GsonUtils.get().toJson(request);
        // 创建网络请求 的参数
        RequestParams requestParams = new RequestParams(url);
        requestParams.addHeader("sppid", CommonUtils.getHeaderSppid(request));
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(jsonBody);
        // All callbacks are empty, so a failed post is neither retried nor reported. The
        // new-install flag has already been cleared even if this post fails.
        XZNetRequestUtil.getInstance().post(requestParams, new XZNetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 安装时间
     */
    private String getInstallTime() {
        // Stays empty when there is no Context or the package lookup throws.
        String myDate = "";
        if (mContext != null) {
            try {
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                myDate = getLongToDate(firstInstallTime);
                // 保存到本地
                MMKV.defaultMMKV().encode(SP_NEW_INSTALL_TIME, myDate);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return myDate;
    }

    private static String getLongToDate(long time) {
        Date date = new Date(time);
        // A new formatter is built on each call. It formats in the device's default time zone, so
        // the same instant can fall on different days in different zones.
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
        return sd.format(date);
    }

}
