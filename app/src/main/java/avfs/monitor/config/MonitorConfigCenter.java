/*
 * Reads the "alivfs_config_android" configuration and drives an AVFSMonitor from it. The "global"
 * entry may switch monitoring on or off, and the "scan" entry may set the scan duration, the delay
 * and the set of directories to watch. Each entry is parsed as JSON, and any missing or unparsable
 * part leaves the earlier value in place. After every apply the monitor is started when enabled,
 * or its scan thread is stopped when not, so each update reasserts that state.
 */
package avfs.monitor.config;

import android.os.HandlerThread;

import com.alibaba.android.split.core.internal.y_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.alivfssdk.monitor.AVFSMonitor;
import com.taobao.alivfssdk.monitor.config.IAVFSConfigCenter;
import com.taobao.alivfssdk.utility.AVFSFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

public final class MonitorConfigCenter extends BaseConfigCenter {
    /**
     * Defaults used until a "scan" entry supplies "duration" and "delay". Supplied values are
     * stored as given, with no range check.
     */
    public long scanDuration = 86400;
    public long scanDelay = 30;
    /**
     * Kept across updates: an update with no "global" entry, or with no "enable" key, leaves the
     * last setting.
     */
    public boolean enabled = true;
    /**
     * Holds File objects, so equal paths listed twice in "monitor_dirs" collapse to a single
     * entry.
     */
    public final HashSet monitorDirs = new HashSet();
    public final AVFSMonitor monitor;

    public MonitorConfigCenter(IAVFSConfigCenter iAVFSConfigCenter, AVFSMonitor aVFSMonitor) {
        super(iAVFSConfigCenter);
        this.monitor = aVFSMonitor;
    }

    @Override // avfs.monitor.config.BaseConfigCenter
    public final void applyConfig(HashMap hashMap) {
        String str = (String) hashMap.get("global");
        if (str != null) {
            JSONObject jSONObject;
            try {
                jSONObject = JSON.parseObject(str);
            } catch (Exception e) {
                // A bad "global" string is reported and skipped; the "scan" entry and the start or
                // stop step below still run.
                y_2.c("AVFSMonitorMonitorConfigOrangeCenter", e, "Failed to parse string", str);
                jSONObject = null;
            }
            if (jSONObject != null) {
                Boolean enable = jSONObject.getBoolean("enable");
                if (enable != null) {
                    this.enabled = enable.booleanValue();
                }
            }
        }
        String str2 = (String) hashMap.get("scan");
        if (str2 != null) {
            JSONObject jSONObject2;
            try {
                jSONObject2 = JSON.parseObject(str2);
            } catch (Exception e2) {
                y_2.c("AVFSMonitorMonitorConfigOrangeCenter", e2, "Failed to parse string", str2);
                jSONObject2 = null;
            }
            if (jSONObject2 != null) {
                Long l2 = jSONObject2.getLong("duration");
                if (l2 != null) {
                    this.scanDuration = l2.longValue();
                }
                Long l3 = jSONObject2.getLong("delay");
                if (l3 != null) {
                    this.scanDelay = l3.longValue();
                }
                JSONArray jSONArray = jSONObject2.getJSONArray("monitor_dirs");
                HashSet hashSet = this.monitorDirs;
                // Cleared whenever "scan" parses, even when it has no "monitor_dirs", so such an
                // update leaves no directories at all. An unparsable "scan" keeps the old set.
                hashSet.clear();
                if (jSONArray != null) {
                    int size = jSONArray.size();
                    for (int i = 0; i < size; i++) {
                        String string = jSONArray.getString(i);
                        // Each listed string goes through AVFSFileUtil.getFullPath before it is
                        // wrapped in a File.
                        hashSet.add(new File(AVFSFileUtil.getFullPath(string)));
                    }
                }
            }
        }
        AVFSMonitor aVFSMonitor = this.monitor;
        if (this.enabled) {
            // Runs after every apply while monitoring is enabled, including the first apply from
            // the background task, so start is called repeatedly.
            aVFSMonitor.start();
        } else {
            // Stop the monitor's background thread while monitoring is disabled
            synchronized (aVFSMonitor.lock) {
                HandlerThread handlerThread = aVFSMonitor.scanThread;
                // The null check makes a repeated disabled update do nothing further. The thread
                // and its handler are cleared together inside the lock, so the pair changes as one
                // step for any code that synchronizes on the same lock.
                if (handlerThread != null) {
                    handlerThread.quit();
                    aVFSMonitor.scanThread = null;
                    aVFSMonitor.scanHandler = null;
                }
            }
        }
    }

    @Override // avfs.monitor.config.BaseConfigCenter
    public final String getConfigName() {
        return "alivfs_config_android";
    }
}
