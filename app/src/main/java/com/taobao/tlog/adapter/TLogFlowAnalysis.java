/*
 * Watches how many log calls arrive within a sliding time window. When the window overflows, it
 * finds the module with the most entries and reports it to UT analytics, and optionally to the
 * business error reporter and the TLog monitor. trackLog appends to a shared static list, trims
 * entries older than interval ms relative to the newest, and on overflow analyses the list and
 * then clears it. The thresholds live in atomic fields that updateOrangeConfig refreshes from
 * Orange remote config, each keeping its current value when no usable value arrives.
 */
package com.taobao.tlog.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TLogFlowAnalysis {
    private static final String TAG = "tlog_analysis";

    static {
        ReportUtil.addClassCallTime(-1266309914);
    }

    private static AtomicInteger interval = new AtomicInteger(1000);//统计的时间间隔，单位ms
    private static AtomicInteger maxFlowCount = new AtomicInteger(1000);//统计时间内日志的最大上限

    private static AtomicBoolean needOriginalList = new AtomicBoolean(false);//是否需要上报原始数据，默认false不上报
    private static AtomicBoolean trackToEmas = new AtomicBoolean(false);//是否上报到emas，默认关闭

    private static AtomicInteger maxFlowMoudlePercent = new AtomicInteger(80);//当占比超过maxFlowMoudlePercent%的时候进行上报

    /**
     * Holds the current window in insertion order; trackLog trims it from the front, and trackToUT
     * reads it before trackLog clears it.
     */
    private static ArrayList<FlowData> arrayList = new ArrayList<>();

    /**
     * One logged call; toString gives the "{ts,module,level}" form used in the originalList dump.
     */
    static class FlowData {
        static {
            ReportUtil.addClassCallTime(1845009430);
        }

        private long ts;
        private String module;
        private String level;

        FlowData(long ts, String module, String level) {
            this.ts = ts;
            this.module = module;
            this.level = level;
        }

        @Override
        public String toString() {
            return "{" + ts + "," + module + "," + level + "}";
        }
    }

    /**
     * 记录一条日志，并检测统计时间内的日志流量是否超限
     */
    public static void trackLog(String level, String module) {
        FlowData data = new FlowData(System.currentTimeMillis(), module, level);
        arrayList.add(data);

        //数据校正，去除过期数据
        while (data.ts - arrayList.get(0).ts > interval.get()) {
            arrayList.remove(0);
        }

        // With the defaults, analysis starts on the 1001st entry within one second.
        if (arrayList.size() > maxFlowCount.get()) {
            Log.d(TAG, "over flow!");

            HashMap<String, Integer> hashMap = new HashMap<>();
            int maxModuleCount = 0;
            String maxModule = "";
            //计算各模块日志的数量
            for (int i = 0; i < arrayList.size(); i++) {
                FlowData f1 = arrayList.get(i);

                // Ties keep the module that reached the count first, because the comparison is
                // strict: for A, B, A, B the result is A.
                int c = hashMap.get(f1.module) == null ? 1 : hashMap.get(f1.module) + 1;
                hashMap.put(f1.module, c);

                if (c > maxModuleCount) {
                    maxModuleCount = c;
                    maxModule = f1.module;
                }
            }

            Log.d(TAG, "maxModule = " + maxModule);
            Log.d(TAG, "maxModuleCount = " + maxModuleCount);
            Log.d(TAG, "originalList = " + arrayList.toString());

            //如果占比超过阈值则进行上报
            if (maxModuleCount > maxFlowCount.get()*maxFlowMoudlePercent.get()/100){
                trackToUT(maxModule, maxModuleCount);
                if (trackToEmas.get()) {
                    BizErrorModule bizErrorModule = new BizErrorModule();
                    bizErrorModule.aggregationType = AggregationType.CONTENT;
                    bizErrorModule.businessType = "TLOG_MONITOR";

                    bizErrorModule.exceptionCode = maxModule + "is over flow in " + interval.get() + " ms";
                    bizErrorModule.exceptionId = maxModule + "is over flow " + maxFlowCount + " interval " + interval.get() + " flowcount " + maxFlowCount.get();
                    bizErrorModule.exceptionDetail = maxModule + "is over flow " + maxFlowCount + " interval " + interval.get() + " flowcount " + maxFlowCount.get();
                    bizErrorModule.exceptionVersion = "1.0.0.0";

                    // The error report needs an Android context and is skipped without one, while
                    // the monitor stage error is still recorded.
                    if (TLogInitializer.getInstance().getContext() != null)
                        BizErrorReporter.getInstance().send(TLogInitializer.getInstance().getContext(), bizErrorModule);
                    TLogInitializer.getInstance().gettLogMonitor().stageError(TAG, maxModule, "is over flow in " + interval.get() + "ms, and count is " + maxModuleCount);
                }
            }
            // The list is cleared whether or not anything was reported, so the next overflow must
            // build up from an empty window instead of firing on every following call.
            arrayList.clear();
        }
    }

    /**
     * Each setting is read in its own try block, so a malformed number leaves only that setting
     * unchanged, and an empty value keeps the current one. Boolean.valueOf turns anything other
     * than "true", ignoring case, into false.
     */
    public static void updateOrangeConfig() {
        try {
            String flowAnalysisInterval = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_interval", "");
            if (!TextUtils.isEmpty(flowAnalysisInterval))
                interval.set(Integer.valueOf(flowAnalysisInterval));
            TLog.loge(TAG, "", "get orange config, flow interval is " + interval.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String maxFlowCountStr = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_max_count", "");
            if (!TextUtils.isEmpty(maxFlowCountStr))
                maxFlowCount.set(Integer.valueOf(maxFlowCountStr));
            TLog.loge(TAG, "", "get orange config, flow maxFlowCount is " + maxFlowCount.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String needOriginalListStr = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_track_original", "");
            if (!TextUtils.isEmpty(needOriginalListStr))
                needOriginalList.set(Boolean.valueOf(needOriginalListStr));
            TLog.loge(TAG, "", "get orange config, flow needOriginalList is " + needOriginalList.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String trackToEmasStr = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_track_to_emas", "");
            if (!TextUtils.isEmpty(trackToEmasStr))
                trackToEmas.set(Boolean.valueOf(trackToEmasStr));
            TLog.loge(TAG, "", "get orange config, flow trackToEmas is " + trackToEmas.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String maxFlowMoudlePercentStr = OrangeConfig.getInstance().getConfig(TAG, "flow_analysis_max_module_percent", "");
            if (!TextUtils.isEmpty(maxFlowMoudlePercentStr))
                maxFlowMoudlePercent.set(Integer.valueOf(maxFlowMoudlePercentStr));
            TLog.loge(TAG, "", "get orange config, flow maxFlowMoudlePercent is " + maxFlowMoudlePercent.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs before trackLog clears arrayList, so the optional originalList property carries the
     * full overflowing window.
     */
    private static void trackToUT(String maxModule, int count) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("tlog_flow_analysis");
        builder.setProperty("module", maxModule);
        builder.setProperty("count", String.valueOf(count));
        if (needOriginalList.get())
            builder.setProperty("originalList", arrayList.toString());

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
