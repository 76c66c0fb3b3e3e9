/*
 * Scrolls a RecyclerView so that a bound item index sits at the top, then resets the observable to
 * -1 so the same index does not scroll again. Only an Integer of 0 or more triggers a scroll; a
 * missing field, a non-Integer or a negative value does nothing.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public final class PinIndexSync implements ISyncToView {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void syncToView(final View view, final String bindKey,
                                 final IViewModel bindModel, final Object iChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, bindKey, bindModel, iChange});
            return;
        }
        // This reads the observable field itself rather than the resolved value, because it has to
        // write back to that field after scrolling.
        final IObserableField indexObs = bindModel.getValue(bindKey);

        if (indexObs == null) {
            return;
        }

        Object obsValue = indexObs.get();

        if (!(obsValue instanceof Integer)) {
            return;
        }

        int index = (int) obsValue;

        if (index >= 0) {

            RecyclerView recyclerView = (RecyclerView) view;
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // An offset of 0 aligns the item's start with the list's start. Other layout managers
            // are not scrolled, yet the index is still reset.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, 0);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(index, 0);
            }

            // A later re-sync sees -1 and stops at the index check, so an index of 5 scrolls once
            // rather than on every refresh.
            indexObs.set(-1);
        }
    }
}
