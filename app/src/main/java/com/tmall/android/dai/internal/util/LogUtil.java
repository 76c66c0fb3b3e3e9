/*
 * Writes SDK log lines to the TLog adapter under a DAI-java. tag prefix; when TLog is disabled,
 * only errors are written, via Android Log. When realtime debugging is on with a session id, the
 * report variants also format each line into a LogInfo on a shared queue. A background drainer,
 * scheduled only while an atomic flag is clear, batches consecutive entries of the same type and
 * origin. It sends each batch through DataSender together with the current session id. Reporting
 * does nothing until enableRealtimeDebug has been called.
 */
package com.tmall.android.dai.internal.util;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.datachannel.DataSender;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class LogUtil {
    /**
     * SimpleDateFormat is not thread-safe, so every use below synchronizes on this instance.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    private static boolean realtimeDebugEnabled = false;
    /**
     * When true, only error-level lines produce local output, through Android Log; the other
     * levels are dropped.
     */
    private static boolean disableTlog = false;
    private static String sessionId;
    /**
     * Unbounded queue shared between any thread that reports and the single background drainer.
     */
    private static BlockingQueue<LogInfo> logQueue = new LinkedBlockingQueue<>();
    /**
     * True while a drainer task is scheduled or running, so reportLog schedules a new one only
     * when none is active.
     */
    private static AtomicBoolean isHandleRunning = new AtomicBoolean(false);

    private LogUtil() {
    }

    public static void logD(String tag, String content) {
        log("D", tag, content, null);
    }

    /**
     * Always logs locally, and additionally reports remotely only while realtime debugging is
     * active. The other AndReport variants follow the same pattern.
     */
    public static void logDAndReport(String tag, String content) {
        log("D", tag, content, null);
        if (isRealtimeDebugEnabled()) {
            reportLog("java", "D", tag, content, null);
        }
    }

    public static void logI(String tag, String content) {
        log("I", tag, content, null);
    }

    public static void logIAndReport(String tag, String content) {
        log("I", tag, content, null);
        if (isRealtimeDebugEnabled()) {
            reportLog("java", "I", tag, content, null);
        }
    }

    public static void logW(String tag, String content) {
        log("W", tag, content, null);
    }

    public static void logWAndReport(String tag, String content) {
        log("W", tag, content, null);
        if (isRealtimeDebugEnabled()) {
            reportLog("java", "W", tag, content, null);
        }
    }

    public static void logW(String tag, String content, Throwable throwable) {
        log("W", tag, content, throwable);
    }

    public static void logE(String tag, String content) {
        log("E", tag, content, null);
    }

    public static void logEAndReport(String tag, String content) {
        log("E", tag, content, null);
        if (isRealtimeDebugEnabled()) {
            reportLog("java", "E", tag, content, null);
        }
    }

    public static void logE(String tag, String content, Throwable throwable) {
        log("E", tag, content, throwable);
    }

    public static void logEAndReport(String tag, String content, Throwable throwable) {
        log("E", tag, content, throwable);

        if (isRealtimeDebugEnabled()) {
            reportLog("java", "E", tag, content, throwable);
        }
    }

    public static void logModelAndReport(String tag, String content) {
        logModelAndReport(tag, content, null);
    }

    /**
     * Logged locally at debug level but reported with level M. reportLog formats M lines without a
     * level letter and files them under type result.
     */
    public static void logModelAndReport(String tag, String content, Throwable throwable) {
        log("D", tag, content, throwable);

        if (isRealtimeDebugEnabled()) {
            reportLog("java", "M", tag, content, throwable);
        }
    }

    /**
     * Native messages are only reported, never written locally, and are sent with from set to
     * native.
     */
    public static void logNativeAndReport(String level, String tag, String content) {
        if (isRealtimeDebugEnabled()) {
            reportLog("native", level, tag, content, null);
        }
    }

    /**
     * Config content is reported verbatim, with no timestamp or tag prefix, under tag DAI.
     */
    public static void logConfigAndReport(String content) {
        if (isRealtimeDebugEnabled()) {
            reportLog("java", "C", "DAI", content, null);
        }
    }

    /**
     * Levels other than V, D, I, W and E, such as M and C, produce no local output.
     */
    private static void log(String level, String tag, String content, Throwable e) {
        if (TextUtils.equals(level, "V")) {
            if (disableTlog) {
                getRealTag(tag);
            } else {
                AdapterForTLog.logv(getRealTag(tag), content);
            }
        } else if (TextUtils.equals(level, "D")) {
            if (disableTlog) {
                getRealTag(tag);
            } else {
                AdapterForTLog.logd(getRealTag(tag), content);
            }
        } else if (TextUtils.equals(level, "I")) {
            if (disableTlog) {
                getRealTag(tag);
            } else {
                AdapterForTLog.logi(getRealTag(tag), content);
            }
        } else if (TextUtils.equals(level, "W")) {
            if (disableTlog) {
                getRealTag(tag);
            } else {
                AdapterForTLog.logw(getRealTag(tag), content, e);
            }
        } else if (TextUtils.equals(level, "E")) {
            if (disableTlog) {
                Log.e(getRealTag(tag), content, e);
            } else {
                AdapterForTLog.loge(getRealTag(tag), content, e);
            }
        }
    }

    /**
     * Formats one line as an MM-dd HH:mm:ss.SSS timestamp, then level/tag: content, followed by
     * the stack trace on a new line when a throwable is given. The raw tag is used here, not the
     * DAI-java. form.
     */
    private static void reportLog(String from, String level, String tag, String content, Throwable e) {
        try {
            StringBuilder logBuilder = new StringBuilder();
            if (TextUtils.equals(level, "C")) {
                logBuilder.append(content);
            } else if (TextUtils.equals(level, "M")) {
                synchronized (dateFormat) {
                    logBuilder.append(dateFormat.format(System.currentTimeMillis()));
                }
                logBuilder.append(" ");
                logBuilder.append(tag);
                logBuilder.append(": ");
                logBuilder.append(content);

                if (e != null) {
                    logBuilder.append("\n");
                    logBuilder.append(Log.getStackTraceString(e));
                }
            } else {
                synchronized (dateFormat) {
                    logBuilder.append(dateFormat.format(System.currentTimeMillis()));
                }
                logBuilder.append(" ");
                logBuilder.append(level);
                logBuilder.append("/");
                logBuilder.append(tag);
                logBuilder.append(": ");
                logBuilder.append(content);

                if (e != null) {
                    logBuilder.append("\n");
                    logBuilder.append(Log.getStackTraceString(e));
                }
            }

            LogInfo logInfo = new LogInfo();
            logInfo.content = logBuilder.toString();
            if (TextUtils.equals(level, "V") || TextUtils.equals(level, "D") || TextUtils.equals(level, "I")) {
                logInfo.type = "debug";
            } else if (TextUtils.equals(level, "W")) {
                logInfo.type = "warn";
            } else if (TextUtils.equals(level, "E")) {
                logInfo.type = "error";
            } else if (TextUtils.equals(level, "M")) {
                logInfo.type = "result";
            } else if (TextUtils.equals(level, "C")) {
                logInfo.type = "config";
            }
            logInfo.from = from;

            // Enqueues before testing the flag. A drainer that is just finishing then sees the
            // entry in its isEmpty check and reschedules itself.
            logQueue.offer(logInfo);
            if (isHandleRunning.compareAndSet(false, true)) {
                TaskExecutor.executeBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleDataQueue();
                        } catch (Exception e) {
                            AdapterForTLog.loge(getRealTag("LogUtil"), e.getMessage(), e);
                        }
                        // Clears the flag before re-checking the queue. An entry offered after the
                        // last poll is then picked up either by this reschedule or by the
                        // producer's own compareAndSet.
                        isHandleRunning.set(false);
                        if (!logQueue.isEmpty() && isHandleRunning.compareAndSet(false, true)) {
                            TaskExecutor.executeBackground(this);
                        }
                    }
                });
            }
        } catch (Throwable t) {
            // Any failure while formatting or scheduling is logged and swallowed, so reporting
            // does not throw to callers.
            AdapterForTLog.loge(getRealTag("LogUtil"), t.getMessage(), t);
        }
    }

    /**
     * Drains the queue until it stays empty for 2 seconds, joining consecutive entries of the same
     * type and origin with newlines. A batch is sent when it exceeds 2000 characters, when an
     * entry with a different type or origin arrives, and once more at the end. Example: entries D,
     * D, W give two sends, a two-line debug batch and a one-line warn batch.
     */
    private synchronized static void handleDataQueue() {
        try {
            boolean hasData = true;
            StringBuilder dataBuilder = new StringBuilder();
            String currentType = null;
            String currentFrom = null;

            while (hasData) {
                // Waits up to 2 seconds for each entry. An interrupt here exits through the catch
                // below and discards any unsent batch text.
                LogInfo logInfo = logQueue.poll(2, TimeUnit.SECONDS);
                if (logInfo != null) {
                    if (TextUtils.equals(currentType, logInfo.type) && TextUtils.equals(currentFrom, logInfo.from)) {
                        if (dataBuilder.length() > 0) {
                            dataBuilder.append("\n");
                        }
                        dataBuilder.append(logInfo.content);

                        // The size check runs after appending, so a sent batch can exceed 2000
                        // characters by up to one entry.
                        if (dataBuilder.length() > 2000) {
                            sendLog(logInfo.from, logInfo.type, dataBuilder.toString());
                            dataBuilder.delete(0, dataBuilder.length());
                        }
                    } else {
                        // On a change of type or origin, the pending batch is flushed under the
                        // previous type and origin before a new batch starts.
                        if (dataBuilder.length() > 0) {
                            sendLog(currentFrom, currentType, dataBuilder.toString());
                            dataBuilder.delete(0, dataBuilder.length());
                        }

                        currentType = logInfo.type;
                        currentFrom = logInfo.from;
                        dataBuilder.append(logInfo.content);
                    }
                } else {
                    hasData = false;
                }
            }

            if (dataBuilder.length() > 0) {
                sendLog(currentFrom, currentType, dataBuilder.toString());
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * The origin (java or native) goes in the level field and the report type in the type field.
     * Responses are only logged, and failed sends are not retried.
     */
    private static void sendLog(String from, String type, String log) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("debugId", sessionId);
        data.put("type", type);
        data.put("level", from);
        data.put("content", log);

        DataSender.getInstance().sendMtopData(SdkContext.Api.LOG, data, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                AdapterForTLog.logd(getRealTag("LogUtil"), "onSystemError, response=" + mtopResponse);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                AdapterForTLog.logd(getRealTag("LogUtil"), "onError, response=" + mtopResponse);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                AdapterForTLog.logd(getRealTag("LogUtil"), "onSuccess, response=" + mtopResponse);
            }
        });
    }

    private static String getRealTag(String tag) {
        // For example, tag walle becomes DAI-java.walle.
        return "DAI" + "-java." + tag;
    }

    public static boolean isLogDebugEnable() {
        String level = AdapterForTLog.getLogLevel("DAI-java");
        // Counts as enabled unless TLog's level for DAI-java is L or V.
        return !TextUtils.equals("L", level) && !TextUtils.equals("V", level);
    }

    public static boolean isRealtimeDebugEnabled() {
        // Requires both the flag and a non-empty session id, because sessionId is attached to
        // every sent batch.
        return realtimeDebugEnabled && !TextUtils.isEmpty(sessionId);
    }

    /**
     * No method in this class turns reporting off again; a later call only replaces the session
     * id. Since sendLog reads sessionId at send time, entries already queued go out under the new
     * id.
     */
    public static void enableRealtimeDebug(String sessionId) {
        LogUtil.realtimeDebugEnabled = true;
        LogUtil.sessionId = sessionId;
    }

    /**
     * One formatted report line together with its report type and origin, as queued by reportLog.
     */
    private static class LogInfo {
        public String type;
        public String from;
        public String content;
    }
}
