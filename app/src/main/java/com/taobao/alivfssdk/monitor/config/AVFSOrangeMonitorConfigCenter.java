/*
 * Holds the disk-scan settings: an enable switch, the scan interval and start delay in seconds,
 * and the set of directories to scan. onConfigUpdate reads the "global" JSON value for enable and
 * the "scan" JSON value for duration, delay and monitor_dirs. Any key that is absent or unparsable
 * keeps its previous value, and the enable flag is then pushed to AVFSMonitor. The accessors
 * convert seconds to milliseconds and supply default directories when none are configured.
 */
package com.taobao.alivfssdk.monitor.config;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.alivfssdk.monitor.AVFSMonitor;
import com.taobao.alivfssdk.utility.AVFSFileUtil;
import com.taobao.alivfssdk.utility.AVFSMonitorLog;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 磁盘监控配置
 */
public class AVFSOrangeMonitorConfigCenter extends AVFSOrangeConfigCenter {
    private static final String TAG = "AVFSMonitorMonitorConfigOrangeCenter";

    private final AVFSMonitor mAVFSMonitor;

    private boolean mMonitorEnable = true;
    /**
     * Seconds; the default 86400 gives 86,400,000 ms from scanTimeDurationMillis.
     */
    private long mScanDuration = 86400L;
    /**
     * Seconds; the default 30 gives 30,000 ms from scanTimeDelayMillis.
     */
    private long mScanDelay = 30L;

    private final Set<File> mScanDirs = new HashSet<>();

    public AVFSOrangeMonitorConfigCenter(IAVFSConfigCenter configCenter, AVFSMonitor avfsMonitor) {
        super(configCenter);
        mAVFSMonitor = avfsMonitor;
    }

    @Override
    public String getGroupName() {
        return "alivfs_config_android";
    }

    @Override
    public void onConfigUpdate(Map<String, String> newConfig) {
        String globalString = newConfig.get("global");
        if (globalString != null) {
            JSONObject jsonObject = getJSONObject(globalString);
            if (jsonObject != null) {
                Boolean enable = jsonObject.getBoolean("enable");
                if (enable != null ) {
                    AVFSMonitorLog.d(TAG, "- onConfigUpdate: enable=", enable);
                    mMonitorEnable = enable;
                }
            }
        }
        String scanString = newConfig.get("scan");
        if (scanString != null) {
            JSONObject jsonObject = getJSONObject(scanString);
            if (jsonObject != null) {
                Long duration = jsonObject.getLong("duration");
                if (duration != null) {
                    AVFSMonitorLog.d(TAG, "- onConfigUpdate: duration=", duration);
                    mScanDuration = duration;
                }
                Long delay = jsonObject.getLong("delay");
                if (delay != null) {
                    AVFSMonitorLog.d(TAG, "- onConfigUpdate: delay=", delay);
                    mScanDelay = delay;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("monitor_dirs");
                // The set is cleared whenever the scan value parses, even without monitor_dirs. A
                // scan config lacking that key therefore drops back to the defaults in
                // getScanDirs.
                mScanDirs.clear();
                if (jsonArray != null) {
                    final int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        final String path = jsonArray.getString(i);
                        // Each path is expanded by AVFSFileUtil.getFullPath, and paths that expand
                        // to the same File collapse into one entry in the set.
                        mScanDirs.add(new File(AVFSFileUtil.getFullPath(path)));
                    }
                    AVFSMonitorLog.d(TAG, "- onConfigUpdate: mScanDirs=", mScanDirs);
                }
            }
        }
        // Runs on every update, even when neither key is present, and reapplies the current flag.
        mAVFSMonitor.setScanDiskEnable(mMonitorEnable);
    }

    public boolean monitorEnable() {
        return mMonitorEnable;
    }

    public long scanTimeDurationMillis() {
        return mScanDuration * 1000;
    }

    public long scanTimeDelayMillis() {
        return mScanDelay * 1000;
    }

    public Collection<File> getScanDirs() {
        // Refills the set with six defaults when it is empty, so the result is never empty. The
        // internal set itself is returned, not a copy.
        if (mScanDirs.isEmpty()) {
            mScanDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/files/storage")));
            mScanDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/files/wvapp")));
            mScanDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/app_ucmsdk")));
            mScanDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/cache")));
            mScanDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/lib")));
            mScanDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/app_webview")));
        }
        return mScanDirs;
    }

    /**
     * Returns null on a parse failure after logging it, and callers treat that the same as a
     * missing key.
     */
    public JSONObject getJSONObject(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(jsonString);
        } catch (Exception e) {
            AVFSMonitorLog.e(TAG, e, "Failed to parse string", jsonString);
        }
        return jsonObject;
    }
}
