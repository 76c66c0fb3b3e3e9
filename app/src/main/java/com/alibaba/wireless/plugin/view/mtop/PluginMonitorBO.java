/*
 * Collects plugin error reports and sends them to the log service's PluginMonitor along with the
 * app version, the network type and, optionally, a snapshot of installed plugin versions. On
 * Wi-Fi, any buffered reports are flushed and then each report is sent at once. On other
 * connections, reports are merged by message text into a buffer that is flushed when it reaches
 * five items, by the periodic timer or by clear. After a batch of five or more is flushed, mobile
 * reports are dropped until enableMobileSubmit resets the gate, and all sending runs on
 * AliThreadPool.
 */
package com.alibaba.wireless.plugin.view.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.log.LogService;
import com.alibaba.wireless.log.monitor.PluginMonitor;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.VersionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PluginMonitorBO {
    /**
     * Pending mobile reports. The Vector, together with class-level locking on record and
     * submitMobileData, keeps caller, timer and pool threads from interleaving adds and flushes.
     */
    private static List<PluginMonitorItemVO> mobileItems = new Vector();
    /**
     * Network type of the most recent buffered report; it is sent as the type for the whole
     * flushed batch.
     */
    private static String lastMobileType = null;
    private static final int MOBILE_THRESHOLD_COUNT = 5;
    private static final int PERIOD = 300000;
    private static final String LOOP_ACTION_NAME = "PLUGIN_MONITOR_TIMER";
    private static final int MOBILE_MSG_MAX_LENGTH = 1024;
    /**
     * Set when a batch of five or more is flushed; while it is true, mobile reports are neither
     * buffered nor sent.
     */
    private static volatile boolean isThreshold = false;
    private static final String SPLIT_CHAR = ":::";

    public PluginMonitorBO() {
    }

    public static void init() {
        // init must run for the timer to exist. Each tick flushes only a buffer of five or more,
        // so smaller buffers wait for more reports, a Wi-Fi report or clear.
        TimeLooper.instance().registerTask("PLUGIN_MONITOR_TIMER", new Runnable() {
            public void run() {
                if (PluginMonitorBO.mobileItems.size() >= 5) {
                    PluginMonitorBO.submitMobileData(true);
                }

            }
        }, 300000);
    }

    public static void enableMobileSubmit() {
        isThreshold = false;
    }

    public static synchronized void record(String module, String errorType, Throwable error, boolean needDepend) {
        record(module, errorType, toString(error), needDepend);
    }

    public static synchronized void record(String module, String errorType, Throwable error) {
        record(module, errorType, error, true);
    }

    /**
     * Joins the throwable, each of its stack frames and, recursively, its cause chain with spaces.
     * A null throwable gives an empty string, which ends the recursion and leaves a trailing
     * space.
     */
    private static String toString(Throwable error) {
        StringBuilder s = new StringBuilder();
        if (error != null) {
            s.append(error);
            for (StackTraceElement ele : error.getStackTrace()) {
                s.append(" ").append(ele);
            }

            s.append(" ").append(toString(error.getCause()));
        }

        return s.toString();
    }

    public static synchronized void record(String module, String errorType, String message) {
        record(module, errorType, message, true);
    }

    /**
     * On Wi-Fi the message is sent untruncated. On mobile, for example, errorType "LOAD" with a
     * 2000-character message becomes "LOAD:::" plus the first 1024 characters. A second identical
     * report then raises that item's count to 2 instead of adding an entry.
     */
    public static synchronized void record(String module, String errorType, String message, boolean needDepend) {
        Log.w("PluginMonitorBO", "module:" + module + "; errorType:" + errorType + "; message:" + message);
        String netType = NetWorkUtils.getDetailedNetworkType();
        boolean isWIFI = "wifi".equals(netType);
        // Any buffered mobile reports are flushed before this report is sent, and both use this
        // call's needDepend.
        if (isWIFI) {
            submitMobileData(needDepend);
            PluginMonitorItemVO item = new PluginMonitorItemVO();
            item.setCount(1);
            item.setModule(module);
            item.setErrorMsg(errorType + ":::" + message);
            asyncSubmit2Server(item, netType, needDepend);
        } else if (!"none".equals(netType) && !isThreshold) {
            // This branch runs only when the network type is not "none" and the gate is open;
            // otherwise the report is dropped entirely.
            if (message != null && message.length() > 1024) {
                message = message.substring(0, 1024);
            }

            message = errorType + ":::" + message;
            PluginMonitorItemVO item = getHistoryItem(message);
            if (item == null) {
                // New messages are added only while fewer than five are buffered, and reaching
                // five triggers the flush below.
                if (mobileItems.size() < 5) {
                    item = new PluginMonitorItemVO();
                    item.setCount(1);
                    item.setModule(module);
                    item.setErrorMsg(message);
                    mobileItems.add(item);
                }
            } else {
                item.setCount(item.getCount() + 1);
            }

            lastMobileType = netType;
            if (mobileItems.size() >= 5) {
                submitMobileData(needDepend);
            }
        }

    }

    /**
     * Linear search by the exact prefixed message text; it returns null for an empty buffer or
     * when nothing matches. It is called only from record, under the class lock.
     */
    private static PluginMonitorItemVO getHistoryItem(String message) {
        Iterator<PluginMonitorItemVO> iterator = mobileItems.iterator();

        PluginMonitorItemVO vo;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            vo = iterator.next();
        } while(!TextUtils.equals(message, vo.getErrorMsg()));

        return vo;
    }

    /**
     * Copies and then clears the buffer, so new reports can be buffered while the copy is sent; an
     * empty buffer sends nothing and leaves the gate unchanged.
     */
    private static synchronized void submitMobileData(boolean needDepend) {
        if (!mobileItems.isEmpty()) {
            List<PluginMonitorItemVO> copyItems = new ArrayList();
            copyItems.addAll(mobileItems);
            mobileItems.clear();
            asyncSubmit2Server(copyItems, lastMobileType, needDepend);
            if (copyItems.size() >= 5) {
                isThreshold = true;
            }

        }
    }

    private static void asyncSubmit2Server(final PluginMonitorItemVO item, final String netType, final boolean needDepend) {
        List<PluginMonitorItemVO> items = new ArrayList();
        items.add(item);
        asyncSubmit2Server(items, netType, needDepend);
    }

    private static void asyncSubmit2Server(final List<PluginMonitorItemVO> items, final String netType, final boolean needDepend) {
        AliThreadPool.runNow(new Runnable() {
            public void run() {
                PluginMonitorBO.submit2Server(items, netType, needDepend);
            }
        });
    }

    /**
     * Runs on a pool thread while holding the class lock, so it and record calls wait for each
     * other. The items are sent as a JSON array.
     */
    private static synchronized void submit2Server(List<PluginMonitorItemVO> list, String netType, boolean needDepend) {
        String dependencies = "";
        if (needDepend) {
            dependencies = getDependencies();
        }

        LogService logService = (LogService)ServiceManager.get(LogService.class);
        PluginMonitor pluginMonitor = logService.getPluginMonitor();
        pluginMonitor.trace(VersionUtil.getVersionName(AppUtil.getApplication()), JSON.toJSONString(list), netType, dependencies);
    }

    /**
     * Builds "key:ver:previousVer:status:previousStatus;" for each stored plugin; two plugins, for
     * example, give two groups, each ending in a semicolon.
     */
    private static String getDependencies() {
        List<PluginVO> plugins = PluginDBMgr.getPlugins();
        StringBuilder sb = new StringBuilder();
        Iterator<PluginVO> iterator = plugins.iterator();

        while(iterator.hasNext()) {
            PluginVO plugin = iterator.next();
            sb.append(plugin.getKey()).append(":").append(plugin.getVer()).append(":");
            sb.append(plugin.getPreviousVer()).append(":").append(plugin.getStatus()).append(":");
            sb.append(plugin.getPreviousStatus()).append(";");
        }

        return sb.toString();
    }

    /**
     * Flushes any buffered mobile reports with dependencies attached, whatever their count and
     * whether or not the gate is set.
     */
    public static void clear() {
        submitMobileData(true);
    }

    /**
     * One buffered or sent report. count is how many identical mobile reports it stands for, and
     * it is always 1 on the Wi-Fi path.
     */
    private static class PluginMonitorItemVO {
        private int count;
        private String module;
        private String errorMsg;

        private PluginMonitorItemVO() {
        }

        public int getCount() {
            return this.count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getModule() {
            return this.module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getErrorMsg() {
            return this.errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
