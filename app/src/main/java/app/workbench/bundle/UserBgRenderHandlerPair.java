/*
 * Each invoke() pairs a fixed long key with a new DXUserBgRenderEventHandler, so no handler
 * instance is shared between calls; an ISurgeon flag that supports method "1" supplies the Pair
 * instead.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.dinamic.DXUserBgRenderEventHandler;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class UserBgRenderHandlerPair implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Pair) surgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(7915164659819606964L, new DXUserBgRenderEventHandler());
    }
}
