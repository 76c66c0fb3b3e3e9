/*
 * Sends one analytics record per download outcome. The constructor captures the resource identity
 * and a start time. On finish or error, the listener builds a map with the success or failure
 * counts and the time elapsed, then hands it to Analytics.downloadMonitor. Both callbacks call
 * super first so the base class still logs them.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.util.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载资源监控信息上报
 * 
 * 
 */
public class DownloadMonitorListener extends BaseDownloadListener {
    String type = null;
    String name = null;
    String deployId = null;
    String extendArg1 = null;

    long start = 0;
    public DownloadMonitorListener(String type, String name, String deployId, String extendArg1) {
        this.type = type;
        this.name = name;
        this.deployId = deployId;
        this.extendArg1 = extendArg1;

        // time_cost is measured from construction of this listener, so any delay between creating
        // it and the download actually starting is included in the reported time.
        start = System.currentTimeMillis();
    }

    @Override
    public void onDownloadFinish(String fileUrl, String filePath) {
        super.onDownloadFinish(fileUrl, filePath);

        monitor(fileUrl, 0, "", true);
    }

    @Override
    public void onDownloadError(String fileUrl, int errorCode, String errorMsg) {
        super.onDownloadError(fileUrl, errorCode, errorMsg);

        monitor(fileUrl, errorCode, errorMsg, false);
    }

    private void monitor(String fileUrl, int errorCode, String errorMsg, boolean succes) {
        Map<String, Object> dimms = new HashMap<>();
        dimms.put("resource_type", type);
        dimms.put("resource_name", name);
        dimms.put("resource_url", fileUrl);
        dimms.put("deploy_id", deployId);
        dimms.put("extend_arg1", extendArg1);

        // Counts go in as doubles, so a failure reports failed_count 1.0 and succeeded_count 0.0
        // with the code as a string (404 becomes "404"); success sends an empty error code;
        // errorMsg is not put in the map.
        if (!succes) {
            dimms.put("error_code", "" + errorCode);
            dimms.put("failed_count", 1.0);
            dimms.put("succeeded_count", 0.0);
        } else {
            dimms.put("error_code", "" );
            dimms.put("failed_count", 0.0);
            dimms.put("succeeded_count", 1.0);
        }

        // Example: built at 1000 ms and called back at 3500 ms gives time_cost 2500.0.
        long timeCost = System.currentTimeMillis() - start;
        dimms.put("time_cost", (double)timeCost);

        Analytics.downloadMonitor(dimms);
    }
}
