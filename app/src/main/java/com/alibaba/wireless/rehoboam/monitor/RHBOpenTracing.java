package com.alibaba.wireless.rehoboam.monitor;

import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.opentracing.api.SpanContext;

// 表示流程中的关键阶段
public interface RHBOpenTracing {
    /**
     * initSpan must run before the stage calls; until then they do nothing, and after loadUrl
     * all but show do nothing.
     */
    void initSpan(String sceneName, String triggerTagString, SpanContext spanContext);

    void taskTrigger();
    void makeDecision();
    void doAction();
    void loadUrl();
    void show();

    FalcoSpan getSpan();
}
