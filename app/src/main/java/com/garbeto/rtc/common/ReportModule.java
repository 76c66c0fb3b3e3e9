/*
 * Sends playback and live-streaming telemetry reports as JSON POST requests over HTTP. Each public
 * report method builds the request URL on the caller thread, using a report path, a UTC timestamp
 * and the caller's reporter fields. It copies its arguments into a small private holder, builds
 * the User-Agent string, and then hands a task to one shared single-thread executor. That task
 * gathers any device details it needs, serializes the holder to JSON, posts it with OkHttp and
 * logs the response body on success. The shared sInReporting flag is set before each task is
 * queued and cleared when a task ends; StopReport reads it to decide whether to shut the executor
 * down.
 */
package com.garbeto.rtc.common;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * All state is static, so every caller in the process shares one executor and one reporting flag.
 */
public class ReportModule {
    /**
     * Each path constant fills the first placeholder of REPORT_URL and becomes the URL path for
     * one report method, which pairs it with its own JSON field set.
     */
    private static final String LIVESTATUSTIMER = "Lcloud/User/LiveStatusTimer";

    private static final String PLAYSCHEDULEFAIL = "Lcloud/User/PlayScheduleFail";

    private static final String PLAYSCHEDULESUCCESS = "Lcloud/User/PlayScheduleSuccess";

    private static final String PLAYSTATUSTIMER = "Lcloud/User/PlayStatusTimer";

    private static final String PLAYSTREAMRESULT = "Lcloud/User/PlayStreamResult";

    private static final String STARTLIVEFAIL = "Lcloud/User/StartLiveFail";

    private static final String STARTLIVESUCCESS = "Lcloud/User/StartLiveSuccess";

    /**
     * There are six placeholders, filled in this order: report path, timestamp, reporter version,
     * OS version, reporter, guid. Version is fixed at 1.0 and is not a parameter.
     */
    private static final String REPORT_URL = "http://stats.example/%s"
            + "?Version=1.0"
            + "&Timestamp=%s"
            + "&ReporterVersion=%s"
            + "&OSVersion=%s"
            + "&Reporter=%s"
            + "&Guid=%s";

    /**
     * Single-thread executor shared by all report methods, so queued reports are sent one at a
     * time in the order they were submitted. It is created lazily, rebuilt when found shut down,
     * and set back to null by StopReport.
     */
    private static ExecutorService sReportThreadPool;
    /**
     * Set to true by every report method just before it queues a task, and set to false by a task
     * when it finishes. StopReport only stops the executor while this is false.
     */
    private static boolean sInReporting;

    /**
     * Called on the caller's thread when a report is requested, so the Timestamp in the query
     * reflects when the report was asked for. A task that waits in the executor queue is still
     * sent with that earlier time.
     */
    private static String getReportUrl(String repid, String reportVersion, String reporters, String guid) {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // A new SimpleDateFormat is made on each call because that class keeps mutable state
        // between calls. The quoted 'Z' is a literal letter, and it is only correct because the
        // zone is forced to UTC on the next lines.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormat.setTimeZone(timeZone);
        String time = dateFormat.format(new Date());
        // String.format would render a null argument as the text "null". Replacing it with an
        // empty string makes the query end in "&Guid=" instead.
        if (guid == null) {
            guid = "";
        }
        // The %s placeholders are filled in order with no padding, so each argument is
        // inserted as is. None of the values are URL-encoded, so spaces or '&' in them change the
        // query string.
        return String.format(REPORT_URL, repid, time, reportVersion,
                CommonUtils.getOsVersion(), reporters, guid);
    }

    /**
     * Built on the caller thread and captured by the task, so the header is fixed when the report
     * is requested. The result looks like "device::<manufacturer>  <model>
     * <device>|system::<os>|version::<app version>".
     */
    private static String getUserAgent(Context context) {
        // The three build fields are joined with two spaces each, and the '|' and '::' separators
        // follow on the next line.
        String device = Build.MANUFACTURER + "  " + Build.MODEL + "  " + Build.DEVICE;
        String version = CommonUtils.getAppVersionName(context);
        return "device::" + device + "|system::" + CommonUtils.getOsVersion() + "|version::" + version;
    }

    // DHCP addresses hold the lowest octet in the lowest byte
    private static String intToIp(int addr) {
        return  (addr & 0xFF) + "." +
                ((addr >>> 8) & 0xFF) + "." +
                ((addr >>> 16) & 0xFF) + "." +
                (addr >>> 24 & 0xFF);
    }

    /**
     * Returns the two DHCP-provided DNS servers as "dns1;dns2". If the Wi-Fi service is
     * unavailable it returns an empty string. It is only called inside report tasks, so any
     * exception from the Wi-Fi lookup is caught by the task's try block.
     */
    private static String getDnsInfo(Context context){
        String dnsInfo = "";
        WifiManager wifiManager =  (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String dns1 = intToIp(dhcpInfo.dns1);
            String dns2 = intToIp(dhcpInfo.dns2);
            dnsInfo = dns1 + ";" +dns2;
        }
        return dnsInfo;
    }

    /**
     * Resolves host with a blocking lookup and returns its textual address. On
     * UnknownHostException it prints the stack trace and returns an empty string, so callers
     * cannot tell a failed lookup from an empty result by any other signal.
     */
    private static String GetInetAddress(String host)
    {
        String IPAddress = "";
        InetAddress ReturnStr = null;
        try {
            ReturnStr = InetAddress.getByName(host);
            IPAddress = ReturnStr.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();

        }
        return IPAddress;
    }

    /**
     * Holder filled on the caller thread and read by the task. Each call creates its own instance,
     * so queued reports do not share data.
     */
    private static class PlayStreamResultInfo {
        String SessionId;
        int AppId;
        String StreamName;
        String StreamId;
        String PlayAddr;
        JSONObject PlayEventTimestamps;
    }

    /**
     * Posts SessionId, AppId, StreamName, StreamId, PlayAddr and a nested PlayEventTimestamps
     * object. All values come from the arguments, so this task gathers no device details.
     */
    public static void PlayStreamResult(Context context, String reportVersion,String reporters,String guid,
                                        String sessionId, int appId, String streamName, String streamId,
                                        String playAddr, long startPlayTimestamps, long observedVideoTimestamps, long endPlayTimestamps) {
        final String reporturl = getReportUrl(PLAYSTREAMRESULT, reportVersion,reporters,guid);

        final PlayStreamResultInfo playStreamResultInfo = new PlayStreamResultInfo();
        playStreamResultInfo.SessionId = sessionId;
        playStreamResultInfo.AppId = appId;
        playStreamResultInfo.StreamName = streamName;
        playStreamResultInfo.StreamId = streamId;
        playStreamResultInfo.PlayAddr = playAddr;
        playStreamResultInfo.PlayEventTimestamps = new JSONObject();
        // A value of -1 means "not observed", and that key is left out of the nested object.
        // Example: start=1000, observed=-1, end=5000 produces only the StartPlayEvent and
        // EndPlayEvent keys. If all three are -1, an empty object is sent.
        if (startPlayTimestamps != -1)
            playStreamResultInfo.PlayEventTimestamps.put("StartPlayEvent",startPlayTimestamps);
        if (observedVideoTimestamps != -1)
            playStreamResultInfo.PlayEventTimestamps.put("ObservedVideoEvent",observedVideoTimestamps);
        if (endPlayTimestamps != -1)
            playStreamResultInfo.PlayEventTimestamps.put("EndPlayEvent",endPlayTimestamps);

        // Rebuilds the executor when StopReport has nulled it or it was shut down. This lets
        // reporting resume after a stop without any separate init call.
        if (sReportThreadPool == null || sReportThreadPool.isShutdown()) {
            sReportThreadPool = Executors.newFixedThreadPool(1);
        }
        // Set before execute() so that a StopReport call made right after this method sees a
        // report in progress and leaves the executor running.
        sInReporting = true;

        // The Context is used here on the caller thread; the task only captures the finished
        // string.
        final String userAgeng = getUserAgent(context);
        sReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A new OkHttpClient is built for each report and is not reused across tasks.
                OkHttpClient okHttpClient = new OkHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("SessionId", playStreamResultInfo.SessionId);
                    jsonObject.put("AppId", playStreamResultInfo.AppId);
                    jsonObject.put("StreamName", playStreamResultInfo.StreamName);
                    jsonObject.put("StreamId", playStreamResultInfo.StreamId);
                    jsonObject.put("PlayAddr", playStreamResultInfo.PlayAddr);
                    jsonObject.put("PlayEventTimestamps", playStreamResultInfo.PlayEventTimestamps);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    Request request = new Request.Builder()
                            .url(reporturl)
                            .header("User-Agent", userAgeng)
                            .post(body)
                            .build();
                    Response response;

                    // This is a synchronous call, which is acceptable because it runs on the
                    // report executor. The response is closed when the status is unsuccessful.
                    response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        // ResponseBody.string() reads the whole body and closes it, which is why
                        // only the unsuccessful branch closes the response explicitly.
                        String resStr = response.body().string();
                        if (resStr != null) {
                            LiveRtpLog.d(resStr);
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the flag is cleared whether the request succeeds
                // or throws an Exception.
                sInReporting = false;
            }
        });
    }

    /**
     * DNS is left empty here and filled in by the task rather than by the caller.
     */
    private static class PlayScheduleSuccessInfo {
        String SessionId;
        int AppId;
        String StreamName;
        String DNS;
    }

    /**
     * Posts SessionId, AppId, StreamName and DNS. ctx is final because the anonymous task reads it
     * to look up DNS.
     */
    public static void PlayScheduleSuccess(final Context ctx, String reportVersion,String reporters,String guid,
                                           String sessionId, int appId, String streamName) {
        final String reporturl = getReportUrl(PLAYSCHEDULESUCCESS, reportVersion,reporters,guid);

        final PlayScheduleSuccessInfo playScheduleSuccessInfo = new PlayScheduleSuccessInfo();
        playScheduleSuccessInfo.SessionId = sessionId;
        playScheduleSuccessInfo.AppId = appId;
        playScheduleSuccessInfo.StreamName = streamName;

        if (sReportThreadPool == null || sReportThreadPool.isShutdown()) {
            sReportThreadPool = Executors.newFixedThreadPool(1);
        }
        sInReporting = true;

        final String userAgeng = getUserAgent(ctx);
        sReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    // The DNS lookup runs on the executor thread at send time, and any failure in
                    // it ends the task before the request is built.
                    playScheduleSuccessInfo.DNS = getDnsInfo(ctx);
                    jsonObject.put("SessionId", playScheduleSuccessInfo.SessionId);
                    jsonObject.put("AppId", playScheduleSuccessInfo.AppId);
                    jsonObject.put("StreamName", playScheduleSuccessInfo.StreamName);
                    jsonObject.put("DNS", playScheduleSuccessInfo.DNS);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    Request request = new Request.Builder()
                            .url(reporturl)
                            .header("User-Agent", userAgeng)
                            .post(body)
                            .build();
                    Response response;
                    response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        if (resStr != null) {
                            LiveRtpLog.d(resStr);
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sInReporting = false;
            }
        });

    }

    /**
     * Same fields as the schedule-success holder, plus FailReason.
     */
    private static class PlayScheduleFailInfo {
        String SessionId;
        int AppId;
        String StreamName;
        String DNS;
        String FailReason;
    }

    /**
     * failReason is copied unchanged into the JSON, so a null value is passed to the JSON object
     * as null.
     */
    public static void PlayScheduleFail(final Context ctx, String reportVersion,String reporters,String guid,
                                        String sessionId, int appId, String streamName, String failReason) {
        final String reporturl = getReportUrl(PLAYSCHEDULEFAIL, reportVersion,reporters,guid);

        final PlayScheduleFailInfo playScheduleFailInfo = new PlayScheduleFailInfo();
        playScheduleFailInfo.SessionId = sessionId;
        playScheduleFailInfo.AppId = appId;
        playScheduleFailInfo.StreamName = streamName;
        playScheduleFailInfo.FailReason = failReason;

        if (sReportThreadPool == null || sReportThreadPool.isShutdown()) {
            sReportThreadPool = Executors.newFixedThreadPool(1);
        }
        sInReporting = true;

        final String userAgeng = getUserAgent(ctx);
        sReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    // As with the success report, DNS is read when the task runs, not when the
                    // failure is reported.
                    playScheduleFailInfo.DNS = getDnsInfo(ctx);
                    jsonObject.put("SessionId", playScheduleFailInfo.SessionId);
                    jsonObject.put("AppId", playScheduleFailInfo.AppId);
                    jsonObject.put("StreamName", playScheduleFailInfo.StreamName);
                    jsonObject.put("DNS", playScheduleFailInfo.DNS);
                    jsonObject.put("FailReason", playScheduleFailInfo.FailReason);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    Request request = new Request.Builder()
                            .url(reporturl)
                            .header("User-Agent", userAgeng)
                            .post(body)
                            .build();
                    Response response;
                    response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        if (resStr != null) {
                            LiveRtpLog.d(resStr);
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sInReporting = false;
            }
        });
    }

    /**
     * BlockCount is the only field here that is not shared with the play-result holder.
     */
    private static class PlayStatusTimerInfo {
        String SessionId;
        int AppId;
        String StreamName;
        String StreamId;
        String PlayAddr;
        int BlockCount;
    }

    /**
     * Posts the stream identity fields together with the blockCount argument. No device data is
     * read, so the task only builds and sends the request.
     */
    public static void PlayStatusTimer(Context context, String reportVersion,String reporters,String guid,
                                       String sessionId, int appId, String streamName, String streamId, String playAddr, int blockCount) {
        final String reporturl = getReportUrl(PLAYSTATUSTIMER, reportVersion,reporters,guid);

        final PlayStatusTimerInfo playStatusTimerInfo = new PlayStatusTimerInfo();
        playStatusTimerInfo.SessionId = sessionId;
        playStatusTimerInfo.AppId = appId;
        playStatusTimerInfo.StreamName = streamName;
        playStatusTimerInfo.StreamId = streamId;
        playStatusTimerInfo.PlayAddr = playAddr;
        playStatusTimerInfo.BlockCount = blockCount;

        if (sReportThreadPool == null || sReportThreadPool.isShutdown()) {
            sReportThreadPool = Executors.newFixedThreadPool(1);
        }
        sInReporting = true;

        final String userAgeng = getUserAgent(context);
        sReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("SessionId", playStatusTimerInfo.SessionId);
                    jsonObject.put("AppId", playStatusTimerInfo.AppId);
                    jsonObject.put("StreamName", playStatusTimerInfo.StreamName);
                    jsonObject.put("StreamId", playStatusTimerInfo.StreamId);
                    jsonObject.put("PlayAddr", playStatusTimerInfo.PlayAddr);
                    jsonObject.put("BlockCount", playStatusTimerInfo.BlockCount);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    Request request = new Request.Builder()
                            .url(reporturl)
                            .header("User-Agent", userAgeng)
                            .post(body)
                            .build();
                    Response response;
                    response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        if (resStr != null) {
                            LiveRtpLog.d(resStr);
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sInReporting = false;
            }
        });
    }

    /**
     * Only SessionId, AppId, StreamName, CameraName and UploadServerAddr come from the caller; the
     * other fields are filled in by the task.
     */
    private static class StartLiveSuccessInfo {
        String SessionId;
        int AppId;
        String StreamName;
        String AppVersion;
        String NetworkName;
        String MemoryInfo;
        String CpuInfo;
        String DNS;
        String CameraName;
        String UploadServerAddr;
    }

    /**
     * The cameraId argument is stored as CameraName and uploadAddress as UploadServerAddr. Note
     * that uploadAddress comes before cameraId in the parameter list.
     */
    public static void StartLiveSuccess(final Context ctx, String reportVersion,String reporters,String guid,
                                        String sessionId, int appId, String streamName, String uploadAddress,String cameraId) {
        final String reporturl = getReportUrl(STARTLIVESUCCESS, reportVersion,reporters,guid);

        final StartLiveSuccessInfo startLiveSuccessInfo = new StartLiveSuccessInfo();
        startLiveSuccessInfo.SessionId = sessionId;
        startLiveSuccessInfo.AppId = appId;
        startLiveSuccessInfo.StreamName = streamName;
        startLiveSuccessInfo.CameraName = cameraId;
        startLiveSuccessInfo.UploadServerAddr = uploadAddress;

        if (sReportThreadPool == null || sReportThreadPool.isShutdown()) {
            sReportThreadPool = Executors.newFixedThreadPool(1);
        }
        sInReporting = true;

        final String userAgeng = getUserAgent(ctx);
        sReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    // App version, network type, memory, CPU and DNS details are collected on the
                    // executor thread at send time. An exception from any of them skips the
                    // request for this report.
                    startLiveSuccessInfo.AppVersion = ReporterUtils.getVersionName(ctx);
                    startLiveSuccessInfo.NetworkName = ReporterUtils.getNetworkType(ctx);
                    startLiveSuccessInfo.MemoryInfo = ReporterUtils.getMemoryMessage(ctx);
                    startLiveSuccessInfo.CpuInfo = ReporterUtils.getCpuInfo();
                    startLiveSuccessInfo.DNS = getDnsInfo(ctx);

                    jsonObject.put("SessionId", startLiveSuccessInfo.SessionId);
                    jsonObject.put("AppId", startLiveSuccessInfo.AppId);
                    jsonObject.put("StreamName", startLiveSuccessInfo.StreamName);
                    jsonObject.put("AppVersion", startLiveSuccessInfo.AppVersion);
                    jsonObject.put("NetworkName", startLiveSuccessInfo.NetworkName);
                    jsonObject.put("MemoryInfo", startLiveSuccessInfo.MemoryInfo);
                    jsonObject.put("CpuInfo", startLiveSuccessInfo.CpuInfo);
                    jsonObject.put("CameraName", startLiveSuccessInfo.CameraName);
                    jsonObject.put("DNS", startLiveSuccessInfo.DNS);
                    jsonObject.put("UploadServerAddr", startLiveSuccessInfo.UploadServerAddr);

                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    Request request = new Request.Builder()
                            .url(reporturl)
                            .header("User-Agent", userAgeng)
                            .post(body)
                            .build();
                    Response response;
                    response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        if (resStr != null) {
                            LiveRtpLog.d(resStr);
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sInReporting = false;
            }
        });

    }

    /**
     * Same as the start-success holder, plus FailReason.
     */
    private static class StartLiveFailInfo {
        String SessionId;
        int AppId;
        String StreamName;
        String AppVersion;
        String NetworkName;
        String MemoryInfo;
        String CpuInfo;
        String DNS;
        String CameraName;
        String UploadServerAddr;
        String FailReason;
    }

    /**
     * The parameter order is uploadAddress, failReason, cameraId. Because all three are Strings,
     * swapping arguments at a call site still compiles but sends the values under the wrong keys.
     */
    public static void StartLiveFail(final Context ctx, String reportVersion,String reporters,String guid,
                                        String sessionId, int appId, String streamName, String uploadAddress, String failReason, String cameraId) {
        final String reporturl = getReportUrl(STARTLIVEFAIL, reportVersion,reporters,guid);

        final StartLiveFailInfo startLiveFailInfo = new StartLiveFailInfo();
        startLiveFailInfo.SessionId = sessionId;
        startLiveFailInfo.AppId = appId;
        startLiveFailInfo.StreamName = streamName;
        startLiveFailInfo.CameraName = cameraId;
        startLiveFailInfo.UploadServerAddr = uploadAddress;
        startLiveFailInfo.FailReason = failReason;

        if (sReportThreadPool == null || sReportThreadPool.isShutdown()) {
            sReportThreadPool = Executors.newFixedThreadPool(1);
        }
        sInReporting = true;
        final String userAgeng = getUserAgent(ctx);
        sReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Device details are gathered the same way as in StartLiveSuccess, on the
                    // executor thread when the task runs.
                    startLiveFailInfo.AppVersion = ReporterUtils.getVersionName(ctx);
                    startLiveFailInfo.NetworkName = ReporterUtils.getNetworkType(ctx);
                    startLiveFailInfo.MemoryInfo = ReporterUtils.getMemoryMessage(ctx);
                    startLiveFailInfo.CpuInfo = ReporterUtils.getCpuInfo();
                    startLiveFailInfo.DNS = getDnsInfo(ctx);

                    jsonObject.put("SessionId", startLiveFailInfo.SessionId);
                    jsonObject.put("AppId", startLiveFailInfo.AppId);
                    jsonObject.put("StreamName", startLiveFailInfo.StreamName);
                    jsonObject.put("AppVersion", startLiveFailInfo.AppVersion);
                    jsonObject.put("NetworkName", startLiveFailInfo.NetworkName);
                    jsonObject.put("MemoryInfo", startLiveFailInfo.MemoryInfo);
                    jsonObject.put("CpuInfo", startLiveFailInfo.CpuInfo);
                    jsonObject.put("CameraName", startLiveFailInfo.CameraName);
                    jsonObject.put("DNS", startLiveFailInfo.DNS);
                    jsonObject.put("UploadServerAddr", startLiveFailInfo.UploadServerAddr);
                    jsonObject.put("FailReason", startLiveFailInfo.FailReason);

                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    Request request = new Request.Builder()
                            .url(reporturl)
                            .header("User-Agent", userAgeng)
                            .post(body)
                            .build();
                    Response response;
                    response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        if (resStr != null) {
                            LiveRtpLog.d(resStr);
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sInReporting = false;
            }
        });
    }

    private static class LiveStatusTimerInfo {
        String SessionId;
        int AppId;
        String StreamName;
        String NetworkName;
        int CpuPercent;
        int AppCpuPercent;
        int MemoryPercent;
        int AppMemoryPercent;
        int PowerPercent;
        String CameraName;
        int SendSpeed;
    }

    /**
     * Posts stream identity, network type, CPU, memory and power percentages, camera name and send
     * speed. Unlike the other methods, it creates the executor before filling the holder, which
     * has no effect because nothing is queued until execute().
     */
    public static void LiveStatusTimer(final Context ctx, String reportVersion,String reporters,String guid,
                                                                   String sessionId, int appId, String streamName, int sendSpeed,String cameraId) {
        final String reporturl = getReportUrl(LIVESTATUSTIMER, reportVersion,reporters,guid);
        if (sReportThreadPool == null || sReportThreadPool.isShutdown()) {
            sReportThreadPool = Executors.newFixedThreadPool(1);
        }
        sInReporting = true;

        final LiveStatusTimerInfo liveStatusTimerInfo = new LiveStatusTimerInfo();
        liveStatusTimerInfo.SessionId = sessionId;
        liveStatusTimerInfo.AppId = appId;
        liveStatusTimerInfo.StreamName = streamName;
        // CpuPercent and AppCpuPercent are sent as the constant 0, and PowerPercent as the
        // constant 100. Only the memory ratios and the network name are measured, inside the task.
        liveStatusTimerInfo.CpuPercent = 0;
        liveStatusTimerInfo.AppCpuPercent = 0;
        liveStatusTimerInfo.PowerPercent = 100;
        liveStatusTimerInfo.CameraName = cameraId;
        liveStatusTimerInfo.SendSpeed = sendSpeed;

        final String userAgeng = getUserAgent(ctx);
        sReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    // The network name comes from CommonUtils.getNetworkType here, whereas the
                    // start-live reports use ReporterUtils.getNetworkType.
                    liveStatusTimerInfo.NetworkName = CommonUtils.getNetworkType(ctx);
                    liveStatusTimerInfo.MemoryPercent = ReporterUtils.getAllMemoryUsageRatio(ctx);
                    liveStatusTimerInfo.AppMemoryPercent = ReporterUtils.getAppMemoryUsageRatio(ctx);

                    jsonObject.put("SessionId", liveStatusTimerInfo.SessionId);
                    jsonObject.put("AppId", liveStatusTimerInfo.AppId);
                    jsonObject.put("StreamName", liveStatusTimerInfo.StreamName);
                    jsonObject.put("NetworkName", liveStatusTimerInfo.NetworkName);
                    jsonObject.put("CpuPercent", liveStatusTimerInfo.CpuPercent);
                    jsonObject.put("AppCpuPercent", liveStatusTimerInfo.AppCpuPercent);
                    jsonObject.put("MemoryPercent", liveStatusTimerInfo.MemoryPercent);
                    jsonObject.put("AppMemoryPercent", liveStatusTimerInfo.AppMemoryPercent);
                    jsonObject.put("PowerPercent", liveStatusTimerInfo.PowerPercent);
                    jsonObject.put("CameraName", liveStatusTimerInfo.CameraName);
                    jsonObject.put("SendSpeed", liveStatusTimerInfo.SendSpeed);

                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                    Request request = new Request.Builder()
                            .url(reporturl)
                            .header("User-Agent", userAgeng)
                            .post(body)
                            .build();
                    Response response;
                    response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        if (resStr != null) {
                            LiveRtpLog.d(resStr);
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sInReporting = false;
            }
        });
    }

    /**
     * Does nothing while sInReporting is true. In that case the executor stays alive and will be
     * reused by the next report.
     */
    public static void StopReport() {
        if (!sInReporting && sReportThreadPool != null) {
            if (!sReportThreadPool.isShutdown()) {
                // shutdown() stops new submissions but still runs tasks already queued, so reports
                // accepted before this call are still sent.
                sReportThreadPool.shutdown();
            }
            // Nulling the field makes the next report method create a fresh executor instead of
            // submitting to the shut-down one, which would reject the task.
            sReportThreadPool = null;
        }
    }
}
