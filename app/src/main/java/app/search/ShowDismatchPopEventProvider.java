/*
 * Supplies one DX event handler for DxExtensionRegistry, where SearchInitializer adds it as a
 * supplier: invoke() pairs a fixed long event id with a new DXShow_dismatch_popEventHandler.
 */
package app.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.dxhandler.DXShow_dismatch_popEventHandler;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class ShowDismatchPopEventProvider implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Pair)iSurgeon.surgeon$dispatch("1", new Object[] { this });
        }
        // Each call that reaches here builds a fresh handler, so no handler is shared between
        // lookups.
        return new Pair(Long.valueOf(1738153224290186284L), new DXShow_dismatch_popEventHandler());
    }
}
