/*
 * Decides, each time the crash reporter reports an uncaught crash, whether to open
 * SafeModeActivity. onCrashCaught drops crashes that uncaughtExceptionIgnore filters out or whose
 * cause chain holds an out-of-memory or timeout error, then hashes the stack trace.
 * LaunchdogAlarm.isSuccess() picks the launch-crash or normal-crash branch, and each branch reads
 * and updates counters kept by CrashModel. The map returned is always empty unless the call is
 * handed to the dispatch hook.
 */
package com.alibaba.wireless.safemode;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.safemode.watchdog.LaunchdogAlarm;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;

public class SafeModeCrashListener implements IUTCrashCaughtListener {
    private static final String TAG = "Galio.UTCrashCaught";
    private Context mContext;
    private String mVersion;
    /**
     * Used with find(), so any name that contains "Thread-" and digits, such as "Thread-12" or
     * "pool-Thread-3", counts as unnamed.
     */
    private static final Pattern NON_NAME_THREAD = Pattern.compile("Thread-\\d+");
    private static transient ISurgeon $surgeonFlag;

    /**
     * The context is used to get the CrashModel and to start the activity with
     * FLAG_ACTIVITY_NEW_TASK, so a non-activity context works; the version is passed to the
     * activity as an extra.
     */
    public SafeModeCrashListener(Context context, String version) {
        this.mContext = context;
        this.mVersion = version;
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook reports support for id "1", its dispatch result is returned and none of
        // the logic below runs.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Map) iSurgeon.surgeon$dispatch("1", new Object[]{this, thread, throwable});
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        if (uncaughtExceptionIgnore(thread, throwable)) {
            Log.w(TAG, "onCrashCaught uncaughtExceptionIgnore");
            return hashMap;
        }
        // Out-of-memory and timeout crashes anywhere in the cause chain never trigger safe mode
        Throwable cause = throwable;
        while (cause != null) {
            Log.w(TAG, cause.toString());
            String name = cause.getClass().getName();
            if (name != null) {
                Log.w(TAG, "cls = " + name);
                Log.w(TAG, "cls hash = " + name.hashCode());
                if (name.contains("OutOfMemoryError") || name.contains("TimeoutException")) {
                    return hashMap;
                }
            }
            cause = cause.getCause();
        }
        // Stays 0 when throwable is null or the trace has fewer than two frames, so all such
        // crashes share the key 0 in the normal-crash count.
        int hashCode = 0;
        if (throwable != null) {
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            if (stackTrace != null && stackTrace.length >= 2) {
                StringBuilder sb = new StringBuilder(256);
                // Frames are joined with "|", for example "a.B.c(B.java:1)|a.B.d(B.java:2)|", so
                // crashes with identical frames get the same hash even when their messages differ.
                for (StackTraceElement stackTraceElement : stackTrace) {
                    sb.append(stackTraceElement.toString());
                    sb.append("|");
                }
                hashCode = sb.toString().hashCode();
                Log.w(TAG, "crash Hash  " + hashCode);
            }
        }
        Log.w(TAG, "isSuccess:" + LaunchdogAlarm.isSuccess());
        CrashModel crashInstance = CrashModel.getInstance(this.mContext);
        Log.w(TAG, "lastCrash:" + crashInstance.isLaunchCrashTwice());
        // Launch not yet marked successful, so the crash counts as a launch crash.
        if (!LaunchdogAlarm.isSuccess()) {
            if (!crashInstance.isLaunchCrashEnable()) {
                Log.w(TAG, "launch crash disable");
                return hashMap;
            }
            // Safe mode opens on a repeated launch crash unless safe mode was entered within the
            // last 30 minutes; in every other case one more launch crash is recorded.
            if (crashInstance.isLaunchCrashTwice() && !crashInstance.isLastSafeModeTimeIn30Min()) {
                Intent intent = new Intent(this.mContext, SafeModeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(SafeModeActivity.LAUNCH_KEY, true);
                intent.putExtra(SafeModeActivity.LAUNCH_VERSION, this.mVersion);
                this.mContext.startActivity(intent);
                // Saved after the activity starts, so a later crash can apply the 30-minute and
                // interval checks against this entry.
                crashInstance.storeEnterSafeModeContext();
            } else {
                crashInstance.launchCrashOnce();
            }
        } else if (!crashInstance.isNormalCrashEnable()) {
            Log.w(TAG, "normal crash disable");
            return hashMap;
        } else if (crashInstance.isNormalCrashTwice(hashCode)) {
            Log.w(TAG, "isSaeModeSameDay:" + crashInstance.isSafeModeSameDay());
            Log.w(TAG, "isNotBeyondFrequencyLimit:" + (crashInstance.isBeyondFrequencyLimit() ^ true));
            Log.w(TAG, "isBeyondIntervalLimit:" + crashInstance.isBeyondIntervalLimit());
            // On the same day, safe mode opens only while under the frequency limit and past the
            // interval limit; on a new day it opens at once and the stored context is reset
            // instead of stored.
            if (crashInstance.isSafeModeSameDay()) {
                if (!crashInstance.isBeyondFrequencyLimit() && crashInstance.isBeyondIntervalLimit()) {
                    Intent intent2 = new Intent(this.mContext, SafeModeActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra(SafeModeActivity.LAUNCH_KEY, false);
                    intent2.putExtra(SafeModeActivity.LAUNCH_VERSION, this.mVersion);
                    this.mContext.startActivity(intent2);
                    crashInstance.storeEnterSafeModeContext();
                }
            } else {
                Intent intent3 = new Intent(this.mContext, SafeModeActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.putExtra(SafeModeActivity.LAUNCH_KEY, false);
                intent3.putExtra(SafeModeActivity.LAUNCH_VERSION, this.mVersion);
                this.mContext.startActivity(intent3);
                crashInstance.resetSafeModeContext();
            }
        } else {
            crashInstance.normalCrashOnce(hashCode);
        }
        return hashMap;
    }

    private boolean uncaughtExceptionIgnore(Thread thread, Throwable throwable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, thread, throwable})).booleanValue();
        } else if (Global.isDebug()) {
            return false;
        } else {
            // Crashes on unnamed or daemon threads are ignored in release builds
            String name = thread.getName();
            if (StringUtils.isBlank(name)) {
                return true;
            }
            if (NON_NAME_THREAD.matcher(name).find()) {
                return true;
            }
            if (thread.isDaemon()) {
                return true;
            }
            return false;
        }
    }
}
