/*
 * Supplies a Pair of a fixed key and a new DXCBULottieViewWidgetNode.Builder on every invoke(),
 * deferring to surgeon$dispatch when the static ISurgeon flag supports method "1".
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.widget.lottie.DXCBULottieViewWidgetNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class LottieViewNodePair implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon surgeon = $surgeonFlag;
        // Long.valueOf boxes the key explicitly, so the Pair holds the same value that autoboxing
        // would give.
        return InstrumentAPI.support(surgeon, "1") ? (Pair) surgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(Long.valueOf(-318468123793802253L), new DXCBULottieViewWidgetNode.Builder());
    }
}
