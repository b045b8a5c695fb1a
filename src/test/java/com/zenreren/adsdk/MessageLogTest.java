/*
 * Checks how JHMessageLogReportUtils and XzAdReport post log reports to the local LogServer. A
 * report must reach /event/v1/log as JSON, with a header whose value equals the MD5 hex of the
 * body. It must keep the clue id for the whole install, while the start clue id is renewed each
 * launch. Only the first report of an install may be marked new, and the install date comes from
 * the package's first install time. relaunch stands for a new process: it drops the singleton but
 * keeps stored values.
 */
package com.zenreren.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenreren.adsdk.core.JHMessageLogReportUtils;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.net.response.AdSourceBean;
import com.zenreren.adsdk.utils.XzAdReport;

import logserver.LogServer;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;

public class MessageLogTest extends AdSdkTestBase {

    /**
     * Looked up on every call rather than kept in a field, so after relaunch the tests reach the
     * newly built instance and not the discarded one.
     */
    private JHMessageLogReportUtils logs() {
        return JHMessageLogReportUtils.getInstance(app);
    }

    /** Starts the app again in the same install: a new process with the stored values kept. */
    private void relaunch() throws Exception {
        // Only the singleton field is reset, so the next getInstance builds an instance that must
        // read the ids stored by the earlier one.
        resetStatic(JHMessageLogReportUtils.class, "sInstance", null);
        XzAdSdkManager.get().init(app, "app_code", "channel");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // The signum 1 keeps the digest positive even when its top bit is set, and %032x pads with
        // leading zeros: a digest starting with a 0x00 byte would otherwise give fewer than 32 hex
        // digits and fail the compare.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void messageLogReportPostsSignedJson() throws Exception {
        logs().messageLogReport("one", "two", "three", "name", "message", 42);
        LogServer.Received received = server.await(1, 10000).get(0);
        assertEquals("/event/v1/log", received.path);
        // Compared without case, so either upper- or lower-case hex in the sppid header passes.
        assertTrue(md5(received.body).equalsIgnoreCase(received.sppid));
        JSONObject body = new JSONObject(received.body);
        assertEquals("one", body.getString("categoryOne"));
        assertEquals("two", body.getString("categoryTwo"));
        assertEquals("three", body.getString("categoryThree"));
        assertEquals("name", body.getString("logName"));
        assertEquals("message", body.getString("logMessage"));
        assertEquals(42, body.getLong("intervals"));
        // No clue id is passed to messageLogReport, so the body must carry the instance's own id.
        assertEquals(logs().getClueId(), body.getString("clueId"));
    }

    @Test
    public void clueIdStaysAcrossLaunchesWhileStartClueIdIsRenewed() throws Exception {
        String clueId = logs().getClueId();
        String startClueId = logs().getStartClueId();
        // There must be a real id before the relaunch, or the equality check after it would prove
        // nothing.
        assertNotEquals("-1", clueId);
        relaunch();
        assertEquals(clueId, logs().getClueId());
        assertNotEquals(startClueId, logs().getStartClueId());
    }

    @Test
    public void onlyTheFirstReportOfAnInstallIsNew() throws Exception {
        logs().messageLogReport("c", "first", "", "", "", 0);
        // The first report must reach the server before relaunch, so that it is built and sent by
        // the first-launch instance.
        server.await(1, 10000);
        relaunch();
        logs().messageLogReport("c", "second", "", "", "", 0);
        JSONObject first = reports("first", 1).get(0);
        JSONObject second = reports("second", 1).get(0);
        assertEquals(1, first.getInt("isNewInstall"));
        assertEquals(first.getString("clueId"), first.getString("startClueId"));
        assertEquals(0, second.getInt("isNewInstall"));
        assertEquals(first.getString("clueId"), second.getString("clueId"));
        assertEquals(logs().getStartClueId(), second.getString("startClueId"));
        assertNotEquals(second.getString("clueId"), second.getString("startClueId"));
    }

    @Test
    public void installDateIsThePackagesFirstInstallDay() throws Exception {
        Calendar installed = Calendar.getInstance();
        installed.set(2025, Calendar.MARCH, 7, 10, 30);
        // Set on Robolectric's package info before the first report, so the report reads this time
        // and not the default.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                installed.getTimeInMillis();
        logs().messageLogReport("c", "e", "", "", "", 0);
        // Only the day survives, as year, month and day digits with no separators; the 10:30 time
        // of day is dropped.
        assertEquals("20250307", reports("e", 1).get(0).getString("installDate"));
    }

    @Test
    public void adEventReportCarriesTypeEventNetworkAndBean() throws Exception {
        AdSourceBean.SourceInfoListBean bean = bean("code7", "REWARDED_VIDEO");
        // Extra data put in the bean's target map must come back inside the message JSON.
        bean.getTarget().put("groMoreEcpm", 3.5);
        // The arguments map as follows: sdk_splash becomes categoryOne, gdt becomes categoryThree
        // and 9 becomes intervals. The bean gives logName as loc_ plus its code id, so code7 gives
        // loc_code7. The message is the prefix followed by the bean as JSON.
        XzAdReport.reportEvent(activity, "sdk_splash", bean, 9, "ad_click", "广告点击: ", "gdt");
        List<JSONObject> found = reports("ad_click", 1);
        JSONObject body = found.get(0);
        assertEquals("sdk_splash", body.getString("categoryOne"));
        assertEquals("gdt", body.getString("categoryThree"));
        assertEquals("loc_code7", body.getString("logName"));
        assertEquals(9, body.getLong("intervals"));
        String message = body.getString("logMessage");
        assertTrue(message.startsWith("广告点击: {"));
        // Cutting off exactly the prefix leaves the bean's JSON, which is parsed back to check its
        // code id and target.
        JSONObject beanJson = new JSONObject(message.substring("广告点击: ".length()));
        assertEquals("code7", beanJson.getString("codeId"));
        assertEquals(3.5, beanJson.getJSONObject("target").getDouble("groMoreEcpm"), 0);
    }
}
