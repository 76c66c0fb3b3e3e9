/*
 * Tracks one flow as a single span whose stages form a chain. Each stage call logs its name,
 * finishes the stage before it and starts its own. loadUrl closes the span. misValid holds stage
 * calls off except between initSpan and loadUrl, while show needs only that a span was ever
 * created.
 */
package com.alibaba.wireless.rehoboam.monitor;

import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.o;
import com.taobao.opentracing.api.SpanContext;

public class RHBOpenTracingImpl implements RHBOpenTracing {
    private FalcoSpan mSpan;

    /**
     * True only from initSpan until loadUrl. A later initSpan creates a new span and turns the
     * stage calls back on.
     */
    private boolean misValid = false;

    @Override
    public void initSpan(String sceneName, String triggerTagString, SpanContext spanContext) {
        o tracer = o.a_2.a;

        o.b_2 builder = tracer.new b_2(sceneName, triggerTagString);

        // A parent is linked only when the caller supplies a context. Otherwise the builder starts
        // its span with no parent.
        if (spanContext != null) {
            builder.asChildOf(spanContext);
        }

        mSpan = builder.startAbilitySpan();

        misValid = true;
    }

    @Override
    public void taskTrigger() {
        if (!misValid) {
            return;
        }

        mSpan.releaseLog("taskTrigger");
        // Stage names must match across calls, because makeDecision finishes the stage started
        // here by the same "taskTrigger" string.
        mSpan.customStage("taskTrigger").start(null);
    }

    @Override
    public void makeDecision() {
        if (!misValid) {
            return;
        }

        mSpan.releaseLog("makeDecision");

        // The previous stage is finished before the next one starts, so stages run one after
        // another without overlapping.
        mSpan.customStage("taskTrigger").finish(null);
        mSpan.customStage("makeDecision").start(null);
    }

    @Override
    public void doAction() {
        if (!misValid) {
            return;
        }

        mSpan.releaseLog("doAction");

        mSpan.customStage("makeDecision").finish(null);
        mSpan.customStage("doAction").start(null);
    }

    @Override
    public void loadUrl() {
        if (!misValid) {
            return;
        }

        mSpan.releaseLog("loadUrl");

        mSpan.customStage("doAction").finish(null);
        mSpan.customStage("loadUrl").start(null);
        // This stage is finished as soon as it starts, so it marks a point in time rather than a
        // duration.
        mSpan.customStage("loadUrl").finish(null);

        mSpan.finish();

        // Turning the flag off after the span is finished keeps later stage calls from writing to
        // the closed span.
        misValid = false;
    }

    @Override
    public void show() {
        // show is ignored before initSpan has run. After loadUrl it still logs onto the finished
        // span, since a pop is displayed only once its url has loaded.
        if (mSpan == null) {
            return;
        }

        mSpan.releaseLog("show");
    }

    @Override
    public FalcoSpan getSpan() {
        return mSpan;
    }
}
