/*
 * Sends HTTP POSTs through xUtils and passes their results to a smaller listener. postInAppLog
 * builds a JSON error report for the log server and posts it this way. Every request goes through
 * post, so all of them share the same mapping of success, error, cancellation and finish.
 */
package com.zenreren.adsdk.net;

import com.zenreren.adsdk.utils.Constants;
import com.zenreren.adsdk.utils.GsonUtils;
import com.zenreren.adsdk.utils.JkLogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求工具，请求由 xUtils 发出
 */
public class XZNetRequestUtil {

    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static XZNetRequestUtil sInstance;

    public interface NetResponseListener {
        void onSuccess(String result);

        void onFailed(Throwable ex, boolean isOnCallback);

        void onFinished();
    }

    public static XZNetRequestUtil getInstance() {
        // The check runs again inside the lock, so two threads that both see null still create
        // only one instance.
        if (sInstance == null) {
            synchronized (XZNetRequestUtil.class) {
                if (sInstance == null) {
                    sInstance = new XZNetRequestUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Listener must be non-null, since every callback calls it without a check.
     */
    public void post(RequestParams params, final NetResponseListener listener) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onFailed(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation is reported as a failure with isOnCallback false, so callers see
                // one failure path.
                listener.onFailed(cex, false);
            }

            @Override
            public void onFinished() {
                // This runs after success, error or cancellation, so cleanup belongs here rather
                // than in onSuccess.
                listener.onFinished();
            }
        });
    }

    /**
     * 上报 SDK 内部异常：出错的类、方法、异常信息和附加信息
     */
    public void postInAppLog(String className, String methodName, String message, String extra) {
        // LinkedHashMap keeps insertion order, so the JSON keys always come out as className,
        // methodName, message, extra.
        Map<String, String> body = new LinkedHashMap<>();
        body.put("className", className);
        body.put("methodName", methodName);
        body.put("message", message);
        body.put("extra", extra);
        // LOG_URL is read at this moment, so changing Constants.LOG_URL affects every report sent
        // after the change.
        RequestParams params = new RequestParams(Constants.LOG_URL + "/event/v1/inAppLog");
        params.setBodyContentType("application/json");
        params.setBodyContent(GsonUtils.get().toJson(body));
        post(params, new NetResponseListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A failed report is only written to logcat. It is not retried and not reported
                // again.
                JkLogUtils.e("postInAppLog failed: " + ex);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
