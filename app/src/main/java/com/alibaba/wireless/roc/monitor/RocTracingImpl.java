/*
 * Times a page's view creation and binding as stages of one span. initSpan builds the span, as a
 * child of a given context when one is passed, and marks it valid. trackCreateView starts the
 * CreateView stage, trackBindView ends it and starts BindView, and trackEnd ends BindView and then
 * the span. Calls made before initSpan or after trackEnd do nothing, because mIsAnalysisValid is
 * false at those times.
 */
package com.alibaba.wireless.roc.monitor;

import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.o;
import com.taobao.opentracing.api.SpanContext;

public class RocTracingImpl implements RocTracing {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 代表阶段语义的 StageName
     */
    @StringDef({StageName.CreateView, StageName.BindView})
    public @interface StageName {
        public static final String CreateView = "CreateView";
        public static final String BindView = "BindView";
    }

    /**
     * 基础数据（记录流程阶段耗时、日志等）
     */
    private FalcoSpan mSpan;

    /**
     * span 是否已初始化，可以进行追踪
     */
    private boolean mIsAnalysisValid;

    @Override
    public FalcoSpan getSpan() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (FalcoSpan) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return mSpan;
    }

    @Override
    public void initSpan(String pageName, SpanContext refSpan) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, pageName, refSpan});
            return;
        }
        // A null or empty page name falls back to "Activity".
        if (TextUtils.isEmpty(pageName)) {
            pageName = "Activity";
        }
        // The builder always gets "Roc" as its first argument and the page name as its second.
        o.b_2 spanBuilder = o.a_2.a.new b_2("Roc", pageName);
        if (refSpan != null) {
            spanBuilder.asChildOf(refSpan);
        }
        mSpan = spanBuilder.startAbilitySpan();
        // Set after mSpan is assigned, which lets the stage methods guard their use of mSpan with
        // this flag alone.
        mIsAnalysisValid = true;
    }

    @Override
    public void trackCreateView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (!mIsAnalysisValid) {
            return;
        }
        mSpan.releaseLog(StageName.CreateView);
        mSpan.customStage(StageName.CreateView).start(null);
    }

    @Override
    public void trackBindView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!mIsAnalysisValid) {
            return;
        }
        mSpan.releaseLog(StageName.BindView);
        // The CreateView stage is closed here, so trackCreateView is expected to run before this
        // call.
        mSpan.customStage(StageName.CreateView).finish(null);
        mSpan.customStage(StageName.BindView).start(null);
    }

    @Override
    public void trackEnd() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (!mIsAnalysisValid) {
            return;
        }
        mSpan.customStage(StageName
                .BindView)
                .finish(null);
        mSpan.finish();
        // Clearing the flag turns later stage calls into no-ops until initSpan runs again.
        mIsAnalysisValid = false;
    }
}
