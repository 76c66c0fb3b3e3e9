/*
 * Records a Weex2 page instance's lifecycle into a FalcoSpan that SpanCollect supplies for an
 * activity, writing a release log line for each event and opening and closing named custom stages.
 * initSpan must run first because it stores the span and sets the flag that gates stage recording.
 * Enter opens "instanceEnter". Start-load closes it and opens "instanceStartLoad". Load finished
 * or load failed then closes that stage, records a terminal stage, finishes the span and clears
 * the flag. Destroy and bridge calls only write log lines.
 */
package com.alibaba.wireless.weex2.monitor;

import android.app.Activity;

import com.alibaba.wireless.opentracing.core.SpanCollect;
import com.taobao.analysis.v3.FalcoSpan;

public class Weex2Trace implements IWeex2Log {

    private FalcoSpan mSpan;
    /**
     * True from initSpan until the first load-finished or load-failed call, so stages are recorded
     * for one load only.
     */
    private boolean mIsAnalysisValid;

    public Weex2Trace() {
    }

    @Override
    public void initSpan(Activity activity) {
        // The span may come back null, so every callback checks for null before using it.
        mSpan = SpanCollect.instance().getSpan(activity);
        mIsAnalysisValid = true;
    }

    @Override
    public FalcoSpan getSpan() {
        return mSpan;
    }

    @Override
    public void instanceEnter(String url, int instanceId) {
        if (mIsAnalysisValid && mSpan != null) {
            mSpan.releaseLog("[instanceEnter]url=" + url + ",instanceId=" + instanceId);
            mSpan.customStage("instanceEnter").start(null);
        }
    }

    @Override
    public void instanceLeave(String url, boolean isDestroy, int instanceId) {
    }

    @Override
    public void instanceStartLoad(String url, int instanceId) {
        if (mIsAnalysisValid && mSpan != null) {
            mSpan.releaseLog("[instanceStartLoad]url=" + url + ",instanceId=" + instanceId);
            // Closes the stage opened in instanceEnter under the same name, so the names here and
            // there must stay in step.
            mSpan.customStage("instanceEnter").finish(null);
            mSpan.customStage("instanceStartLoad").start(null);
        }
    }

    @Override
    public void instanceLoadFinished(String url, int instanceId) {
        if (mIsAnalysisValid && mSpan != null) {
            mSpan.releaseLog("[instanceLoadFinished]url=" + url + ",instanceId=" + instanceId);
            mSpan.customStage("instanceStartLoad").finish(null);
            mSpan.customStage("instanceLoadFinished").start(null);
            // Starting and at once finishing marks an end point with no length of its own before
            // the whole span is closed.
            mSpan.customStage("instanceLoadFinished").finish(null);
            mSpan.finish();
            // Clearing the flag makes a repeated finish or fail call, or a late enter, leave the
            // finished span alone.
            mIsAnalysisValid = false;
        }
    }

    @Override
    public void instanceLoadFailed(String url, String error, int instanceId) {
        if (mIsAnalysisValid && mSpan != null) {
            mSpan.releaseLog("[instanceLoadFailed]url=" + url+",errorInfo=" + error + ",instanceId=" + instanceId);
            mSpan.customStage("instanceStartLoad").finish(null);
            mSpan.customStage("instanceLoadFailed").start(null);
            mSpan.customStage("instanceLoadFailed").finish(null, "2");
            mSpan.finish();
            mIsAnalysisValid = false;
        }
    }

    @Override
    public void instanceDestroy(String url, int instanceId) {
        // Only the null check applies here, so destroy is still logged after the span was finished
        // by a load result.
        if (mSpan != null) {
            mSpan.releaseLog("[instanceDestroy]url=" + url + ",instanceId=" + instanceId);
        }
    }

    @Override
    public void callBridge(String bridgeName, String url, String params, int instanceId) {
        if (mSpan != null) {
            mSpan.releaseLog("[callBridge]url=" + url + ",bridgeName=" + bridgeName + ",params=" + params + ",instanceId=" + instanceId);
        }
    }
}
