/*
 * Collects preview callbacks in insertion order without duplicates; addCallback and getCallbacks
 * each defer to the ISurgeon hook when it supports their id.
 */
package app.preview;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.presenter.IPreviewCallback;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PreviewCallbackHolder {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public final LinkedHashSet callbacks = new LinkedHashSet();

    @NotNull
    public final Set<IPreviewCallback> getCallbacks() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Set) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns the live set, not a copy, so callers see later additions and can modify it
        // directly.
        return this.callbacks;
    }

    public final void addCallback(@NotNull IPreviewCallback iPreviewCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, iPreviewCallback});
            return;
        }
        this.callbacks.add(iPreviewCallback);
    }
}
