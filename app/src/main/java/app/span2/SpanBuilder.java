/*
 * Builds ActivitySpan objects by starting the inherited span builder for a named operation and
 * wrapping the started span; start is the same as build, so each call starts a new span.
 */
package app.span2;

import com.taobao.analysis.v3.FalcoSpan;

import wireless.tracing.SpanBuilderWrapper;

public final class SpanBuilder extends SpanBuilderWrapper<ActivitySpan> {

    public SpanBuilder(String operationName) {
        super(operationName);
    }

    public static SpanBuilder create(String name) {
        return new SpanBuilder(name);
    }

    public final ActivitySpan build() {
        FalcoSpan span = builder.start();
        return new ActivitySpan(span);
    }

    @Override
    public final ActivitySpan start() {
        return build();
    }
}
