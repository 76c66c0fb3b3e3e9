/*
 * Returns a fresh Pair of a fixed long key and a new
 * DXMroCustomerTrackHistogramViewWidgetNode.Builder per invoke(); when the ISurgeon flag supports
 * method "1", its dispatch result, cast to Pair, is returned.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.widget.mroseller.DXMroCustomerTrackHistogramViewWidgetNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class MroCustomerTrackHistogramNodePair implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Pair) surgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(-605542047311890725L, new DXMroCustomerTrackHistogramViewWidgetNode.Builder());
    }
}
