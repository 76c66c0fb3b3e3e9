/*
 * Wraps a Kotlin no-argument function as a debounce click action, so onClick either hands the
 * click to the instrumentation hook or runs the stored function.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.util.DebounceClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

/**
 * Runs the supplied function on click. The action is only dereferenced, so a null action throws
 * after the function has already run.
 */
public final class InvokeClickAction implements DebounceClickListener.ClickAction {
    /**
     * Read at the start of onClick; when InstrumentAPI.support accepts it for key "1", the hook
     * receives this action and the view, and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public final ClickHandler action;
    public final Function0<Unit> handler;

    public InvokeClickAction(Function0<Unit> function0, ClickHandler autoScreenClickHandler) {
        this.handler = function0;
        this.action = autoScreenClickHandler;
    }

    public final void onClick(@Nullable View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        this.handler.invoke();
        this.action.getClass();
    }
}
