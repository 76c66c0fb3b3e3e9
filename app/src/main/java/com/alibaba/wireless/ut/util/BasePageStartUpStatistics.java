/*
 * Times a page start in three phases (create-init, data-response and data-render) plus a total,
 * and reports the four durations to AppMonitor under a module and monitor point. A static map
 * keeps one entry per module: init creates or resets it, getInstance fetches it, and release
 * empties the map. Callers mark each phase with its onParse...Start and onParse...End methods,
 * then call onStatSum, which computes the differences and commits them once. The measure set is
 * registered on the first commit. Each method first defers to $surgeonFlag when
 * InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.ut.util;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;

/**
 * 页面启动时间
 */
public class BasePageStartUpStatistics implements Cloneable {
    private static transient ISurgeon $surgeonFlag;

    private final static String TAG = "alisdk.BasePageStartUpStatistics";

    /**
     * Shared by all callers and keyed by module, so a module has at most one entry at a time.
     */
    private static ConcurrentHashMap<String, BasePageStartUpStatistics> statMap
            = new ConcurrentHashMap<String, BasePageStartUpStatistics>();

    /**
     * Timestamps come from currentTimeMillis, and 0 means "not yet marked"; the onParse methods
     * rely on that to keep only the first start and end.
     */
    private long totalTimeStart; // 页面启动时间
    private long totalTimEnd;
    private double totalTime;

    private long createInitTimeStart; // 创建接口方法时间
    private long createInitTimeEnd;
    private double onCreateInitTime;

    private long dataResponseTimeStart; // 数据返回时间
    private long dataResponseTimeEnd;
    private double onDataResponseTime;

    private long dataRenderTimeStart; // UI渲染时间
    private long dataRenderTimeEnd;
    private double onDataRenderTime;

    /**
     * Gates onStatSum: it is true after construction or reset, and false after a commit attempt or
     * for the placeholder that getInstance creates.
     */
    private boolean commitStat = true;
    /**
     * commitStatData sends nothing while this is false; in the normal flow only
     * onParseTotalTimeEnd sets it.
     */
    private boolean hasAllDataCollected;
    private boolean isRegistered = false;

    /**
     * Per-instance tag for log lines, taken from the shared counter when the object is created.
     */
    private String seqNo = createSeqNo();
    private String module;
    private String monitorPoint;

    private static AtomicInteger counter = new AtomicInteger();

    /**
     * Clearing the sign bit keeps the sequence number non-negative after the counter wraps;
     * Integer.MIN_VALUE & mask is 0.
     */
    private static final int mask = 0x7fffffff;

    private static Lock registerLock = new ReentrantLock();

    public BasePageStartUpStatistics() {}

    private String createSeqNo() {

        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (String) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        return new StringBuilder().append("ALIBABA")
                               .append(counter.incrementAndGet() & mask).toString();
    }

    private long currentTimeMillis() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (Long) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        // System.nanoTime is not wall-clock time, so only differences between these values mean
        // anything; dividing by 1000000 gives whole milliseconds.
        return System.nanoTime() / 1000000;
    }

    /**
     * get instance, init first
     * 
     * @param module
     *            The module you concerned
     * @return the page statistics instance
     */
    public static BasePageStartUpStatistics getInstance(String module) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (BasePageStartUpStatistics) $surgeonFlag.surgeon$dispatch("19", new Object[]{module});
        }
        BasePageStartUpStatistics stat = statMap.get(module);
        // An unknown module gets a placeholder with monitor point "EnterTime" and commitStat
        // false, so its onStatSum commits nothing until init resets it. The error is logged with a
        // stack trace, not thrown.
        if (stat == null) {
            stat
                    = new BasePageStartUpStatistics(module, "EnterTime");
            stat.setCommitStat(false);
            statMap.put(module, stat);
            Log.e("STAT", "Init ERROR", new IllegalArgumentException("you must init the module&monitorPoint first"));
        }
        return stat;
    }

    /**
     * begin a new record
     * 
     * @param module
     *            The module you concerned
     * @param monitorPoint
     *            describe the point
     */
    public static void init(String module, String monitorPoint) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{module, monitorPoint});
            return;
        }
        // An existing entry is reset, not replaced, so it keeps the monitor point it was created
        // with and this monitorPoint argument goes unused. A getInstance placeholder stays on
        // "EnterTime" but can commit again.
        if (statMap.containsKey(module)) {
            statMap.get(module).reset();
            return;
        }
        statMap.put(module, new BasePageStartUpStatistics(module, monitorPoint));
    }

    public static void release() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[0]);
            return;
        }
        // After this, getInstance for any module falls back to a fresh placeholder.
        statMap.clear();
    }

    public BasePageStartUpStatistics(String module, String monitorPoint) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.isRegistered = false;
        this.commitStat = true;
    }

    private void reset() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Allows one more commit, and requires the total end to be marked again before anything is
        // sent. The duration fields keep old values until onStatSum recomputes them.
        this.setCommitStat(true);
        this.setHasAllDataCollected(false);
        // The registration state is kept, so an entry that never registered registers on its next
        // commit.

        this.totalTimeStart
                = this.totalTimEnd
                = this.createInitTimeStart
                = this.createInitTimeEnd
                = this.dataResponseTimeStart
                = this.dataResponseTimeEnd
                = this.dataRenderTimeStart
                = this.dataRenderTimeEnd = 0;
    }

    public void commitStatData() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        if (!hasAllDataCollected) {
            return;
        }
        // Registration happens on the first commit; registerAppMonitor marks the instance
        // registered even on failure, so it is tried once.
        if (!isRegistered) {
            registerAppMonitor();
        }
        try {
            MeasureValueSet valueSet = MeasureValueSet.create();
            valueSet.setValue("totalTime", totalTime);
            valueSet.setValue("onCreateInitTime", onCreateInitTime);
            valueSet.setValue("onDataResponseTime", onDataResponseTime);
            valueSet.setValue("onDataRenderTime", onDataRenderTime);
            AppMonitor.Stat.commit(module, monitorPoint, null, valueSet);
        } catch (Throwable tr) {
            TBSdkLog.e(TAG, seqNo,
                    "[commitStatData] commit alibabaStats appmonitor error ---" + tr.toString());
        } finally {
            // Cleared in finally, so onStatSum commits at most once per init or reset, whether or
            // not the send worked.
            commitStat = false;
        }
    }

    public String getModule() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return this.module;
    }

    public String getMonitorPoint() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return monitorPoint;
    }

    public void onParseCreateInitTimeEnd() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // An end is recorded only once and only after its start, so an end before the start, or a
        // second end, changes nothing.
        createInitTimeEnd = (0 == createInitTimeEnd && 0 != createInitTimeStart) ? currentTimeMillis()
                : createInitTimeEnd;
    }

    public void onParseCreateInitTimeStart() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Only the first start is kept; later calls leave it alone until reset sets it back to 0.
        createInitTimeStart = 0 == createInitTimeStart ? currentTimeMillis() : createInitTimeStart;
    }

    public void onParseDataRenderTimeEnd() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        dataRenderTimeEnd = (0 == dataRenderTimeEnd && 0 != dataRenderTimeStart) ? currentTimeMillis()
                : dataRenderTimeEnd;
    }

    public void onParseDataRenderTimeStart() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        dataRenderTimeStart = 0 == dataRenderTimeStart ? currentTimeMillis() : dataRenderTimeStart;
    }

    public void onParseDataResponseTimeEnd() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        dataResponseTimeEnd = (0 == dataResponseTimeEnd && 0 != dataResponseTimeStart) ? currentTimeMillis()
                : dataResponseTimeEnd;
    }

    public void onParseDataResponseTimeStart() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        dataResponseTimeStart = 0 == dataResponseTimeStart ? currentTimeMillis() : dataResponseTimeStart;
    }

    public void onParseTotalTimeEnd() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Marking the total end is what lets commitStatData send; the phase end calls do not
        // affect that flag.
        if (0 == totalTimEnd && 0 != totalTimeStart) {
            hasAllDataCollected = true;
            totalTimEnd = currentTimeMillis();
        }
    }

    public void onParseTotalTimeStart() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        totalTimeStart = (0 == totalTimeStart) ? currentTimeMillis() : totalTimeStart;
    }

    public void onStatSum() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // Returns at once for a getInstance placeholder or after a commit attempt, until reset
        // sets commitStat again.
        if (!commitStat) {
            return;
        }
        // Each duration is end minus start in milliseconds, so a total start of 1000 and end of
        // 1350 give 350.0. A phase never started has both values at 0 and yields 0.0.
        totalTime = totalTimEnd - totalTimeStart;
        onCreateInitTime = createInitTimeEnd - createInitTimeStart;
        onDataResponseTime = dataResponseTimeEnd - dataResponseTimeStart;
        onDataRenderTime = dataRenderTimeEnd - dataRenderTimeStart;
        commitStatData();
    }

    public void registerAppMonitor() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        registerLock.lock();
        try {
            TBSdkLog.i(TAG, seqNo,
                    "[registerAppMonitor]register BasePageStartUpStatistics AppMonitor executed.");
            // Checked again under the static lock, so two threads racing here register the measure
            // set only once.
            if (!isRegistered) {
                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure("onCreateInitTime");
                measureSet.addMeasure("onDataResponseTime");
                measureSet.addMeasure("onDataRenderTime");
                measureSet.addMeasure("totalTime");
                AppMonitor.register(module, monitorPoint, measureSet);
            }
        } catch (Throwable tr) {
            TBSdkLog.e(TAG, seqNo,
                    "[registerAppMonitor]register BasePageStartUpStatistics appmonitor error ---" + tr.toString());
        } finally {
            // Set true even when register threw, so later commits do not try again.
            isRegistered = true;
            registerLock.unlock();
        }
    }

    public void setCommitStat(boolean commitStat) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, commitStat});
            return;
        }
        this.commitStat = commitStat;
    }

    public void setHasAllDataCollected(boolean hasAllDataCollected) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, hasAllDataCollected});
            return;
        }
        this.hasAllDataCollected = hasAllDataCollected;
    }

    public void setIsRegistered(boolean isRegistered) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, isRegistered});
            return;
        }
        this.isRegistered = isRegistered;
    }
}
