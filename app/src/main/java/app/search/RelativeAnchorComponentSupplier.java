/*
 * Builds the search-result relative-anchor component on demand: each get returns a new instance
 * tied to the application context, unless an ISurgeon handler supports key "1" and returns the
 * component instead.
 */
package app.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import com.alibaba.wireless.newsearch.result.relativeAnchor.SearchResultRelativeAnchorComponent;

/**
 * Supplies a new SearchResultRelativeAnchorComponent bound to the application context rather than an activity
 * on every call.
 */
public final class RelativeAnchorComponentSupplier implements Supplier<RocUIComponent> {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    @Override
    public RocUIComponent get() {
        // Copying the static field to a local lets the support check and the dispatch use the same
        // handler even if the field changes between them.
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (RocUIComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : new SearchResultRelativeAnchorComponent(AppUtil.getApplication());
    }
}
