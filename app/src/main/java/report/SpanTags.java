/*
 * Sets a tag on a tracing span, letting a hotfix hook take over first, and ignores calls made with
 * no span.
 */
package report;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpanTags {
    private static transient ISurgeon $surgeonFlag;

    public static final void setSpanTag(@Nullable FalcoBusinessSpan falcoBusinessSpan, @NotNull String key, @Nullable String value) {
        ISurgeon iSurgeon = $surgeonFlag;

        // Hotfix hook: run the patched implementation when one is installed
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{falcoBusinessSpan, key, value});
            return;
        }

        // A null span is skipped silently, so callers may pass a span that was never created.
        if (falcoBusinessSpan != null) {
            falcoBusinessSpan.setTag(key, value);
        }
    }
}
