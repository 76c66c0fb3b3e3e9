/*
 * Each invoke() returns a new Pair of a fixed long key and a fresh
 * DXCbuBlurImageViewWidgetNode.Builder, unless the ISurgeon flag supports method "1" and supplies
 * the Pair through dispatch.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.v2.view.DXCbuBlurImageViewWidgetNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class CbuBlurImageNodePair implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Pair) surgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(8298571559671417181L, new DXCbuBlurImageViewWidgetNode.Builder());
    }
}
