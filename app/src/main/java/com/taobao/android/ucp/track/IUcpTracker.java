/*
 * Contract for a trace tracker: callers chain addTrace calls that record entries tagged with a
 * TrackerCode, group, key and event, attach shared general content, then commit. fork hands out a
 * child tracker for a sub-flow, and enableSample reports whether sampled upload is on.
 */
package com.taobao.android.ucp.track;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.event.BHREvent;

import java.util.List;
import java.util.Map;

public interface IUcpTracker {
    /**
     * 返回当前链路traceId
     */
    String getTraceId();

    /**
     * 添加链路追踪数据，可串联整个任务执行流程
     */
    IUcpTracker addTrace(TrackerCode code, String group, String key, String event, JSONObject content, JSONObject debug);

    /**
     * 添加链路追踪数据，可串联整个任务执行流程
     */
    IUcpTracker addTrace(TrackerCode code, String group, String key, String event, JSONObject content);

    /**
     * 添加链路追踪数据
     */
    IUcpTracker addTrace(TrackerCode code, String stage, String key, String event);

    /**
     * 添加链路追踪数据
     */
    IUcpTracker addTrace(LogEntity entity);

    /**
     * 批量添加链路追踪数据
     */
    IUcpTracker addTrace(List<LogEntity> entityList);

    /**
     * 附加信息
     */
    IUcpTracker addGeneralContent(String key, Object value);

    /**
     * 附加信息
     */
    IUcpTracker addGeneralContents(JSONObject data);

    /**
     * 附加信息
     */
    Map<String, Object> getGeneralContent();

    boolean enableSample();

    void commit();

    /**
     * Must never return null; the no-op EmptyTracer returns itself here.
     */
    @NonNull
    IUcpTracker fork();

    /**
     * Variant that also passes the BHREvent that triggered the step, along with content and debug
     * data.
     */
    IUcpTracker addTrace(TrackerCode trackerCode,
                         String group, String key,
                         String event, BHREvent bhrEvent,
                         JSONObject content, JSONObject debugInfo);
}
