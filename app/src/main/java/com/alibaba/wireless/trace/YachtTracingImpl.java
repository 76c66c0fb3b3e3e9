/*
 * Records one page's lifecycle as a single tracing span split into named stages. initSpan must run
 * first. Each later callback finishes the previous stage and starts the next, in the order enter,
 * createActionWindow, createRenderWindow, renderRequest, appear, show. show closes the span and
 * turns tracing off, so calls after it do nothing.
 */
package com.alibaba.wireless.trace;

import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.analysis.v3.Tracer;
import com.taobao.opentracing.api.SpanContext;

public class YachtTracingImpl implements YachtTracing {

    private FalcoSpan mSpan;
    /**
     * True from initSpan until show. It guards every stage call so none touches a span that was
     * never started or is already finished.
     */
    private boolean mIsAnalysisValid;

    @Override
    public void initSpan(String abilityId, String contentUrl, SpanContext context) {
        FalcoTracer.FalcoSpanBuilder builder = Tracer.getInstance().buildSpan(abilityId, contentUrl);
        if (context != null) {
            // With a parent context, the new span is recorded as a child of that context.
            builder.asChildOf(context);
        }
        this.mSpan = builder.startAbilitySpan();
        mIsAnalysisValid = true;
    }

    @Override
    public FalcoSpan getSpan() {
        return mSpan;
    }

    @Override
    public void enter(String contentUrl) {
        if (!mIsAnalysisValid) {
            return;
        }
        mSpan.releaseLog("enter contentUrl = " + contentUrl);
        mSpan.customStage("enter").start(null);
    }

    @Override
    public void createActionWindow() {
        if (!mIsAnalysisValid) {
            return;
        }
        mSpan.releaseLog("createActionWindow");
        mSpan.customStage("enter").finish(null);
        mSpan.customStage("createActionWindow").start(null);
    }

    @Override
    public void createRenderWindow() {
        if (!mIsAnalysisValid) {
            return;
        }
        mSpan.releaseLog("createRenderWindow");
        mSpan.customStage("createActionWindow").finish(null);
        mSpan.customStage("createRenderWindow").start(null);
    }

    @Override
    public void renderRequest() {
        if (!mIsAnalysisValid) {
            return;
        }
        mSpan.releaseLog("renderRequest");
        mSpan.customStage("createRenderWindow").finish(null);
        mSpan.customStage("renderRequest").start(null);
    }

    @Override
    public void appear() {
        if (!mIsAnalysisValid) {
            return;
        }
        mSpan.releaseLog("appear");
        mSpan.customStage("renderRequest").finish(null);
        mSpan.customStage("appear").start(null);
    }

    @Override
    public void show() {
        if (!mIsAnalysisValid) {
            return;
        }
        mSpan.releaseLog("show");
        mSpan.customStage("appear").finish(null);
        mSpan.customStage("show").start(null);
        // show has no follow-up callback, so its stage is opened and closed at once before the
        // whole span ends.
        mSpan.customStage("show").finish(null);
        mSpan.finish();
        mIsAnalysisValid = false;
    }

}
