/*
 * Every invoke() yields a new Pair of a fixed long key and a fresh
 * DXSearchResultRichTextViewWidgetNode.Builder, unless the ISurgeon flag supports method "1" and
 * surgeon$dispatch supplies the Pair.
 */
package app.workbench.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.widget.DXSearchResultRichTextViewWidgetNode;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class SearchResultRichTextNodePair implements Function0 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Pair) surgeon.surgeon$dispatch("1", new Object[]{this}) : new Pair(1825970305863723443L, new DXSearchResultRichTextViewWidgetNode.Builder());
    }
}
