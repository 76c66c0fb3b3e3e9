/*
 * Connects the download library's monitor callbacks to this SDK's logging and analytics. Counts
 * are only logged. Successes and failures are committed as download success and fail points.
 * Per-download statistics are sent as a dimension set plus a measure set under DownloadStat.
 * Downloader installs this class as the library monitor when none is configured.
 */
package com.tmall.android.dai.internal.downloader;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.adpater.Monitor;
import com.taobao.downloader.util.MonitorUtil;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

/**
 * 下载器监控
 */
public class DownloaderMonitor implements Monitor {

    @Override
    public void monitorCount(String module, String point, String measureName, int units) {
        // Only logged; no analytics record is committed for counts.
        LogUtil.logI("DownloaderMonitor", "monitorCount, module=" + module + ", point=" + point + ",args=" + measureName + ",value=" + units);
    }

    @Override
    public void monitorSuccess(String module, String point, String args) {
        LogUtil.logI("DownloaderMonitor", "monitorSuccess, module=" + module + ", point=" + point + ", args=" + args);
        Analytics.commitSuccess("Download", "download");
    }

    @Override
    public void monitorFail(String module, String point, String args, String errorCode, String errorMsg) {
        LogUtil.logI("DownloaderMonitor", "monitorFail, module=" + module + ", point=" + point + ", args=" + args + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg);
        Analytics.commitFail("Download", "download", errorCode, errorMsg, true);
    }

    @Override
    public void stat(MonitorUtil.DownloadStat downloadStat, String args) {
        LogUtil.logI("DownloaderMonitor", "stat, stat=" + downloadStat);

        // Registration is requested on every stat call, before each commit.
        Analytics.registerDownloadStat();

        // Dimensions are all strings: booleans become "true"/"false", https is "true" only for the
        // https protocol, size is bucketed by getSizeRange, and net is the library's network type
        // read at report time.
        DimensionValueSet dimensions = DimensionValueSet.create()
                .setValue("host", downloadStat.url.getHost())
          .setValue("https", "https".equals(downloadStat.url.getProtocol()) ? "true" : "false")
                .setValue("size", getSizeRange(downloadStat.size))
                .setValue("net", String.valueOf(Configuration.networkType))
                .setValue("url", downloadStat.url.toString())
                .setValue("range", downloadStat.range ? "true" : "false")
                .setValue("retry", downloadStat.retry ? "true" : "false")
                .setValue("success", downloadStat.success ? "true" : "false")
                .setValue("error_code", downloadStat.error_code)
                .setValue("error_msg", downloadStat.error_msg)
                .setValue("biz", downloadStat.biz);
        // traffic is divided by 1024*1024 as a double, e.g. 3145728 becomes 3.0.
        MeasureValueSet measures = MeasureValueSet.create()
                .setValue("connectTime", downloadStat.connectTime)
                .setValue("downloadTime", downloadStat.downloadTime)
                .setValue("speed", downloadStat.downloadSpeed)
                .setValue("traffic", ((double) downloadStat.traffic / (1024 * 1024)));
        Analytics.commitStat("DownloadStat", dimensions, measures);
    }

    /**
     * Bounds are exclusive upper limits, so exactly 1024 falls in 1k<n<10k and any negative size
     * in <1k; from 1048576 up the label is the whole quotient rounded down, e.g. 5500000 gives 5M.
     */
    private String getSizeRange(long size) {
        String value = "";
        if (0 == size) {
            value = "0";
        } else if (size < 1024) {
            value = "<1k";
        } else if (size < 10 * 1024) {
            value = "1k<n<10k";
        } else if (size < 100 * 1024) {
            value = "10k<n<100k";
        } else if (size < 500 * 1024) {
            value = "100k<n<500k";
        } else if (size < 1024 * 1024) {
            value = "500k<n<1M";
        } else {
            value = (size / (1024 * 1024)) + "M";
        }
        return value;
    }
}
