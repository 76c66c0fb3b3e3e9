/*
 * Produces the parser entry for a Function0 consumer; when InstrumentAPI.support accepts the
 * ISurgeon flag for method "1", surgeon$dispatch supplies the whole Pair instead.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_flow.halfscreen.native_bottomsheet.DXDataParserAMArkPopUrlProduce;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Pairs the pop-URL parser key with a new DXDataParserAMArkPopUrlProduce each time it is invoked.
 */
public final class DefaultBuilderPair implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon surgeon = $surgeonFlag;
        // Nothing is cached, so two calls yield two distinct parser objects under the same key.
        return InstrumentAPI.support(surgeon, "1") ? (Pair) surgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(-5294768546130453774L, new DXDataParserAMArkPopUrlProduce());
    }
}
