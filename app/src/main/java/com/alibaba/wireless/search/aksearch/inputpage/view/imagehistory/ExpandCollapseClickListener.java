/*
 * Passes the expand/collapse button state from the image-history adapter to the view manager,
 * whose setVisibleCount adjusts the shown items. When the instrumentation hook supports index "1",
 * the call goes to the hook instead.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ExpandCollapseClickListener implements ImageHistoryAdapter.OnExpandCollapseButtonClickListener {
    // Instrumentation hook: when set and supporting a method index, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    public final HistoryImageViewManager viewManager;

    public ExpandCollapseClickListener(HistoryImageViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public final void onExpandCollapseButtonClick(boolean expanded) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, expanded});
            return;
        }
        // The flag is forwarded unchanged; this listener keeps no state of its own.
        viewManager.setVisibleCount(expanded);
    }
}
