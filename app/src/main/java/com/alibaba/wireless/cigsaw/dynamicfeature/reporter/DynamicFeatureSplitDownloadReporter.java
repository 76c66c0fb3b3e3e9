/*
 * Turns split download lifecycle events into commits on the shared DynamicFeatureMonitor under the
 * single "download" point. Each commit passes the module name and a stage label of start, end,
 * error or cancel. Each call builds a fresh map of extra fields whose downloader_type entry names
 * the downloader. The outcome is chosen by which commit method is used. Start and cancel report a
 * duration of 0, and only the end stage carries the measured time.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.reporter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor.DynamicFeatureMonitor;

import java.util.HashMap;
import java.util.Map;

public class DynamicFeatureSplitDownloadReporter {
    // hot-patch hook, set at runtime
    private static transient ISurgeon $surgeonFlag;

    private static final String DOWNLOAD_POINT_MONITOR = "download";

    public void onStartDownload(String moduleName, String downloadName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, moduleName, downloadName});
            return;
        }
        Map<String, String> ext = new HashMap<>();
        ext.put("downloader_type", downloadName);
        // Start is recorded as a success with a zero duration, since no time has elapsed yet.
        DynamicFeatureMonitor.getInstance().commitSuccess(DOWNLOAD_POINT_MONITOR, moduleName, "start", 0L, ext);
    }

    public void onDownloadOk(String moduleName, String downloaderType, long fileSize, long time, boolean useZeroDownload) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, moduleName, downloaderType, fileSize, time, useZeroDownload});
            return;
        }
        Map ext = new HashMap();
        ext.put("downloader_type", downloaderType);
        // Speed and the zero-download flag are stringified with + "", so every value in the map is
        // a string.
        ext.put("downloader_speed", downloader_speed(fileSize, time) + "");
        ext.put("useZerodownload", useZeroDownload + "");
        DynamicFeatureMonitor.getInstance().commitSuccess(DOWNLOAD_POINT_MONITOR, moduleName, "end", time, ext);
    }

    public void onDownloadFail(String moduleName, String downloadName, int errorCode, String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, moduleName, downloadName, errorCode, errorMsg});
            return;
        }
        Map ext = new HashMap();
        ext.put("downloader_type", downloadName);
        ext.put("errorCode", errorCode + "");
        ext.put("errorMsg", errorMsg);

        // Errors go through commitFail with no duration. errorMsg is stored as given, null
        // included.
        DynamicFeatureMonitor.getInstance().commitFail(DOWNLOAD_POINT_MONITOR, moduleName, "error", ext);
    }

    public void onCanceled(String moduleName, String downloadName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, moduleName, downloadName});
            return;
        }
        Map<String, String> ext = new HashMap<>();
        ext.put("downloader_type", downloadName);
        // A cancel is committed as a success with a zero duration. Only the "cancel" label
        // separates it from a start.
        DynamicFeatureMonitor.getInstance().commitSuccess(DOWNLOAD_POINT_MONITOR, moduleName, "cancel", 0L, ext);
    }

    /**
     * Divides size by time in whatever units the caller passes; for example, 1000 and 200 give
     * 5.0. A time of 0 returns 0 instead of the Infinity or NaN that double division would give.
     */
    private double downloader_speed(long fileSize, long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Double) surgeon.surgeon$dispatch("5", new Object[]{this, fileSize, time});
        }
        if (time == 0) {
            return 0;
        }
        return fileSize * 1.0d / time;
    }
}
