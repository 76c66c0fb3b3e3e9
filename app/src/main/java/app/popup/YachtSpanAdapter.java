/*
 * Gives the tracing layer its span hooks: span text is decoded into a span context by the codec,
 * and an activity is mapped to the span cached for it. Both results may be null, and each method
 * defers to the static hook when the hook supports that method's id.
 */
package app.popup;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.activity.ActivitySpanCache;
import app.span2.SpanContextCodec;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.trace.YachtSpan;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.opentracing.api.SpanContext;

public final class YachtSpanAdapter implements YachtSpan.SpanAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final @Nullable SpanContext parseSpanContext(String spanText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SpanContext)surgeon.surgeon$dispatch("1", new Object[]{this, spanText});
        }
        return SpanContextCodec.deserialize(spanText);
    }

    @Override
    public final @Nullable FalcoSpan getFalcoSpan(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (FalcoSpan)surgeon.surgeon$dispatch("2", new Object[]{this, activity});
        }
        return ActivitySpanCache.getInstance().getSpanByActivity(activity);
    }
}
