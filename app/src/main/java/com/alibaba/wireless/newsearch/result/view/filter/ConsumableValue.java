/*
 * Hands out the wrapped value once: the first take() sets consumed and returns the value, and
 * later calls return null.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.Nullable;

public final class ConsumableValue<T> {
    private static transient ISurgeon $surgeonFlag;

    public final T value;
    public boolean consumed;

    @Nullable
    public final T take() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (T) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // consumed is public, so setting it back to false lets the value be taken again. A null
        // return can also mean that value itself is null.
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.value;
    }

    public ConsumableValue(T t) {
        this.value = t;
    }

}
