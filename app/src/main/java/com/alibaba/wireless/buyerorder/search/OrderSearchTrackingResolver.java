/*
 * Maps a raw target URL to the host-page tracking action through a single shared instance.
 */
package com.alibaba.wireless.buyerorder.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderSearchTrackingResolver {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final OrderSearchTrackingResolver INSTANCE = new OrderSearchTrackingResolver();

    @NotNull
    public final OrderSearchHostPageTrackingAction resolveTrackingAction(@Nullable String rawTargetUrl) {
        ISurgeon surgeon = $surgeonFlag;
        // The URL, even when null, goes to OrderSearchExperiment.fromIntentValue. An experiment
        // whose getUsesNewPage is true gives USE_HARDCODED_NEW_PAGE and any other gives
        // SKIP_FOR_PROTOCOL_PAGE, unless the instrumentation flag supplies the result.
        return InstrumentAPI.support(surgeon, "1") ? (OrderSearchHostPageTrackingAction) surgeon.surgeon$dispatch("1", new Object[]{this, rawTargetUrl}) : OrderSearchExperiment.fromIntentValue(rawTargetUrl).getUsesNewPage() ? OrderSearchHostPageTrackingAction.USE_HARDCODED_NEW_PAGE : OrderSearchHostPageTrackingAction.SKIP_FOR_PROTOCOL_PAGE;
    }
}
