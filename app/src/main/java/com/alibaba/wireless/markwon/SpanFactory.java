package com.alibaba.wireless.markwon;

/**
 * Creates the span object to apply, based on the configuration and render properties.
 */
public interface SpanFactory {
    /**
     * Returns Object, so callers must handle whatever span form is produced.
     */
    Object getSpans(MarkwonConfiguration configuration, RenderProps renderProps);
}
