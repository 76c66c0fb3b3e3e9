package com.alibaba.wireless.cybertron.monitor;

import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.opentracing.api.SpanContext;

/**
 * Render-pipeline tracing hooks. The implementation ignores every track call until initSpan has
 * been called, and again after trackEnd.
 */
public interface CyberTTracing {

    /**
     * 获取SPAN
     * FalcoSpan
     */
    FalcoSpan getSpan();

    /**
     * 初始化一个SPAN
     * @param pageType 页面类型
     * @param parentContext 父Span
     */
    void initSpan(String pageType, SpanContext parentContext);

    /**
     * 从协议创建Render
     */
    void trackCreateRenderFromProtocol();

    /**
     * 渲染结束
     * @param reason 原因
     */
    void trackEnd(String reason);

    /**
     * 获取协议
     */
    void trackFetchProtocol();

    /**
     * 从asset获取协议
     */
    void trackGetProtocolFromAsset();

    /**
     * 从缓存获取协议
     */
    void trackGetProtocolFromCache();

    /**
     * 触发一个关键节点
     */
    void trackImportantNodeEnd();

    /**
     * 列表数据点
     */
    void trackListComponentData();

    /**
     * 解析协议
     */
    void trackParseProtocol();

    /**
     * 渲染
     */
    void trackRender();

}
