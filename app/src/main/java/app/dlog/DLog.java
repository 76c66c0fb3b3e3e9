/*
 * Static logging front end that queues entries until setDLogConfig runs, then hands each entry to
 * one handler thread. Public helpers fill the private log method's eight positions, and all but
 * logInfo swap an empty id for DebugLog.getDefaultPackage(). While initialized is false, entries
 * wait in pendingLogs; setDLogConfig parses the config, sets initialized and drains the queue back
 * through log. From then on, log normalizes the error code and extras and posts a LogTask, which
 * writes to localLogger and, unless its first flag is true, also to remoteLogger. setDLogConfig
 * has to be called once, even with null, before anything queued is written.
 */
package app.dlog;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.wireless.dlog.init.DLogConfig;
import com.alibaba.wireless.dlog.init.InitConfig;

import dlog.pending.PendingLog;
import dlog.pending.PendingLogEntry;
import dlog.strategy.SlsLogStrategy;
import dlog.strategy.TLogStrategy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import log.DebugLog;

import logging.AppLog;

import util.JsonParams;

public final class DLog {
    /**
     * Every LogTask runs on this handler's looper, so the two loggers are only called from that
     * one thread and in posting order.
     */
    public static final Handler handler = new Handler(android.taobao.zenlarex.extra.jsbridge.a_2.a("dlogThread").getLooper());
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Holds entries logged before initialization; it is concurrent because callers on any thread
     * add while setDLogConfig polls.
     */
    public static final ConcurrentLinkedQueue<PendingLog> pendingLogs = new ConcurrentLinkedQueue<>();
    public static DLogConfig dLogConfig = null;
    public static InitConfig initConfig;
    public static final SlsLogStrategy localLogger = new SlsLogStrategy();
    public static final TLogStrategy remoteLogger = new TLogStrategy();

    /**
     * The text is put into the extras map under "msg", and msg goes into the last position of log.
     */
    public static void logErrorMessage(String code, String args, String text, String msg, @Nullable String id) {
        logError(code, args, msg, id, JsonParams.mapOf(1, "msg", text));
    }

    public static void logError(String code, String args, String msg, @Nullable String id, Map<String, String> extras) {
        // Here the first flag is false, so the LogTask writes to both localLogger and
        // remoteLogger.
        log(false, "error", TextUtils.isEmpty(id) ? DebugLog.getDefaultPackage() : id, "", code, args, extras, msg);
    }

    public static void logRemoteError(String code, String args, String msg, @Nullable String id, Map<String, String> extras) {
        // Passing true makes the LogTask write to localLogger only.
        log(true, "error", TextUtils.isEmpty(id) ? DebugLog.getDefaultPackage() : id, "", code, args, extras, msg);
    }

    public static void logInfo(String code, String args, String msg, @Nullable String id, HashMap<String, String> extras) {
        log(false, "info", id, "", code, args, extras, msg);
    }

    public static void logEnableAll(HashMap<String, String> extras) {
        logInfo("DSLSLog_EnableAll", null, null, null, extras);
    }

    public static void logRemoteInfo(String code, String args, String msg, @Nullable String id, Map<String, String> extras) {
        log(true, "info", TextUtils.isEmpty(id) ? DebugLog.getDefaultPackage() : id, "", code, args, extras, msg);
    }

    /**
     * A null string skips parsing but still marks the class initialized and drains the queue.
     */
    public static void setDLogConfig(String str) {
        if (str != null) {
            try {
                dLogConfig = JSON.parseObject(str, DLogConfig.class);
                enabled.set(dLogConfig.isCanLog());
                AppLog.logDebug("DLog", "setDLogConfig\t" + str);
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.errorText("DLog", e.getMessage());
            } catch (NullPointerException e) {
                e.printStackTrace();
                AppLog.errorText("DLog", e.getMessage());
            }
        }
        // initialized is set before draining, so entries polled here reach the posting branch of
        // log instead of being queued again.
        initialized.set(true);
        // Replay entries that were logged before the config arrived.
        ConcurrentLinkedQueue<PendingLog> queue = pendingLogs;
        PendingLog next;
        while ((next = queue.poll()) != null) {
            if (next instanceof PendingLogEntry) {
                PendingLogEntry entry = (PendingLogEntry) next;
                // Every replayed entry is sent with the first flag false, whatever helper first
                // logged it.
                log(false, entry.getTag(), entry.getLevel(), entry.getModule(), entry.getEvent(), entry.getErrorCode(), entry.getExtras(), entry.getTraceId());
            }
        }

    }

    public static void log(String tag, String level, String event, String message) {
        // Builds extras holding only "msg" and passes empty module, error code and trace id; the
        // empty error code is later stored as "NO_ERROR".
        log(false, tag, level, "", event, "", JsonParams.mapOf(1, "msg", message), "");
    }

    public static void log(String tag, String event, String message) {
        log(tag, DebugLog.getDefaultPackage(), event, message);
    }

    private static void log(boolean localOnly, String tag, String level, String module, String event, String errorCode, Map extras, String traceId) {
        // The remove call settles ownership: if it returns true the drain loop has not taken the
        // entry, so this call posts it; if it returns false the drain loop has it, so each entry
        // is posted once.
        if (!initialized.get()) {
            PendingLogEntry pending = new PendingLogEntry(tag, level, module, event, errorCode, traceId, extras);
            pendingLogs.add(pending);
            // If initialization finished meanwhile and the replay did not take the entry, post it here.
            if (!initialized.get() || !pendingLogs.remove(pending)) {
                return;
            }
        }
        // A null or empty error code is stored as "NO_ERROR"; for example, a logError call with
        // args "" reaches the loggers with "NO_ERROR".
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "NO_ERROR";
        }
        // The caller's map is copied, so adding logTrace never changes it, and a null extras map
        // becomes an empty one.
        HashMap hashMap = new HashMap();
        if (extras != null) {
            hashMap.putAll(extras);
        }
        // module is written last, so it replaces any "logTrace" key the caller supplied.
        hashMap.put("logTrace", module);
        handler.post(new LogTask(localOnly, tag, level, module, event, errorCode, hashMap, traceId));
    }
}
