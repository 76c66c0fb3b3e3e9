/*
 * Collects startup, custom and audit trace events and forwards them to the TraceDataReporter
 * supplied through onStart. Startup times that arrive before a reporter exists are held in outset
 * and fsp, then sent on the first onStart. Custom and audit data that arrive before a reporter
 * exists are dropped. onFinalized clears the reporter and the held times, and after it a later
 * onStart no longer flushes startup times stored in the meantime.
 */
package com.alibaba.triver.tracedebug;

import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;

/**
 * 功能描述：taobao tracedebug feature实现类
 */
public class TRTraceDebugPointImpl implements TraceDebugPoint, TRTraceDebug {

    static {
        Dog.watch(487, "com.taobao.android:triver_tracedebug");
    }

    /**
     * Client type passed as the first argument of startup and custom reports; audit reports pass
     * an empty client type instead.
     */
    private static String clientType = "TB";
    private static String customDataTag = "TCD"; // 自定义数据模板名称标记
    /**
     * Template tag used for audit records, paired with auditDataName as the record name.
     */
    private static String defaultDataTag = "P";
    private static String auditDataName = "AUDIT";

    private TraceDataReporter traceDataReporter;
    private long outset;
    private long fsp;
    /**
     * Stays true until the first onStart has flushed the held startup times; onFinalized also sets
     * it false.
     */
    private boolean needUploadRecordedInfo = true;

    @Override
    public void receiveStartUpTime(long outset, long fsp) {
        // Without a reporter, only the latest pair is kept, because each call overwrites the
        // previous one.
        if (traceDataReporter != null) {
            traceDataReporter.sendStartupTime(clientType, String.valueOf(outset), String.valueOf(fsp));
        } else {
            this.outset = outset;
            this.fsp = fsp;
        }
    }

    @Override
    public void receiveCustomData(String name, long delay, String params) {
        if (traceDataReporter != null) {
            // This overload carries no start time; the delay is sent as its decimal string.
            traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType, customDataTag, name, String.valueOf(delay), params));
        }
    }

    @Override
    public void receiveCustomData(String name, long startTime, long delay, String params) {
        if (traceDataReporter != null) {
            traceDataReporter.sendTraceData(TraceDataBean.obtain(clientType, customDataTag, name, String.valueOf(startTime), String.valueOf(delay), params));
        }
    }

    /**
     * Passing audit: result is true and no table is attached, and the timestamp field holds the
     * wall-clock time of the call.
     */
    @Override
    public void receiveAuditData(String defected, String measure, String suggestion) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", defected);
        jsonObject.put("measure", measure);
        jsonObject.put("suggestion", suggestion);
        jsonObject.put("result", true);
        if (traceDataReporter != null) {
            traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag, auditDataName, String.valueOf(System.currentTimeMillis()), JSON.toJSONString(jsonObject)));
        }
    }

    /**
     * Failing audit: result is false, keys become the column titles and each inner list of items
     * becomes one row, all serialized to a JSON string by fastjson.
     */
    @Override
    public void receiveAuditData(String defected, String measure, String suggestion, ArrayList<String> keys, ArrayList<ArrayList<String>> items) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", defected);
        jsonObject.put("measure", measure);
        jsonObject.put("suggestion", suggestion);
        jsonObject.put("result", false);
        jsonObject.put("titles", keys);
        jsonObject.put("values", items);
        if (traceDataReporter != null) {
            traceDataReporter.sendTraceData(TraceDataBean.obtain("", defaultDataTag, auditDataName, String.valueOf(System.currentTimeMillis()), JSON.toJSONString(jsonObject)));
        }
    }

    @Override
    public void onStart(TraceDataReporter traceDataReporter) {
        // The reporter is stored before the flush, so later receive calls report directly instead
        // of buffering.
        this.traceDataReporter = traceDataReporter;
        if (needUploadRecordedInfo) {
            // Sends whatever outset and fsp hold, which is 0 and 0 if no startup time arrived
            // first.
            traceDataReporter.sendStartupTime(clientType, String.valueOf(outset), String.valueOf(fsp));
            needUploadRecordedInfo = false;
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public boolean onFiltWebViewResource(String url) {
        return true;
    }

    @Override
    public void onWebViewClearCache() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onFinalized() {
        // needUploadRecordedInfo is left false, so startup times stored after this are not sent by
        // a later onStart.
        traceDataReporter = null;
        outset = 0;
        fsp = 0;
        needUploadRecordedInfo = false;
    }

    @Override
    public long onCheckBaseTime() {
        // The base time is the current wall-clock time in milliseconds.
        return System.currentTimeMillis();
    }

}
