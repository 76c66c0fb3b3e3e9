/*
 * Runnable that, when run, passes the quantity and a fixed spm string to the fragment's navigator
 * view, and logs a searchBarExpose view exposure with that same spm string. Both fields are fixed
 * at construction.
 */
package com.alibaba.wireless.category;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

public final class SearchBarExposeTask implements java.lang.Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final CategoryFragment categoryFragment;
    public final java.lang.String quantity;

    public SearchBarExposeTask(CategoryFragment categoryFragment, java.lang.String quantity) {
        this.categoryFragment = categoryFragment;
        this.quantity = quantity;
    }

    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.categoryFragment.mNavigatorView.setQuantity(this.quantity);
        // The same spm string goes to the view and to the exposure log below, so change both
        // together.
        this.categoryFragment.mNavigatorView.setSpmc("a262eq.12126444.categaryHeader.0");
        UTLog.viewExposeWithSpm("searchBarExpose", "a262eq.12126444.categaryHeader.0");
    }
}
