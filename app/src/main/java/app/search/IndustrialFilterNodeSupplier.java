/*
 * Returns a Pair of a fixed long key and a fresh DXSearchIndustrialFilterViewWidgetNode on each
 * invoke.
 */
package app.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.widget.DXSearchIndustrialFilterViewWidgetNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class IndustrialFilterNodeSupplier implements Function0 {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Each call makes a new node while the key stays constant; a dispatcher accepted for key
        // "1" returns its own Pair instead.
        return InstrumentAPI.support(iSurgeon, "1") ? (Pair) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(-8057169486830849904L, new DXSearchIndustrialFilterViewWidgetNode());
    }
}
