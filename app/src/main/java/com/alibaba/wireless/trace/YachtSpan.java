/*
 * Holds one process-wide SpanAdapter in a static field, which callers read through getAdapter to
 * get a FalcoSpan for an Activity or to parse a SpanContext from a string. Until setAdapter
 * replaces it, the default adapter returns null from both methods. The YachtSpanAdapter overload
 * of setAdapter and getAdapter first offer the call to the surgeon flag; when
 * InstrumentAPI.support accepts it, the dispatch result is used and the field is left alone.
 */
package com.alibaba.wireless.trace;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.popup.YachtSpanAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.opentracing.api.SpanContext;

public final class YachtSpan {
    private static transient ISurgeon $surgeonFlag;
    // Default adapter: provides no span until a real adapter is set
    @NonNull
    public static SpanAdapter adapter = new SpanAdapter() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        @Nullable
        public final FalcoSpan getFalcoSpan(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (FalcoSpan) surgeon.surgeon$dispatch("2", new Object[]{this, activity});
            }
            return null;
        }

        @Override
        @Nullable
        public final SpanContext parseSpanContext(String str) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (SpanContext) surgeon.surgeon$dispatch("1", new Object[]{this, str});
            }
            return null;
        }
    };

    /**
     * Java picks this overload only when the argument's static type is YachtSpanAdapter; any other
     * SpanAdapter goes to the overload below, which assigns with no surgeon check.
     */
    public static void setAdapter(@NonNull YachtSpanAdapter spanAdapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{spanAdapter});
            return;
        }
        adapter = spanAdapter;
    }

    /**
     * Takes any adapter, such as one written in place by the popup plugin's init.
     */
    public static void setAdapter(@NonNull SpanAdapter spanAdapter) {
        adapter = spanAdapter;
    }

    @NonNull
    public static SpanAdapter getAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SpanAdapter) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return adapter;
    }

    /**
     * Both methods may return null, as the default adapter does, so callers must check the result.
     */
    public interface SpanAdapter {
        @Nullable
        FalcoSpan getFalcoSpan(Activity activity);

        @Nullable
        SpanContext parseSpanContext(String str);
    }
}
