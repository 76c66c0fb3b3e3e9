/*
 * Parses the first network result into an OrderSearchExperiment and passes it to the callback. The
 * AtomicBoolean is supplied by the creator, so every listener built with the same flag competes
 * for one delivery. onDataArrive flips it from false to true, and only the winner parses and
 * invokes. Progress updates are ignored.
 */
package com.alibaba.wireless.buyerorder.search;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class ExperimentDataListener implements NetDataListener {

    public final Function1<OrderSearchExperiment, Unit> callback;
    public final AtomicBoolean consumed;
    public final OrderSearchExperimentLoader parser;

    public ExperimentDataListener(AtomicBoolean atomic, Function1<OrderSearchExperiment, Unit> callback, OrderSearchExperimentLoader orderSearchExperimentLoader) {
        this.consumed = atomic;
        this.callback = callback;
        this.parser = orderSearchExperimentLoader;
    }

    // Only the first arriving result is delivered
    @Override
    public final void onDataArrive(@Nullable NetResult netResult) {
        // compareAndSet checks and sets in one atomic step, so two results arriving on different
        // threads cannot both pass.
        if(!consumed.compareAndSet(false, true)) {
            return;
        }
        OrderSearchExperiment experiment = parser.parseExperiment(netResult);
        callback.invoke(experiment);
    }

    @Override
    public final void onProgress(@Nullable String key, int i, int i1) {
    }
}
