/*
 * Gives a GridLayoutManager the span width of each position by asking the owning RecyclerRender's
 * adapter. When the RecyclerView holds a TRecyclerView.HeaderViewAdapter, the adapter it wraps is
 * asked instead. Any adapter that is not a RocBaseAdapter yields a span of 1. RecyclerRender
 * installs one of these when it first creates its grid layout manager.
 */
package com.alibaba.wireless.cybertron.render;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private static transient ISurgeon $surgeonFlag;
    public final RecyclerRender owner;

    public GridSpanSizeLookup(RecyclerRender owner) {
        this.owner = owner;
    }

    /**
     * Example: if the RocBaseAdapter reports 2 for position 5, that item spans two columns; with
     * any other adapter every item spans one.
     */
    public int getSpanSize(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this, position})).intValue();
        } else if (this.owner.recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            RecyclerView.Adapter wrappedAdapter = ((TRecyclerView.HeaderViewAdapter) this.owner.recyclerView.getAdapter()).getWrappedAdapter();
            return wrappedAdapter instanceof RocBaseAdapter ? ((RocBaseAdapter) wrappedAdapter).getSpanSize(position) : 1;
        } else {
            return this.owner.recyclerView.getAdapter() instanceof RocBaseAdapter?((RocBaseAdapter)this.owner.recyclerView.getAdapter()).getSpanSize(position):1;
        }
    }
}
