/*
 * Produces a kotlin Pair of a fixed long value and a new DXCBUVideoViewWidgetNode.Builder on each
 * invoke, unless the static ISurgeon handler supports selector "1", in which case surgeon$dispatch
 * returns the Pair.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.widgetnode.DXCBUVideoViewWidgetNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class VideoWidgetNodeBuilderPairFactory implements Function0 {
    @Override
    public final Object invoke() {
        ISurgeon $surgeonFlag = VideoWidgetNodeBuilderPairFactory.$surgeonFlag;
        return !InstrumentAPI.support($surgeonFlag, "1")
                ? new Pair(1725520605520943992L, new DXCBUVideoViewWidgetNode.Builder())
                : (Pair) $surgeonFlag.surgeon$dispatch("1", new Object[] { this });
    }
    private static transient ISurgeon $surgeonFlag;
}
