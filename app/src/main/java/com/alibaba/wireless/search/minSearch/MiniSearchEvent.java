/*
 * Immutable holder of one non-null string, read through getValue unless the instrumentation hook
 * answers with its own result.
 */
package com.alibaba.wireless.search.minSearch;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;

public final class MiniSearchEvent {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Set once in the constructor and public, so it can also be read without going through the
     * hook.
     */
    @NotNull
    public final String value;

    @NotNull
    public final String getValue() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return this.value;
    }

    public MiniSearchEvent(@NotNull String value) {
        this.value = value;
    }
}
