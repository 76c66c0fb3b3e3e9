/*
 * Declares a predicate over an event type and its data map.
 */
package com.taobao.metrickit.processor;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IEventFilter {
    boolean isFilter(int eventType, @NonNull Map<String, ?> data);
}
