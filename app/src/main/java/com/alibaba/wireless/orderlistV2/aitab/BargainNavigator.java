/*
 * Takes the AI tab data's bargain popup URL, sanitizes it, and passes the result to a
 * caller-supplied handler, reporting through the return value whether the handler ran.
 */
package com.alibaba.wireless.orderlistV2.aitab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BargainNavigator {

    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public final Function1<String, Unit> urlHandler;

    public BargainNavigator(@NotNull Function1<String, Unit> function1) {
        this.urlHandler = function1;
    }

    /**
     * Returns true only when a sanitized URL exists and the handler ran without throwing; any
     * throwable from the handler is swallowed and reported as false.
     */
    public final boolean navigate(@Nullable PurchaseAiTabData purchaseAiTabData) {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation hook supports id "1", its dispatched result replaces all of the
        // local logic below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, purchaseAiTabData})).booleanValue();
        }
        // Null data is turned into a null URL before sanitizing rather than being dereferenced.
        String url = HttpUrlSanitizer.INSTANCE.sanitizeHttpUrl(purchaseAiTabData == null ? null : purchaseAiTabData.getBargainPopupUrl());
        if (url == null) {
            return false;
        }
        try {
            // The handler runs once per navigate call that gets this far, on the calling thread.
            this.urlHandler.invoke(url);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
