package com.alibaba.wireless.category;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

/**
 * Posted to run later; by then the fragment's navigator view must exist or run throws.
 */
public final class SearchBarExposeTask implements java.lang.Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final CategoryFragmentCallback callback;
    public final java.lang.String quantity;

    public SearchBarExposeTask(CategoryFragmentCallback callback, java.lang.String quantity) {
        this.callback = callback;
        this.quantity = quantity;
    }

    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.callback.categoryFragment.mNavigatorView.setQuantity(this.quantity);
        // The same spm string is set on the view and logged, so both must change together.
        this.callback.categoryFragment.mNavigatorView.setSpmc("a262eq.12126444.categaryHeader.0");
        UTLog.viewExposeWithSpm("searchBarExpose", "a262eq.12126444.categaryHeader.0");
    }
}
