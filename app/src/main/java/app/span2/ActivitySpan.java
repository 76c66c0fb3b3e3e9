/*
 * Wraps a tracing span for one activity and records each lifecycle callback as a stage of that
 * span. trackActivity creates a span for an activity at most once, tags it with the activity's
 * simple class name, and stores it in a shared cache keyed by the activity's hash code. The cached
 * span's onCreate, onStart and similar methods then open stages named after those callbacks.
 */
package app.span2;

import android.app.Activity;

import app.activity.ActivitySpanCache;

import com.alibaba.wireless.opentracing.span.IActivitySpan;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.tao.log.TLog;

import wireless.tracing.FalcoSpanWrapper;

public final class ActivitySpan extends FalcoSpanWrapper implements IActivitySpan {

    public ActivitySpan(FalcoSpan span) {
        super(span);
        // The component-type tag is set on every span built through this constructor, including
        // those from SpanBuilder.
        span.setTag("AUTO_COMPONENT_TYPE", "Activity");
    }

    public static void trackActivity(Activity activity, String name) {
        String tag = "OpenTracing";
        if (activity == null) {
            // A null activity is only logged as an error, and no span is created.
            TLog.loge(tag, "Tracer is null",
                    "Tracing not available in current Activity, " + activity);
            return;
        }
        // An activity is only tracked once.
        if (ActivitySpanCache.getInstance().getSpanByActivity(activity) != null) {
            return;
        }

        SpanBuilder spanBuilder = SpanBuilder.create(name);
        spanBuilder.withTag("pageClass", activity.getClass().getSimpleName());
        ActivitySpan activitySpan = spanBuilder.build();
        ActivitySpanCache.getInstance().putSpan(activity.hashCode(), activitySpan);
    }

    @Override
    public FalcoStage onResume() {
        return startStage("onResume");
    }

    @Override
    public final FalcoStage onCreate() {
        return startStage("onCreate");
    }

    @Override
    public final FalcoStage onReStart() {
        return startStage("onReStart");
    }

    @Override
    public final FalcoStage onStart() {
        return startStage("onStart");
    }

    @Override
    public final FalcoStage onPause() {
        return startStage("onPause");
    }

    @Override
    public final FalcoStage onStop() {
        return startStage("onStop");
    }

    @Override
    public final FalcoStage onDestroy() {
        return startStage("onDestroy");
    }

    @Override
    public final void finish(String result) {
        super.finish(result);
    }
}
