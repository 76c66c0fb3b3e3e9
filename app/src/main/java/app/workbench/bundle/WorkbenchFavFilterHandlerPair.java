/*
 * Each invoke() returns a new Pair of a fixed long key and a fresh
 * DXWorkbench_fav_filterEventHandler; when the ISurgeon flag supports method "1", surgeon$dispatch
 * provides the Pair instead.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.dinamic.DXWorkbench_fav_filterEventHandler;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class WorkbenchFavFilterHandlerPair implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Pair) surgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(3399333645259861592L, new DXWorkbench_fav_filterEventHandler());
    }
}
