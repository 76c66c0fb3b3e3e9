package trace;

import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.taobao.analysis.v3.FalcoBusinessSpan;

/**
 * Ends and reports spans of the home page (v2) traces through the home page's span reporter.
 */
public final class SpanTracer {

    public static final SpanTracer INSTANCE = new SpanTracer();

    private SpanTracer() {
    }

    /**
     * Ends the span as succeeded and reports it as the home reporter decides; an error source
     * stays visible in the tags set on it before. A null span is ignored.
     */
    public void logHomeV2Trace(FalcoBusinessSpan span) {
        if (span == null) {
            return;
        }
        FalcoTraceHelper.INSTANCE.getHomeObservableBase().traceSpanEnd(span, "");
    }
}
