/*
 * Sends download lifecycle events to the FeatureMonitor singleton under the "download" module,
 * keyed by the caller's bid. The events are start, end, error and cancel. Each public method first
 * checks InstrumentAPI for its own id; if a patch is supported, it hands its arguments to the
 * ISurgeon dispatch and returns without reporting. Otherwise it takes the HashMap returned by e.a
 * for the downloader type, adds event-specific entries and commits it. Start, end and cancel go
 * through commitSuccess, and failures through commitFail.
 */
package app.download;

import android.taobao.windvane.extra.uc.e;

import analytics.FeatureMonitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

/**
 * 提供下载统一监控
 *
 */
public final class DownloadReporter {
    // Surgeon 热修复分发入口
    private static transient ISurgeon $surgeonFlag;

    /**
     * 监控下载流程开始<br/>
     */
    public final void reportStart(String bid, String downloaderType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bid, downloaderType});
            return;
        }
        HashMap map = e.a("downloader_type", downloaderType);
        // Start passes a zero duration; reportEnd is the one method here that commits a real
        // downloadTime.
        FeatureMonitor.getInstance().commitSuccess("download", bid, "start", 0L, map);
    }

    /**
     * 监控下载流程结束<br/>
     */
    public final void reportEnd(String bid, long downloadSize, long downloadTime, String downloaderType, boolean useZeroDownload) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bid, downloaderType, downloadSize, downloadTime, useZeroDownload});
            return;
        }
        HashMap map = e.a("downloader_type", downloaderType);
        // Speed is size divided by time, in whatever units the caller uses, stored as its decimal
        // string; 2048 over 512 gives "4.0".
        map.put("downloader_speed", new StringBuilder().append(getDownloadSpeed(downloadSize, downloadTime)).toString());
        // Stored as the string "true" or "false".
        map.put("useZerodownload", "" + useZeroDownload);
        FeatureMonitor.getInstance().commitSuccess("download", bid, "end", downloadTime, map);
    }

    /**
     * 计算下载速率
     *
     * @param downloadSize 下载文件大小
     * @param downloadTime 下载耗费时间
     * @return 下载速率
     */
    private double getDownloadSpeed(long downloadSize, long downloadTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Double) surgeon.surgeon$dispatch("5", new Object[]{this, Long.valueOf(downloadSize), Long.valueOf(downloadTime)})).doubleValue();
        }
        // A zero time returns 0; otherwise double division would yield Infinity, or NaN when the
        // size is also zero.
        if (downloadTime == 0) {
            return 0;
        }
        return (Double.valueOf(downloadSize) * 1D / Double.valueOf(downloadTime));
    }

    /**
     *
     * 监控下载流程错误<br />
     */
    public final void reportFailure(int errorCode, String bid, String downloaderType, String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, bid, downloaderType, errorCode, errorMsg});
            return;
        }

        HashMap errorMap = e.a("downloader_type", downloaderType);
        // Code and message are stored as strings; errorMsg goes in as given, and HashMap keeps a
        // null value as null.
        errorMap.put("errorCode", "" + errorCode);
        errorMap.put("errorMsg", errorMsg);

        FeatureMonitor.getInstance().commitFail("download", bid, "error", errorMap);
    }

    /**
     * 监控下载取消
     */
    public final void reportCancel(String bid, String downloaderType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bid, downloaderType});
            return;
        }
        HashMap map = e.a("downloader_type", downloaderType);
        FeatureMonitor.getInstance().commitSuccess("download", bid, "cancel", 0L, map);
    }
}
