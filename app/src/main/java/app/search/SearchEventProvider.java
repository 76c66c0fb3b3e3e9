package app.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.dxhandler.DXSearchEventEventHandler;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class SearchEventProvider implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Pairs an event id with its handler for DxExtensionRegistry. The same id is also registered
     * in SearchInitializer.registerPelriTo with a DXAlibabaSearchEventEventHandler.
     */
    @Override
    public final Object invoke() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Pair)iSurgeon.surgeon$dispatch("1", new Object[] { this });
        }
        return new Pair(Long.valueOf(-5425400489790437370L), new DXSearchEventEventHandler());
    }
}
