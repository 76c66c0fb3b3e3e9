/*
 * Supplies the BSR click handler for DxExtensionRegistry: invoke() pairs a fixed long event id
 * with a new handler from the newsearch dxhandler package.
 */
package app.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.dxhandler.DXSearch_bsr_click_eventEventHandler;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class BsrClickEventProvider implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Pair)iSurgeon.surgeon$dispatch("1", new Object[] { this });
        }
        // registerPelriTo binds a different class of the same simple name, from the search widget
        // package, on the PelriTo engine under its own constant.
        return new Pair(Long.valueOf(-2455993959042716392L), new DXSearch_bsr_click_eventEventHandler());
    }
}
