// Stand-in for the Falco full-link tracing SDK interface FalcoSpan: a span of one module and
// scene, with named stages and log lines.
package com.taobao.analysis.v3;

import com.taobao.opentracing.api.Span;
import java.util.Map;

public interface FalcoSpan extends Span {
    String getModule();

    String getScene();

    String getLayer();

    String operationName();

    FalcoStage customStage(String name);

    void debugLog(String message);

    default void debugLog(String message, Map<String, ?> fields) {
        debugLog(message + " " + fields);
    }

    void releaseLog(String message);

    default void releaseLog(String message, Map<String, ?> fields) {
        releaseLog(message + " " + fields);
    }

    void finish(String errorCode);

    void finish(long finishMicros, String errorCode);

    long startTime();

    long finishTime();

    Map<String, ?> tags();

    // Span start lines are not written unless a span says so.
    default boolean shouldExportSpanStartLog() {
        return false;
    }
}
