/*
 * Wraps a FalcoSpan as the trace of one Activity's lifecycle. Construction tags the span with
 * component type "Activity". Each lifecycle method records a stage under a fixed name through the
 * inherited putLifeStage and returns that FalcoStage. createSpan is the entry point: it first
 * looks in SpanCollect for a span already held for the activity. If none is found, it builds one
 * and stores it under the activity's hash code.
 */
package com.alibaba.wireless.opentracing.span;

import android.app.Activity;

import com.alibaba.wireless.opentracing.base.BaseComponentSpanImp;
import com.alibaba.wireless.opentracing.core.SpanCollect;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.tao.log.TLog;

public class ActivitySpanImp extends BaseComponentSpanImp implements IActivitySpan {
    private static final String ON_CREATE = "onCreate";
    private static final String ON_RESUME = "onResume";
    /**
     * The recorded stage name is "onReStart", with a capital S, so queries must use that exact
     * spelling.
     */
    private static final String ON_RESTART = "onReStart";
    private static final String ON_START = "onStart";
    private static final String ON_PAUSE = "onPause";
    private static final String ON_STOP = "onStop";
    private static final String ON_DESTROY = "onDestroy";

    public ActivitySpanImp(FalcoSpan falcoSpan) {
        super(falcoSpan);
        // The tag is set on every span this class wraps, so Activity spans can be told apart from
        // Fragment spans.
        falcoSpan.setTag("AUTO_COMPONENT_TYPE", "Activity");
    }

    @Override
    public FalcoStage onCreate() {
        return putLifeStage(ON_CREATE);
    }

    @Override
    public FalcoStage onResume() {
        return putLifeStage(ON_RESUME);
    }

    @Override
    public FalcoStage onReStart() {
        return putLifeStage(ON_RESTART);
    }

    @Override
    public FalcoStage onStart() {
        return putLifeStage(ON_START);
    }

    @Override
    public FalcoStage onPause() {
        return putLifeStage(ON_PAUSE);
    }

    @Override
    public FalcoStage onStop() {
        return putLifeStage(ON_STOP);
    }

    @Override
    public FalcoStage onDestroy() {
        return putLifeStage(ON_DESTROY);
    }

    @Override
    public void finish(String reason) {
        super.finish(reason);
    }

    // Returns the span cached for this activity, creating and caching one if absent
    public static ActivitySpanImp createSpan(Activity activity, String pageName) {
        ActivitySpanImp componentSpan = null;
        // A null activity is logged and gives null, so callers must check the result. This method
        // does not check whether a tracer exists, which FragmentSpanImp.createSpan does.
        if (activity == null) {
            TLog.loge("OpenTracing", "Tracer is null",
                    "Tracing not available in current Activity");
            return null;
        }
        componentSpan = SpanCollect.instance().getSpan(activity);
        if (componentSpan != null) {
            return componentSpan;
        }
        // The service name is always "Wireless" and the operation name is the caller's pageName.
        // The "pageClass" tag records the activity's simple class name.
        ActivitySpanBuilder builder = ActivitySpanBuilder.newInstance("Wireless", pageName);
        builder.withTag("pageClass", activity.getClass().getSimpleName());
        componentSpan = builder.start();
        // Caching the span means repeated createSpan calls for the same activity should return it
        // instead of starting a second span.
        SpanCollect.instance().putSpan(activity.hashCode(), componentSpan);
        return componentSpan;
    }

}
