/*
 * Each invoke() pairs a fixed long key with a new DXLabelLayoutWidgetNode.Builder; if the ISurgeon
 * flag supports method "1", surgeon$dispatch supplies the Pair instead.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.widget.DXLabelLayoutWidgetNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class LabelLayoutNodePair implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon surgeon = $surgeonFlag;
        // The long key is autoboxed to Long inside the Pair.
        return InstrumentAPI.support(surgeon, "1") ? (Pair) surgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(2749076385943928681L, new DXLabelLayoutWidgetNode.Builder());
    }
}
