/*
 * Holds one ANR report: a reason, wall-clock and uptime timestamps, history, pending and running
 * task snapshots, summary infos and a free-form header map. Instances are normally made with
 * newBuilder() and then build(). The Builder stamps its times when it is created, and the private
 * constructor copies every builder field across and sets the SDK version string. The chained
 * setters return this for further edits. The public no-argument constructor leaves every field
 * empty, which is why the header helpers create the map on first use.
 */
package com.alibaba.android.dingtalk.landanor.data;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.utils.ACConstants;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ANR信息
 */

public class ANRInfo{

    ReasonInfo anrReasonInfo;
    String sdkVersion;
    long anrTimestamp;
    String anrTime;
    long curTime;

    List<HistoryTaskInfo> historyTaskInfoList;
    List<PendingTaskInfo> pendingTaskInfoList;
    RunningTaskInfo currentTaskInfo;
    List<SelnoRelSummaryInfo> selnoRelSummaryInfoList;

    int pendingTaskCount;
    HashMap<String, Object> headerInfo;
    /**
     * 主进程名字
     */
    private String anrProcess;

    public ANRInfo() {
    }

    /**
     * A null reason counts as silent and returns true; otherwise ReasonInfo.isSilent decides.
     */
    public boolean isSilent() {
        ReasonInfo info = getAnrReasonInfo();
        if (info == null) {
            return true;
        }
        return info.isSilent();
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    private ANRInfo(Builder builder) {
        // The SDK version is set here as a constant, independent of anything the builder holds.
        setSdkVersion("202406227");
        setAnrTimestamp(builder.anrTimestamp);
        setAnrTime(builder.anrTime);
        setCurTime(builder.curTime);
        setAnrReasonInfo(builder.anrReasonInfo);
        setHistoryTaskInfoList(builder.historyTaskInfoList);
        setPendingTaskInfoList(builder.pendingTaskInfoList);
        setCurrentTaskInfo(builder.currentTaskInfo);
        setSelnoRelSummaryInfoList(builder.selnoRelSummaryInfoList);
        // The builder's taskCount value is stored as its own number; it is not derived from the
        // size of pendingTaskInfoList.
        setPendingTaskCount(builder.pendingTaskTotalSize);
        // Built objects always get a non-null header map here, because the builder creates its own
        // map when it is constructed.
        setHeaderInfo(builder.headerInfo);
        setAnrProcess(builder.anrProcess);
    }

    public ReasonInfo getAnrReasonInfo() {
        return anrReasonInfo;
    }

    public ANRInfo setAnrReasonInfo(ReasonInfo anrReasonInfo) {
        this.anrReasonInfo = anrReasonInfo;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public ANRInfo setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public ANRInfo setAnrTimestamp(long anrTimestamp) {
        this.anrTimestamp = anrTimestamp;
        return this;
    }

    public ANRInfo setAnrTime(String anrTime) {
        this.anrTime = anrTime;
        return this;
    }

    public ANRInfo setCurTime(long curTime) {
        this.curTime = curTime;
        return this;
    }

    public ANRInfo setHistoryTaskInfoList(List<HistoryTaskInfo> historyTaskInfoList) {
        this.historyTaskInfoList = historyTaskInfoList;
        return this;
    }

    public ANRInfo setPendingTaskInfoList(List<PendingTaskInfo> pendingTaskInfoList) {
        this.pendingTaskInfoList = pendingTaskInfoList;
        return this;
    }

    public ANRInfo setCurrentTaskInfo(RunningTaskInfo currentTaskInfo) {
        this.currentTaskInfo = currentTaskInfo;
        return this;
    }

    public ANRInfo setSelnoRelSummaryInfoList(List<SelnoRelSummaryInfo> selnoRelSummaryInfoList) {
        this.selnoRelSummaryInfoList = selnoRelSummaryInfoList;
        return this;
    }

    public ANRInfo setPendingTaskCount(int pendingTaskCount) {
        this.pendingTaskCount = pendingTaskCount;
        return this;
    }

    public long getAnrTimestamp() {
        return anrTimestamp;
    }

    public String getAnrTime() {
        return anrTime;
    }

    public long getCurTime() {
        return curTime;
    }

    public List<HistoryTaskInfo> getHistoryTaskInfoList() {
        return historyTaskInfoList;
    }

    public List<PendingTaskInfo> getPendingTaskInfoList() {
        return pendingTaskInfoList;
    }

    public RunningTaskInfo getCurrentTaskInfo() {
        return currentTaskInfo;
    }

    public List<SelnoRelSummaryInfo> getSelnoRelSummaryInfoList() {
        return selnoRelSummaryInfoList;
    }

    public int getPendingTaskCount() {
        return pendingTaskCount;
    }

    public HashMap<String, Object> getHeaderInfo() {
        return headerInfo;
    }

    public ANRInfo setHeaderInfo(HashMap<String, Object> headerInfo) {
        this.headerInfo = headerInfo;
        return this;
    }

    /**
     * Creates the map lazily because the public no-argument constructor and setHeaderInfo(null)
     * both leave it null; a value already stored under the same key is overwritten.
     */
    public void addHeaderInfo(String key, Object value) {
        if (headerInfo == null) {
            headerInfo = new HashMap<>();
        }
        headerInfo.put(key, value);
    }

    /**
     * Uses the same lazy creation as addHeaderInfo; HashMap.putAll throws a NullPointerException
     * when infos is null, and existing entries under the same keys are replaced.
     */
    public void addAllHeaderInfo(Map<String, Object> infos) {
        if (headerInfo == null) {
            headerInfo = new HashMap<>();
        }

        headerInfo.putAll(infos);
    }

    /**
     * Returns null without touching the map when ACUtils.isEmpty reports it empty; otherwise
     * returns the value removed for key, or null if the key was absent.
     */
    public Object removeHeaderInfo(String key) {
        if (ACUtils.isEmpty(headerInfo)) {
            return null;
        }

        return headerInfo.remove(key);
    }

    public void setAnrProcess(String anrProcess) {
        this.anrProcess = anrProcess;
    }

    public String getAnrProcess() {
        return anrProcess;
    }

    /**
     * Captures the ANR moment when the builder is constructed, not when build is called: the final
     * time fields are initialised once, in declaration order.
     */
    public static final class Builder {
        private final String sdkVersion = "202406227";
        private final long anrTimestamp = System.currentTimeMillis();
        /**
         * Must stay below anrTimestamp because field initialisers run top to bottom; moved above
         * it, this line would format a timestamp still holding 0.
         */
        private final String anrTime = ACConstants.DATE_FORMAT.format(new Date(anrTimestamp));
        private final long curTime = SystemClock.uptimeMillis();

        /**
         * Defaults to UNKNOWN, so a report built without calling anrReasonInfo still carries a
         * non-null reason unless null is passed in explicitly.
         */
        private ReasonInfo anrReasonInfo = ReasonInfo.UNKNOWN;

        private List<HistoryTaskInfo> historyTaskInfoList;
        private List<PendingTaskInfo> pendingTaskInfoList;
        private RunningTaskInfo currentTaskInfo;
        private List<SelnoRelSummaryInfo> selnoRelSummaryInfoList;

        private int pendingTaskTotalSize;
        /**
         * The builder has no method that fills this map, so every built ANRInfo starts with an
         * empty header map that callers extend with addHeaderInfo.
         */
        private final HashMap<String, Object> headerInfo = new HashMap<>();

        /**
         * 主进程名字
         */
        private String anrProcess;


        private Builder() {
        }

        public Builder anrReasonInfo(ReasonInfo val) {
            anrReasonInfo = val;
            return this;
        }

        public Builder historyTaskInfoList(List<HistoryTaskInfo> val) {
            historyTaskInfoList = val;
            return this;
        }

        public Builder pendingTaskInfoList(List<PendingTaskInfo> val) {
            pendingTaskInfoList = val;
            return this;
        }

        public Builder currentTaskInfo(RunningTaskInfo val) {
            currentTaskInfo = val;
            return this;
        }

        public Builder selnoRelSummaryInfoList(List<SelnoRelSummaryInfo> val) {
            selnoRelSummaryInfoList = val;
            return this;
        }

        public Builder taskCount(int val) {
            pendingTaskTotalSize = val;
            return this;
        }

        public Builder anrProcess(String val) {
            anrProcess = val;
            return this;
        }

        public ANRInfo build() {
            return new ANRInfo(this);
        }
    }
}
